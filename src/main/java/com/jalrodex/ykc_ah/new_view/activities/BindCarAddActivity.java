/*
 * Lets the user enter a vehicle's plate, engine number, VIN and model plus a registration photo,
 * and save them. On create it reads the optional "is_add" extra, builds the views, then asks
 * PAction for the user's profile; replies arrive in responseJSONTaskMsg, which stores a returned
 * user or fills the form from returned car info. The submit button sends the field texts and
 * uploadDrivePic through CarInfoSavePresenter, which answers through the ICarInfoSaveView
 * callbacks at the bottom. A picked photo goes from onActivityResult to PictureHelper together
 * with handler; message 0 on that handler shows the bitmap and at once uploads the file through
 * action.bindCar on a worker thread.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_beans.AliCarInfo;
import com.jalrodex.ykc_ah.new_presenter.CarInfoSavePresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.ICarInfoSaveView;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.service.file.FileManager;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.personcenter.BindCarActivity;
import com.jalrodex.ykc_ah.ui.personcenter.PicturesMenu;
import com.jalrodex.ykc_ah.ui.personcenter.UIBrandsList;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.PictureHelper;
import com.jalrodex.ykc_ah.util.PictureTools;
import com.jalrodex.ykc_ah.util.Util;

import java.io.File;

public class BindCarAddActivity extends UIParent implements  View.OnClickListener,ICarInfoSaveView{
	private TextView mTvAddPic;
	private ImageView mIvPic;
    private TextView mTvSubmit;
	private Bitmap mBmpPic;
	private TextView mTvPopParent;
	private DisplayImageOptions mImgOptions;
	/**
	 * Passed unchanged to PictureHelper.getSuitableBitmap; nothing in this class changes it from
	 * 0.
	 */
	private int mPicType = 0;
    /**
     * Set once in adjustImageView and used as the requested decode size for picked photos.
     */
    private int maxImgWidth;
    private int maxImgHeight;
    private EditText mEtVin,mEtEngine,mTvCarModel,mEtCarNumber;
    private LinearLayout lyCarInfo;
    /**
     * Filled only by showInfo from the queried car info and sent as-is by trySubmit1, so it stays
     * null unless a query returned car info.
     */
    private String uploadDrivePic;
	/**
	 * Set by handler message 0 from PictureHelper.getsCurrFile; trySubmit refuses to upload while
	 * it is null.
	 */
	private File mFileImage = null; 
	/**
	 * Defaults to "1" when no "is_add" extra is given; initViews uses it only to pick the title.
	 */
	private String isAdd="1";
	@Override
	protected void create() {
		if (getIntent().hasExtra("is_add")){
			isAdd = getIntent().getStringExtra("is_add");
		}
		// The layout must be set before initViews looks up views, and initData comes last so
		// profile replies find the form ready.
		setContentView(R.layout.activity_bindcar_edit);
        initViews();
        initData();
	}
	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
		
	}

	@Override
	public void destroy() {
		// Releases the pixel memory of the shown photo; the isRecycled check skips a bitmap
		// already freed.
		if (mBmpPic != null && !mBmpPic.isRecycled()) {
			mBmpPic.recycle();
		}
		System.gc();
		super.destroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_action:
			onEdit();
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.tv_certificate_add:
			// 上传图片
			PicturesMenu picturesMenu = new PicturesMenu(this);
			picturesMenu.showPopupWindow(mTvPopParent);
			break;
		case R.id.tv_submit:
			// trySubmit1 saves the typed car info; the photo upload goes through
			// trySubmit/doSubmit instead.
			trySubmit1();
			break;
		default:
			break;
		}
	}

    private void trySubmit1() {
	    // No field is checked for emptiness here; empty texts are passed on as empty strings.
	    String vin = mEtVin.getText().toString();
	    String enginNum = mEtEngine.getText().toString();
	    String carModel = mTvCarModel.getText().toString();
	    String plateNum = mEtCarNumber.getText().toString();
        // A new presenter is made on each tap, with this activity as both context and view.
        CarInfoSavePresenter presenter = new CarInfoSavePresenter(this,this);
        presenter.save(Finals.user.getId(),enginNum,carModel,vin,plateNum,uploadDrivePic);
    }

    private void onEdit() {
	}

	private void initViews() {
		// The title given here is overwritten below according to isAdd.
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "添加车辆",false);
		topBarView.hideAction();
		mTvAddPic = (TextView) findViewById(R.id.tv_certificate_add);
		mIvPic = (ImageView) findViewById(R.id.iv_image);
		mTvSubmit = (TextView) findViewById(R.id.tv_submit);
		mTvPopParent = (TextView) findViewById(R.id.tv_pic_pop);
        lyCarInfo = (LinearLayout) findViewById(R.id.ly_car_info);
        mTvCarModel = (EditText) findViewById(R.id.tv_car_model);
        // 车型从品牌车型列表中选择
        mTvCarModel.setFocusable(false);
        mTvCarModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPage(UIBrandsList.class, null, true, 3001, false);
            }
        });
        mEtCarNumber = (EditText) findViewById(R.id.et_car_number);
        mEtEngine = (EditText) findViewById(R.id.et_engine_number);
        mEtVin = (EditText) findViewById(R.id.et_vin_number);

		// Only the exact string "1" gives the first title; any other value, including null from
		// the extra, gives the second.
		if ("1".equals(isAdd)){
			topBarView.setTopTitle("我的车辆");
		}else
			topBarView.setTopTitle("绑定车辆");

		mTvAddPic.setOnClickListener(this);
        mIvPic.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mImgOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(true).build();
		// Must run after mIvPic is looked up, since it resizes that view.
		adjustImageView();
	}

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        // what 100 marks a success reply and arg1 tells which request it answers.
        super.responseJSONTaskMsg(msg);
        if (msg.what == 100) {
            // 成功
            hideProgressDialog();
            Response response = (Response) msg.obj;
            switch (msg.arg1) {
                case 10009:
                    if (response.user != null) {
                        // The global user is replaced only when the reply carries one.
                        Finals.user = response.user;
                    }
                    break;
                case 300026:
                    // 查询车辆信息的返回
                    if (response.code == 100 ){
                        showInfo(response.aliCarInfo);
                    }
                    break;
                default:
                    break;
            }
        } else {
            super.responseErrorMsg(msg);
        }
        // Called again so the dialog also closes on the error path.
        hideProgressDialog();
    }

    private void showInfo(AliCarInfo aliCarInfo) {
        // A null info leaves the form untouched; lyCarInfo is made visible only here.
        if (aliCarInfo != null ){
            lyCarInfo.setVisibility(View.VISIBLE);
            mEtCarNumber.setText(aliCarInfo.getPlateNum());
            mEtEngine.setText(aliCarInfo.getEngineNum());
            mEtVin.setText(aliCarInfo.getVin());
            mTvCarModel.setText(aliCarInfo.getCarModel());
            uploadDrivePic = aliCarInfo.getDriverIdImage();
        }
    }

    private void initData(){
	    // PAction reports through p_h; the dialog is bound to the same handler.
	    action = new PAction(p_h);
        if (Finals.user != null) {
            // No query and no dialog when nobody is logged in.
            showProgressDialog("", true, p_h);
            action.profileQuery(Finals.user.getId());
        }
    }

	/**
	 * 获取屏幕信息
	 */
	private void adjustImageView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		maxImgWidth = width;
		// Frame is full screen width at a 2:1 ratio, e.g. 1080 px wide gives 1080 x 540.
		maxImgHeight = (int) (maxImgWidth / 2.0);

		ViewGroup.LayoutParams lp = mIvPic.getLayoutParams();
		lp.width = maxImgWidth;
		lp.height = maxImgHeight;
		mIvPic.setLayoutParams(lp);
	}

	/**
	 * Message 0 means a processed picture is ready in PictureHelper; message 1 means it could not
	 * be read.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@TargetApi(16)
		@Override
		public void handleMessage(Message msg) {
			hideProgressDialog();
			switch (msg.what) {
			case 0:
				// The old bitmap is recycled only after the new one is set, so the ImageView never
				// draws a recycled bitmap.
				Bitmap bmTemp = null;
				if (mBmpPic != null) {
					bmTemp = mBmpPic;
					mBmpPic = null;
				}
				mBmpPic = PictureHelper.getsCompressBitmap();
				mIvPic.setImageBitmap(mBmpPic);

				mFileImage = PictureHelper.getsCurrFile();

				if (bmTemp != null) {
					bmTemp.recycle();
					bmTemp = null;
				}
				mTvAddPic.setText("");
				// A picture that loads correctly is uploaded at once, with no separate confirm
				// step.
				trySubmit();
				break;
			case 1:
				Util.tipToask(BindCarAddActivity.this, "图片信息错误");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			String picPath = "";
			Uri uri = null;
			int mMaxBytes = 100;
			int reqWidth;
			int reqHeight;
			switch (requestCode) {
			case 3001:
				// An empty label falls back to the "diyModel" extra.
				String label = data.getStringExtra("label");
				mTvCarModel.setText(Util.isStringEmpty(label) ? data.getStringExtra("diyModel") : label);
				break;
			case 111:
				if (data != null) {
					uri = data.getData();
				}
				// For 111 a missing uri falls back to the file at
				// PictureTools.getCurrentImagePath.
				if (uri == null) {
					uri = Uri.fromFile(PictureTools.getCurrentImagePath());
				}
				picPath = PictureHelper.getAbsolutePath(this, uri);
				// An unresolved path leaves the current picture unchanged and shows no dialog.
				if (picPath == null || picPath.equals("")) {
					break;
				}
				reqWidth = maxImgWidth;
				reqHeight = maxImgHeight;
				PictureHelper.getSuitableBitmap(this, handler, picPath,
						mPicType, mMaxBytes, reqWidth, reqHeight);
				// The dialog opens after the work is started; the handler hides it on either
				// result.
				showProgressDialog("处理中...", true, p_h);
				break;
			case 112:
				if (data != null) {
					uri = data.getData();
				}
				
				// Unlike 111, no fallback file is used here, so the uri from the intent is all
				// there is.
				picPath = PictureHelper.getAbsolutePath(this, uri);

				if (picPath == null || picPath.equals("")) {
					break;
				}
				reqWidth = maxImgWidth;
				reqHeight = maxImgHeight;
				PictureHelper.getSuitableBitmap(this, handler, picPath,
						mPicType, mMaxBytes, reqWidth, reqHeight);
				showProgressDialog("处理中...", true, p_h);
				break;
			default:
				break;
			}
		}
	}

	private void doSubmit() {
        // The dialog cannot be cancelled while the upload runs.
        showProgressDialog("", false, p_h);
        // File reading and the bindCar call run off the main thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
            	byte[] fileByteArray = null;
        		// trySubmit guarantees a file here, but a null file would send null bytes.
        		if (mFileImage != null) {
        			fileByteArray = FileManager.getInstance().getFile(
        					mFileImage.getAbsolutePath());
    			}
                action.bindCar(Finals.user.getId(),fileByteArray);
            }

        });
        thread.start();
    }

    private void trySubmit() {
        // Without a picked photo only a toast is shown and nothing is sent.
        if (mFileImage == null) {
        	Util.tipToask(this, "请上传行驶证照片");
		} else {
	        doSubmit();
		}
    }

    @Override
    public void showProgress(String content, boolean canCancel) {
        showProgressDialog(content,canCancel,p_h);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void noNetwork() {

    }

    @Override
    public void onLoginExpired(String message) {

    }

    @Override
    public void onSaveCarInfoSuccess() {
        // Leaves for BindCarActivity once the presenter reports success.
        jumpToPage(BindCarActivity.class,null,true);
    }

    @Override
    public void onSaveCarInfoFailed(String message) {
        Util.tipToask(this,"绑定车辆失败:"+message);
    }

}
