/*
 * Builds the personal-centre tab: a login prompt when no user is set, otherwise a header with
 * avatar, name, role and three balance cells, plus rows whose visibility depends on permission
 * codes. After each show, the logged-in data arrives through a callback chain: user info goes to
 * showUserInfo, which requests permissions. onGetPermissionSuccess then reapplies row visibility
 * and fetches the account again, and onGetAccountSuccess fills the balances. Shared state lives in
 * the static Finals.user and the MyGlobal flags, and most click paths send the user to UILogin
 * whenever Finals.user is null.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.CAR_STATUS;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.MyAccount;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_presenter.GetAccountPresenter;
import com.jalrodex.ykc_ah.new_presenter.GetPermissionPresenter;
import com.jalrodex.ykc_ah.new_presenter.GetUserInfoPresenter;
import com.jalrodex.ykc_ah.new_view.activities.CollectStationsActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.new_view.activities.MyCarNoActivity;
import com.jalrodex.ykc_ah.new_view.activities.MyCommentsActivity;
import com.jalrodex.ykc_ah.new_view.activities.MyReqirementsActivity;
import com.jalrodex.ykc_ah.new_view.activities.UIMyMsg;
import com.jalrodex.ykc_ah.new_view.fragments.BaseFragment;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetAccountView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetPermissionView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetUserInfoView;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.login.UIBindAccount;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pay.UIPay;
import com.jalrodex.ykc_ah.ui.pay.UITiXian;
import com.jalrodex.ykc_ah.ui.pubView.CircleImageView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.text.DecimalFormat;

/**
 * 个人中心页面
 */
