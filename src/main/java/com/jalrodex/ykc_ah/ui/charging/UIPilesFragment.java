/*
 * Shows the charging piles of the station passed in the fragment arguments, and lets a logged-in
 * user start charging at one of them. PAction sends each request, and its replies come back to the
 * handler p_h, where responseJSONTaskMsg dispatches them by arg1. Showing the fragment starts
 * location updates and requests the pile list. Reply 20003 fills the list and passes the
 * collection flag to the hosting UIStationDetail. Tapping a pile asks whether it can be used, and
 * reply 21000 either opens UICharging at once or first offers to lower a ground lock through
 * LockPresenter.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.PileBean;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_presenter.LockPresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.ILockView;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParentLocationFragment;
import com.jalrodex.ykc_ah.ui.adapter.PileAdapter;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

public class UIPilesFragment extends UIParentLocationFragment implements View.OnClickListener{
	private static final String TAG = "UIPilesFragment";
	/**
	 * Created on the first list reply in updatePiles and reused after that, so later replies only
	 * notify it.
	 */
	private BaseAdapter mAdapter = null;

	private StationBean mStationBean;
	private String mStationId;

	private int mPageNumber = 1;
	private PullToRefreshListView mLvPile;

	/**
	 * Index into mLstPile, not the list view position; the two differ by the header row.
	 */
	private int mSelectItem; //选中充电桩的位置

	private ArrayList<PileBean> mLstPile;

	/**
	 * While true, updatePiles clears the list before adding a reply, so each reply replaces the
	 * shown piles; it starts true and only pull-down sets it.
	 */
	private boolean mIsRefresh = true;
	private LockPresenter mLockPresenter;
	/**
	 * Kept so onLockDone, which runs later and gets no pile argument, knows which pile to open.
	 */
	private PileBean mLockPile;
    /**
     * Raw collection flag from the last pile list reply, forwarded unchanged to UIStationDetail.
     */
    private String isCollection;

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_pile_list, container, false);
		initViews(view);
		return view;
	}

	@Override
	protected void resume() {
		// Each resume restarts location updates and reloads the list with a progress dialog.
		fragmentShow();
	}
	
	@Override
	protected void pause() {	
	}

	@Override
	protected void stop() {
	}

	private void initViews(View view) {
		initListView(view);
	}
	
	private void initListView(View view) {
		mLvPile = (PullToRefreshListView) view.findViewById(R.id.lv_piles);
		// Only pull-down is enabled, so the pull-up handler below stays empty.
		mLvPile.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mLvPile.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageNumber = 1;
				mIsRefresh = true;
				// Passing false skips the progress dialog, because the pull-to-refresh header
				// already shows activity.
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		mLvPile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// PullToRefreshListView puts a header row at position 0, so the first pile is
				// clicked at position 1 and maps to index 0.
				mSelectItem = position-1;
				// The pile check needs a user id, so without a user the login screen opens
				// instead.
				if (Finals.user == null) {
					jumpToPage(UILogin.class, null, false);
					return;
				} else {
					getPileStatus(true, mLstPile.get(mSelectItem).getPileNumber());
				}
			}
		});
		
		mLvPile.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("select_station")) {
				mStationBean = (StationBean) bundle.getSerializable("select_station");
			}
		}

		// If the arguments hold no station, mStationId stays null and getData still sends it.
		if (mStationBean != null) {
			mStationId = mStationBean.getId();
		}
		
		// PAction posts its replies to p_h, which hands them to responseJSONTaskMsg.
		action = new PAction(p_h);
	}

	@Override
	protected void fragmentShow() {
		// Location runs only while the fragment is shown, and fragmentHide stops it.
		this.startLocation();
		getData(true);
	}

	@Override
	protected void fragmentHide() {
		stopLocation();
	}

	private void getData(boolean isShow) {
		// Covers a call to getData before initData has created the action.
		if (action == null) {
			action = new PAction(p_h);
		}
		
		if (isShow) {
			showProgressDialog("", true, p_h);
		}
		
		// The result arrives later as message 20003.
		action.getPiles(mStationId);
	}
	
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// Hidden for every reply, success or error, since either one ends the request.
		hideProgressDialog();
		
		// A what of 100 marks success; arg1 then tells which request is being answered.
		if (msg.what == 100) {
			Response response = (Response) msg.obj;
			
			switch (msg.arg1) {
				case 20003:
					isCollection = response.isCollection;
					updatePiles(response.lstPile, response.pileNum);
					showCollectionIcon();
					break;
				case 21000:
				    PileBean pb = response.pileBeanNew;
				    if(pb != null){
				        String needDownLock = pb.getIsNeedDownLock();
				        //是否需要降锁
				        if("1".equals(needDownLock)){
				            tryUnlock(pb);
				        }else{
				            Bundle bundle = new Bundle();
				            bundle.putString("pile_number", pb.getPileNumber());
				            bundle.putSerializable("pile_bean", pb);
				            // Same extras as onLockDone sends, so UICharging gets one shape of
				            // bundle on both paths.
				            bundle.putString("from_qrcode","1");
				            jumpToPage(UICharging.class, bundle, false);
				        }
				    }
					break;
			}
		} else {
			// Calls the base handler directly, not the override below; the dialog was already
			// hidden above, so only the refresh animation is stopped here.
			super.responseErrorMsg(msg);
			mLvPile.onRefreshComplete();
		}
	}

    public void showCollectionIcon(){
        Activity activity = getActivity();
        if(activity != null){
            // Casting assumes the host activity is UIStationDetail; any other host throws
            // ClassCastException.
            UIStationDetail d = (UIStationDetail) getActivity();
            if (d != null) {
                d.showCollectionIcon(isCollection);
            }
        }
    }


    /*
     * 未解锁 去解锁
     */
    private void tryUnlock(final PileBean pb) {
        // The first listener lowers the lock and the second only closes the dialog;
        // MyGlobal.sLockUpTime is passed through to the dialog.
        DialogUtil.showLockDialog1(getActivity(), "温馨提示", "该桩有地锁,是否打开地锁?", MyGlobal.sLockUpTime, new OnDialogBtnClick() {

                    @Override
                    public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                        super.onDialogBtnClick(v, alertDialog);

                        alertDialog.dismiss();
                    	// Set on every confirm, while the presenter is built once and reused, so
                    	// onLockDone always reads the pile confirmed last.
                    	mLockPile = pb;
                    	if (mLockPresenter == null) {
                            mLockPresenter = new LockPresenter(getActivity(), new ILockView() {

                                @Override
                                public void showProgress(String content, boolean canCancel) {
                                	// Ignores the content and canCancel arguments and always shows
                                	// a dialog that cannot be cancelled.
                                	showProgressDialog("", false, p_h);
                                }

                                @Override
                                public void hideProgress() {
                                    hideProgressDialog();
                                }

                                @Override
                                public void onError(String error) {
                                    Util.tipToask(getActivity(), error);
                                }

                                @Override
                                public void noNetwork() {
                                }

                                @Override
                                public void onLoginExpired(String message) {
                                	// Clears the stored user in both the application and Finals
                                	// before reopening login.
                                	if (MyApplication.getInstance() != null) {
                                		MyApplication.getInstance().resetUser();
									}
                                	Finals.user = null;
                                    com.melvetix.utils.Util.tipToaskShort(getActivity(), message);
                                    jumpToPage(UILogin.class, null, true);
                                }

                                /*
                                 * 降锁完成后跳转到充电界面
                                 */
                                @Override
                                public void onLockDone() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("pile_number", mLockPile.getPileNumber());
                                    bundle.putSerializable("pile_bean", mLockPile);
                                    bundle.putString("from_qrcode", "1");
                                    jumpToPage(UICharging.class, bundle, false);
                                }
                            });
                        }

                        // Relies on Finals.user being set, which the item click checked before the
                        // pile check ran.
                        mLockPresenter.lockDown(Finals.user.getId(), pb.getPileNumber());
                    }
                }, new OnDialogBtnClick() {

                    @Override
                    public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                        super.onDialogBtnClick(v, alertDialog);

                        alertDialog.dismiss();
                    }
                }, "", "");
    }
    
	@Override
	protected void responseErrorMsg(Message msg) {
		// Also stops the pull-to-refresh animation, so the list is not left spinning after a
		// failed load.
		super.responseErrorMsg(msg);
		hideProgressDialog();
		mLvPile.onRefreshComplete();
	}
	
	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
	}

	/**
	 * Example: with 3 piles shown and mIsRefresh true, a reply of 5 leaves 5 rows; a null or empty
	 * reply leaves none.
	 */
	private void updatePiles(ArrayList<PileBean> piles, int pileNum) {
		if (mLstPile == null) {
			mLstPile = new ArrayList<PileBean>();
		}
		
		if (mIsRefresh) {
			mLstPile.clear();
		}
		
		if (piles != null && piles.size() > 0) {
			mLstPile.addAll(piles);
		}
		
		if (mAdapter == null) {
			// The adapter holds this same list instance, so later clear and addAll calls show up
			// after notifyDataSetChanged.
			mAdapter = new PileAdapter(getActivity(), mLstPile);
			mLvPile.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		
		mLvPile.onRefreshComplete();
	}
	
	@Override
	protected void destroy() {
		super.destroy();
	}
	
	/**
	 * 检测桩是否可用
	 * @param isShow 是否显示进度框
	 * @param pileNumber 桩编号
	 */
	private void getPileStatus(boolean isShow, String pileNumber) {
		if (isShow) {
			showProgressDialog("", true, p_h);
		}
		// The answer comes back as message 21000, and Finals.user must be non-null here.
		action.checkPileUseable(Finals.user.getId(), pileNumber);
	}


	@Override
	public void onClick(View v) {
	}
}