public class UIMe extends BaseFragment implements OnClickListener, IGetUserInfoView, IGetPermissionView,
        IGetAccountView {

    /**
     * Tag for the debug log of the avatar URL in showUserInfo.
     */
    private static final String TAG = UIMe.class.getSimpleName();

    private LinearLayout noLoginLayout = null;
    private RelativeLayout headerlayout;
    private CircleImageView headerImg;

    private LinearLayout mLyMyRecord = null;
    private LinearLayout mLyWallet = null;
    private LinearLayout mLyService = null;
    private LinearLayout mLyHeaderBg = null;
    /**
     * Holds 1.5 only until initViews replaces it with the density reported by MyApplication.
     */
    private float mDensity = 1.5f;

    private TopBarView topBarView;
    private LinearLayout mLyInvoice = null;
    private View mViewSepInvoice;
    private LinearLayout mLySettings = null;

    private LinearLayout mLyCertificate;
    private TextView mTvCertificateStatus;
    private TextView mTvMyCarLabel;
    private LinearLayout mLyPass;
    private View mViewPass;
    private View mViewBind;
    private LinearLayout mLyCollect;

    private CircleImageView mIvAvatar;
    private TextView mTvUserName;
    private TextView mTvUseFull;
    private TextView mTvCardValue;
    private TextView mTvCoins;
    private RelativeLayout mFyUseFull;
    private RelativeLayout mFyCardValue;
    private RelativeLayout mFyCoins;

    private TextView mTvUserType;
    private TextView mTvBottom;

    private View mViewBottomLine;
    private View mViewBottomLine1;
    private TextView mTvCharge = null;
    private TextView tvWithdraw = null;

    private GetUserInfoPresenter mUserInfoPresenter;
    private GetPermissionPresenter mPermissionPresenter;
    private GetAccountPresenter mAccountPresenter;
    /**
     * Raw balance string from the latest account response, kept before it is parsed and formatted.
     */
    private String mUsefull;
    // 可提现的金额
    private String withDrawMax;

    /**
     * Binds every view and listener once, from the inflating override below. Rows with an id case
     * in onClick share that switch, while the header cells, top-up, withdraw, bottom button and
     * the comments/build rows get their own anonymous listeners.
     */
    private void initViews(View view) {
        topBarView = new TopBarView(this, view.findViewById(R.id.top_bar),
                getResources().getString(R.string.main_title4), true);
        topBarView.setActionIcon(R.drawable.icon_news);
        topBarView.hideBack();

        noLoginLayout = (LinearLayout) view.findViewById(R.id.noLoginLayout);
        Button goLoginBtn = (Button) view.findViewById(R.id.goLoginBtn);
        goLoginBtn.setOnClickListener(this);

        headerlayout = (RelativeLayout) view.findViewById(R.id.headerlayout);
        headerImg = (CircleImageView) view.findViewById(R.id.headerImg);

        mLyMyRecord = (LinearLayout) view.findViewById(R.id.ly_person_record);
        mLyWallet = (LinearLayout) view.findViewById(R.id.ly_person_wallet);
        mLyService = (LinearLayout) view.findViewById(R.id.ly_person_service);
        mLyCertificate = (LinearLayout) view.findViewById(R.id.ly_person_certificate);
        mTvCertificateStatus = (TextView) view.findViewById(R.id.tv_certificate_status);
        mTvMyCarLabel = (TextView) view.findViewById(R.id.tv_car_label);
        mLyPass = (LinearLayout) view.findViewById(R.id.ly_person_pass);
        mViewPass = view.findViewById(R.id.view_sep_pass);
        mViewBind = view.findViewById(R.id.view_sep_bind);
        mLyCollect = (LinearLayout) view.findViewById(R.id.ly_person_collect);
        mLyCollect.setOnClickListener(this);

        // These rows are dispatched by view id in onClick, together with the login button,
        // collect, settings, invoice and coupon rows.
        mLyMyRecord.setOnClickListener(this);
        mLyWallet.setOnClickListener(this);
        mLyService.setOnClickListener(this);
        mLyCertificate.setOnClickListener(this);
        mLyPass.setOnClickListener(this);

        // Looks up the same id as headerImg, so both fields point to one view: the avatar shows
        // the image and also opens the profile page.
        mIvAvatar = (CircleImageView) view.findViewById(R.id.headerImg);
        mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        mTvUseFull = (TextView) view.findViewById(R.id.tv_account0);
        mTvCardValue = (TextView) view.findViewById(R.id.tv_account1);
        mTvCoins = (TextView) view.findViewById(R.id.tv_account2);
        mFyUseFull = (RelativeLayout) view.findViewById(R.id.fy_account0);
        mFyCardValue = (RelativeLayout) view.findViewById(R.id.fy_account1);
        mFyCoins = (RelativeLayout) view.findViewById(R.id.fy_account2);
        mTvUserType = (TextView) view.findViewById(R.id.tv_user_type);

        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPage(UIMyProfile.class, null, false);
            }
        });
        // Each tap adds one to the shared counter and starts a thread that subtracts one after
        // 3000 ms. For example, taps at 0, 0.5, 1, 1.5 and 2 seconds reach 5 at the fifth tap, but
        // if the fifth tap comes at 3.2 s the first thread has already subtracted, so the count is
        // 4.
        mTvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //3秒内连续点击5次切换服务器
                HideClick hideClick = new HideClick();
                HideClick.sIsAlive++;
                hideClick.start();
                // The check is >= 5, so a sixth or later tap inside the same window calls
                // switchServer again.
                if (hideClick.sIsAlive >= 5) {
                    switchServer();
                }
            }
        });
        // Each of the three balance cells only opens an explanatory dialog: top-ups here can be
        // withdrawn; the card account gives points but no withdrawal; points offset charging costs
        // and cannot be cashed or transferred.
        mFyUseFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipMsg("在该账户充值不享受任何优惠，用户可申请提现");
            }
        });
        mFyCardValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipMsg("在该账户充值相应金额可获对应数量的积分，用户不可申请提现");
            }
        });
        mFyCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipMsg("该账户显示用户充值以及其他情况获得的积分数量，充电结算时可进行现金抵扣，积分不可兑现、不可提出、不可转赠他人");
            }
        });


        tvWithdraw = (TextView) view.findViewById(R.id.tv_withdraw);
        // Passes the amount from the last account response under "can_withdraw"; it stays null
        // until onGetAccountSuccess has run once.
        tvWithdraw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("can_withdraw",withDrawMax);
                jumpToPage(UITiXian.class, bundle, false);

            }
        });

        mTvCharge = (TextView) view.findViewById(R.id.chongzhiTv);
        // Always opens the top-up page; whether the button is visible at all is set in
        // showViewsByPermissions.
        mTvCharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPage(UIPay.class, null, false);
            }
        });

        mLyInvoice = (LinearLayout) view.findViewById(R.id.ly_person_invoice);
        mViewSepInvoice = view.findViewById(R.id.view_sep_invoice);
        mLySettings = (LinearLayout) view.findViewById(R.id.ly_person_settings);
        mLySettings.setOnClickListener(this);

        mLyInvoice.setOnClickListener(this);
        // The coupon row keeps no field and is matched only by its id in onClick.
        view.findViewById(R.id.ly_person_coupon).setOnClickListener(this);

        mLyHeaderBg = (LinearLayout) view.findViewById(R.id.ly_person_header_bg);

        mTvBottom = (TextView) view.findViewById(R.id.tv_bottom);
        mViewBottomLine = view.findViewById(R.id.view_bottom_line);
        mViewBottomLine1 = view.findViewById(R.id.view_bottom_line1);
        mDensity = MyApplication.getInstance().getDensity();

        // Associate status "0" leads to the account-binding page, and any other value re-requests
        // user info through switchAccount. With no logged-in user the tap does nothing, and
        // showViewsByPermissions also hides the button then.
        mTvBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Finals.user != null) {
                    String associate = Finals.user.getAssociateStatus();
                    if ("0".equals(associate)) {
                        //未关联账户
                        jumpToPage(UIBindAccount.class, null, false);
                    } else {
                        switchAccount();
                    }
                }
            }
        });

        LinearLayout lyMyComments = (LinearLayout) view.findViewById(R.id.ly_my_comments);
        LinearLayout lyMyBuildStations = (LinearLayout) view.findViewById(R.id.ly_my_build_station);

        // When logged out, these two rows open UILogin without the "from_2logtin" bundle that the
        // onClick branches pass.
        lyMyComments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Finals.user == null) {
                    jumpToPage(UILogin.class, null, false);
                } else {
                    jumpToPage(MyCommentsActivity.class, null, false);
                }
            }
        });
        lyMyBuildStations.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Finals.user == null) {
                    jumpToPage(UILogin.class, null, false);
                } else {
                    jumpToPage(MyReqirementsActivity.class, null, false);
                }
            }
        });
    }

    /**
     * Clears the session in order: resets the application's user, stops push work, nulls
     * Finals.user, and sets sIsSwitchUserType so the next showUserInfo resets the top bar. It then
     * opens the login page, and the toast asks the user to reopen the app.
     */
    private void switchServer() {
        Util.tipToask(getActivity(), "服务器已经切换,请重新打开应用");
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().resetUser();
        }
        PushManager.stopWork(getActivity());
        Finals.user = null;
        MyGlobal.sIsSwitchUserType = true;
        jumpToPage(UILogin.class, null, false);
    }

    /**
     * Shows a dialog titled "提示" whose button only dismisses it.
     */
    private void showTipMsg(String tip) {
        DialogUtil.showTipDialog(getActivity(), "提示", tip, new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                super.onDialogBtnClick(v, alertDialog);
                alertDialog.dismiss();
            }
        }, false);
    }

    /**
     * Shares the lazily created presenter with getUserInfo but passes true instead of false. It
     * needs Finals.user to be non-null, which the bottom-button listener checks first, and the
     * result returns through onGetUserInfoSuccess.
     */
    private void switchAccount() {
        if (mUserInfoPresenter == null) {
            mUserInfoPresenter = new GetUserInfoPresenter(getActivity(), this);
        }
        mUserInfoPresenter.getUserInfo(true, Finals.user.getId());
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the returned view is handed back to the fragment
        // base class.
        View view = inflater.inflate(R.layout.ui_main_me, container, false);

        initViews(view);
        return view;
    }

    @Override
    protected void initData() {
        // The first display runs the same refresh as later shows, so there is a single loading
        // path.
        fragmentShow();
    }

    @Override
    protected void fragmentShow() {
        // Logged in: shows the header, marks the message icon when any of the four new-message
        // flags is set, and starts the user-info and account requests. Logged out: only the
        // permission-based visibility is applied, and that pass hides the bottom button and leaves
        // the top-up button as it is.
        if (Finals.user != null) {
            noLoginLayout.setVisibility(View.GONE);
            headerlayout.setVisibility(View.VISIBLE);
            if (MyGlobal.sHasNewMessage0 || MyGlobal.sHasNewMessage1
                    || MyGlobal.sHasNewMessage2 || MyGlobal.sHasNewMessage3) {
                topBarView.setActionIcon(R.drawable.ic_message_new);
            } else {
                topBarView.setActionIcon(R.drawable.icon_news);
            }
            getUserInfo();
            // The account is fetched here and again after permissions load, so one show can issue
            // two account requests.
            getAccount();
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            headerlayout.setVisibility(View.GONE);
            topBarView.setActionIcon(R.drawable.icon_news);
            showViewsByPermissions();
        }
    }

    @Override
    protected void fragmentHide() {
        pause();
    }

    @Override
    protected void stop() {

    }

    @Override
    protected void pause() {
        super.pause();
    }

    @Override
    protected void destroy() {

    }

    /**
     * Refreshes only while MainActivity reports selected tab index 1. If getActivity returns null,
     * isMeTab stays true and the refresh still runs.
     */
    @Override
    protected void resume() {
        boolean isMeTab = true;
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && mainActivity.getSelectIndex() != 1) {
            isMeTab = false;
        }
        if (isMeTab) {
            fragmentShow();
        }
    }

    private void getUserInfo() {
        if (mUserInfoPresenter == null) {
            mUserInfoPresenter = new GetUserInfoPresenter(getActivity(), this);
        }
        // Dereferences Finals.user, so it is only called from the logged-in branch of
        // fragmentShow.
        mUserInfoPresenter.getUserInfo(false, Finals.user.getId());
    }

    /**
     * Each permission code switches a row and its separator together, so no separator is left
     * alone when a row is hidden. Permission codes are checked one by one; the bottom button needs
     * a user and code "51", and the top-up button is updated only for a logged-in user.
     */
    private void showViewsByPermissions() {

        if (PermissionsUtil.hasPermission("63")) {
            mLyInvoice.setVisibility(View.VISIBLE);
            mViewSepInvoice.setVisibility(View.VISIBLE);
        } else {
            mLyInvoice.setVisibility(View.GONE);
            mViewSepInvoice.setVisibility(View.GONE);
        }
        if (PermissionsUtil.hasPermission("41")) {
            mLyCertificate.setVisibility(View.VISIBLE);
            mLyPass.setVisibility(View.VISIBLE);
            mViewPass.setVisibility(View.VISIBLE);
            mViewBind.setVisibility(View.VISIBLE);
        } else {
            mLyCertificate.setVisibility(View.GONE);
            mLyPass.setVisibility(View.GONE);
            mViewPass.setVisibility(View.GONE);
            mViewBind.setVisibility(View.GONE);
        }
        User user = Finals.user;
        if (user == null) {
            mTvBottom.setVisibility(View.GONE);
            mViewBottomLine.setVisibility(View.GONE);
            mViewBottomLine1.setVisibility(View.GONE);

        } else {
            String associate = user.getAssociateStatus();
            if (PermissionsUtil.hasPermission("51")) {
                mTvBottom.setVisibility(View.VISIBLE);
                mViewBottomLine.setVisibility(View.VISIBLE);
                mViewBottomLine1.setVisibility(View.VISIBLE);
                String btnText = "";
                // The same associate status test as the bottom-button listener, so the label
                // matches the action: binding when "0", switching otherwise.
                if ("0".equals(associate)) {
                    btnText = "关联账户";
                } else {
                    btnText = "切换账户";
                }
                if (!Util.isStringEmpty(btnText)) {
                    mTvBottom.setText(btnText);
                }
            } else {
                mTvBottom.setVisibility(View.GONE);
                mViewBottomLine.setVisibility(View.GONE);
                mViewBottomLine1.setVisibility(View.GONE);
            }
            //设置充值显隐
            if (PermissionsUtil.hasPermission("12")
                    || PermissionsUtil.hasPermission("21")) {
                mTvCharge.setVisibility(View.VISIBLE);
            } else {
                mTvCharge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Built for every click; most login redirects carry "from_2logtin"="only_finish", and the
        // collect branch also passes it to CollectStationsActivity.
        Bundle bundle = new Bundle();
        bundle.putString("from_2logtin", "only_finish");
        switch (view.getId()) {
            case R.id.headerlayout: {
                if (Finals.user != null) {
                    jumpToPage(UIMyProfile.class, null, false);//编辑资料
                } else {
                    jumpToPage(UILogin.class, bundle, false);
                }
                break;
            }
            case R.id.top_action:
                if (Finals.user != null) {
                    Bundle msgBundle = new Bundle();
                    msgBundle.putBoolean("is_from_center", true);
                    jumpToPage(UIMyMsg.class, msgBundle, false);//消息列表
                } else {
                    jumpToPage(UILogin.class, bundle, false);
                }
                break;
            case R.id.goLoginBtn: {
                jumpToPage(UILogin.class, bundle, false);
                break;
            }
            case R.id.ly_person_collect: {
                if (Finals.user == null) {
                    jumpToPage(UILogin.class, null, false);
                } else {
                    jumpToPage(CollectStationsActivity.class, bundle, false);
                }
                break;
            }
            case R.id.ly_person_record: {
                if (Finals.user != null) {
                    jumpToPage(UIChargeRecord.class, null, false);//我的充电记录
                } else {
                    jumpToPage(UILogin.class, bundle, false);
                }
                break;
            }
            case R.id.ly_person_wallet:
                // The firm page is chosen only for a user who lacks COMMON_ACCOUNT and has
                // PREFERENTIAL_ACCOUNT. For example, with only PREFERENTIAL_ACCOUNT the user gets
                // UIMyAccountFirm, with both the user gets UIMyAccount, and with no user they get
                // UILogin.
                if (Finals.user != null && !PermissionsUtil.hasPermission(PermissionsUtil.COMMON_ACCOUNT)
                        && PermissionsUtil.hasPermission(PermissionsUtil.PREFERENTIAL_ACCOUNT)) {
                    jumpToPage(UIMyAccountFirm.class, null, false);//单位账户只有优惠账户
                } else if (Finals.user != null) {
                    jumpToPage(UIMyAccount.class, null, false);//我的账户
                } else {
                    jumpToPage(UILogin.class, bundle, false);
                }
                break;
            case R.id.ly_person_coupon:
                if (Finals.user != null) {
                    jumpToPage(UIMyCoupon.class, null, false);//我的优惠券
                } else {
                    jumpToPage(UILogin.class, bundle, false);
                }
                break;
            // Invoice, service, settings and pass open without checking Finals.user; the invoice
            // and pass rows rely on visibility for access.
            case R.id.ly_person_invoice:
                jumpToPage(UIMyInvoice.class, null, false);//我的发票
                break;
            case R.id.ly_person_service:
                DialogUtil.callPhone(getActivity(), null, null, null, null);
                break;
            case R.id.ly_person_settings:
                jumpToPage(UISettings.class, null, false);//设置
                break;
            case R.id.ly_person_certificate:
                if (Finals.user == null) {
                    jumpToPage(UILogin.class, bundle, false);
                } else {
                    // A logged-in user is routed by the stored car binding state instead of to a
                    // fixed page.
                    checkCarStatus();
                }
                break;
            case R.id.ly_person_pass:
                jumpToPage(UIPassCard.class, null, false);//通行证查询
                break;
            default:
                // Any clicked id without a case shows a short "not implemented yet" toast.
                Util.tipToaskShort(getActivity(), "客官，别太急,还没有实现了!");
                break;
        }
    }

    /**
     * Runs after user info has loaded. The avatar loads from the URL, with the default drawable as
     * fallback. The status label is only overwritten when non-empty, so the layout text stays
     * otherwise. The top-bar reset runs once after switchServer, because the flag is cleared right
     * away.
     */
    private void showUserInfo() {
        User user = Finals.user;
        if (user != null) {
            String imgUrl = user.getHeadImage();
            Log.d(TAG, "--------->>" + imgUrl);
            headerImg.setImageBitmapFromHttp1(imgUrl, R.drawable.ic_user_avatar_default);//头像url
            String statusLabel = user.getStatusLabel();
            if (!Util.isStringEmpty(statusLabel)) {
                mTvCertificateStatus.setText(statusLabel);
            }
            mTvMyCarLabel.setText(user.getBrandLabel());
            if (MyGlobal.sIsSwitchUserType) {
                topBarView.reset();
                MyGlobal.sIsSwitchUserType = false;
            }
            // Forces the invoice row visible; the permission callback that follows may hide it
            // again through showViewsByPermissions.
            mLyInvoice.setVisibility(View.VISIBLE);
            mViewSepInvoice.setVisibility(View.VISIBLE);
            if (MyGlobal.sHasNewMessage0 || MyGlobal.sHasNewMessage1
                    || MyGlobal.sHasNewMessage2 || MyGlobal.sHasNewMessage3) {
                topBarView.setActionIcon(R.drawable.ic_message_new);
            } else {
                topBarView.setActionIcon(R.drawable.icon_news);
            }
            // An empty nickname is shown as "未设置".
            mTvUserName.setText(!Util.isStringEmpty(Finals.user.getNickName()) ? Finals.user.getNickName() : "未设置");
            mTvUserType.setText(Finals.user.getRoleName());
            // Chains the permission request, so row visibility and balances are refreshed only
            // after user info succeeds.
            getPermissions(Finals.user.getId());
        }
    }

    private void getPermissions(String id) {
        if (mPermissionPresenter == null) {
            mPermissionPresenter = new GetPermissionPresenter(getActivity(), this);
        }
        // The request uses the id read from Finals.user; the result returns through
        // onGetPermissionSuccess.
        mPermissionPresenter.getPermission(Finals.user.getId());
    }

    @Override
    public void onGetPermissionSuccess() {
        // Permissions decide both the rows and whether each balance reads "未启用", so the account is
        // fetched again to repaint the balances with the current permission set.
        showViewsByPermissions();
        getAccount();
    }

    @Override
    public void onGetPermissionFailed() {

    }

    @Override
    public void onGetUserInfoSuccess() {
        showUserInfo();
    }

    @Override
    public void onGetUserInfoFailed() {

    }

    private void getAccount() {
        // Unlike getUserInfo, this checks for a null user itself, so it can be called from any
        // callback.
        if (Finals.user != null) {
            if (mAccountPresenter == null) {
                mAccountPresenter = new GetAccountPresenter(getActivity(), this);
            }
            mAccountPresenter.getAccount(Finals.user.getId());
        }
    }

    @Override
    public void onGetAccountSuccess(MyAccount account) {
        // A null or empty balance string counts as 0, and "0.00" formats to two decimals: "12.5"
        // becomes "¥ 12.50" and null becomes "¥ 0.00". A non-numeric string makes
        // Double.parseDouble throw NumberFormatException. Without the matching permission code,
        // the cell shows "未启用" in grey instead of the amount.
        if (account != null) {

            double usefull_ = 0;

            mUsefull = account.getUsefull();
            if (mUsefull != null && !"".equals(mUsefull)) {
                usefull_ = Double.parseDouble(mUsefull);
            }
            DecimalFormat df = new DecimalFormat("0.00");

            String _usefull = "¥ " + df.format(usefull_);
            int colorUsefull = 0xFFFF6600;
            if (!PermissionsUtil.hasPermission("13")) {
                _usefull = "未启用";
                colorUsefull = getResources().getColor(R.color.light_gray_9391);
            }
            mTvUseFull.setTextColor(colorUsefull);
            mTvUseFull.setText(_usefull);

            double cardValue_ = 0;
            // Same parse, format and permission rule as the balance above, using a different
            // permission code.
            String cardValue = account.getCardvalue();
            if (cardValue != null && !"".equals(cardValue)) {
                cardValue_ = Double.parseDouble(cardValue);
            }
            String _cardValue = "¥ " + df.format(cardValue_);
            int colorCard = 0xFFFF6600;
            if (!PermissionsUtil.hasPermission("22")) {
                _cardValue = "未启用";
                colorCard = getResources().getColor(R.color.light_gray_9391);
            }
            mTvCardValue.setTextColor(colorCard);
            mTvCardValue.setText(_cardValue);

            // Coins are shown as the raw string with no numeric parsing or formatting.
            String _coins = account.getCoins();
            int colorCoins = 0xFFFF6600;
            if (!PermissionsUtil.hasPermission("31")) {
                _coins = "未启用";
                colorCoins = getResources().getColor(R.color.light_gray_9391);
            }
            mTvCoins.setTextColor(colorCoins);
            mTvCoins.setText(_coins);

            // Stored for the withdraw button, which passes it to UITiXian.
            withDrawMax = account.getWithdrawalAmout();

        }
    }

    @Override
    public void onGetAccountFailed() {

    }

    private void checkCarStatus() {
        // Only the ALL_BIND state opens the bound-car page; every other state opens the car-number
        // page.
        CAR_STATUS carStatus = MyGlobal.getCarStatus();
        if (carStatus == CAR_STATUS.ALL_BIND) {
            jumpToPage(BindCarActivity.class);
        } else {
            jumpToPage(MyCarNoActivity.class);
        }
    }

    // 每次点击计数一次，3秒后自动减回
    static class HideClick extends Thread {
        /**
         * Static, so the count is shared across all HideClick threads; volatile, so the UI
         * thread's increments and the timer threads' decrements are seen by each other.
         */
        public static volatile int sIsAlive = 0;

        @Override
        public void run() {
            // Each click raises the shared counter before its thread starts, and the thread lowers it
            // after 3000 ms, so the count only reflects clicks from the last three seconds.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The guard keeps the counter from dropping below zero.
            if (sIsAlive > 0) {
                sIsAlive--;
            }
            // The thread was created without a Runnable, so Thread.run does nothing here.
            super.run();
        }
    }

}
