/*
 * A filter bar that keeps four filter values as strings: a car brand, a service-object flag, the
 * selected areas and the selected power labels. It restyles its chips to match those values.
 * Tapping the car or service-object chip toggles its value in place. Tapping the area or pile-type
 * chip opens a drop-down popup with a label grid, and the grid's adapter writes the selection back
 * into the matching field. After a change the registered OnSelecter gets onSelect, and the host
 * reads the values through the getters; initData1 loads saved values and repaints.
 */
package com.jalrodex.ykc_ah.new_view.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_beans.AreaBean;
import com.jalrodex.ykc_ah.new_beans.PileKwBean;
import com.jalrodex.ykc_ah.new_view.activities.BaseActivity;
import com.jalrodex.ykc_ah.new_view.activities.BindCarAddActivity;
import com.jalrodex.ykc_ah.new_view.adapters.AreaAdapter;
import com.jalrodex.ykc_ah.new_view.adapters.PileKwAdapter;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.MyGridView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

public class SelectView extends LinearLayout {

    private Context mContext;
    /**
     * Set by casting the context in initViews, so this view must be created with an Activity
     * context or construction throws ClassCastException.
     */
    private Activity mActivity;
    private LinearLayout lyTop, lyTip;
    private TextView tvMyCar, tvServiceObject, tvArea, tvPileType;
    private FrameLayout fyArea, fyPileType;
    private View viewSep;

    /**
     * An empty or null value means no filter. brands holds the user's car model while the car chip
     * is on, and serverObject is "1" while its chip is on. areas and kws are strings produced and
     * parsed by the label adapters.
     */
    private String areas, kws, brands, serverObject;
    private MyGridView mGvLabel;
    /**
     * Replaced on every popWnd call; the button listeners reach the popup through this field, so
     * they always act on the most recently built window.
     */
    private PopupWindow mPopWindow;
    /**
     * kwList is filled from MyGlobal the first time it is needed and then reused; areaList changes
     * only through setAreas.
     */
    private ArrayList<PileKwBean> kwList;
    private ArrayList<AreaBean> areaList;

    /**
     * Stays null until init is called. The chip and reset handlers check for null, but the popup's
     * OK and cancel handlers call it directly, so init must come before either popup is used.
     */
    private OnSelecter selecter;

    public void init(OnSelecter selecter) {
        this.selecter = selecter;
    }

    public SelectView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Inflates view_select with attachToRoot true, so its children become children of this layout.
     * It then binds the widgets, paints from the current values and wires the click handlers.
     */
    private void initViews() {
        mActivity = (Activity) mContext;
        LayoutInflater.from(mContext).inflate(R.layout.view_select, this, true);
        lyTop = (LinearLayout) findViewById(R.id.ly_top);
        tvMyCar = (TextView) findViewById(R.id.tv_my_car);
        tvServiceObject = (TextView) findViewById(R.id.tv_service_object);
        fyArea = (FrameLayout) findViewById(R.id.fy_area);
        tvArea = (TextView) findViewById(R.id.tv_area);
        fyPileType = (FrameLayout) findViewById(R.id.fy_pile_type);
        tvPileType = (TextView) findViewById(R.id.tv_pile_type);
        viewSep = (View) findViewById(R.id.view_nor_sep);
        lyTip = (LinearLayout) findViewById(R.id.ly_tip_sep);
        View viewReset = (View) findViewById(R.id.fy_reset);
        // Reset swaps the tip row for the plain separator. brands is cleared and the car chip
        // restyled only when a callback is registered; the other values are left for the host to
        // clear, for example through reset.
        viewReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showViews(false);
                if (selecter != null) {
                    selecter.onReset();
                    brands = "";
                    tvMyCar.setBackgroundResource(R.drawable.btn_blue);
                    tvMyCar.setTextColor(getResources().getColor(R.color.app_base0));
                }
            }
        });
        // Runs while all four fields are still null, so every chip starts in the unselected style.
        initData();

        // Toggles brands only for a logged-in user who has permission "41" and a non-empty car
        // model. In every other case the chip is forced off and the user gets a toast or the bind
        // prompt.
        tvMyCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = Finals.user;
                if (user == null) {
                    tvMyCar.setBackgroundResource(R.drawable.btn_blue);
                    tvMyCar.setTextColor(getResources().getColor(R.color.app_base0));
                    brands = "";
                    Util.tipToaskShort(getContext(), "登录后才可使用此功能");
                } else if (!PermissionsUtil.hasPermission("41")) {
                    tvMyCar.setBackgroundResource(R.drawable.btn_blue);
                    tvMyCar.setTextColor(getResources().getColor(R.color.app_base0));
                    brands = "";
                    Util.tipToaskShort(getContext(), "您没有使用该功能的权限");
                } else {
                    if (!Util.isStringEmpty(user.getCarModel())) {
                        // Toggle example: with brands "" and car model "X", brands becomes "X";
                        // the next tap sets it back to "".
                        if (Util.isStringEmpty(brands)) {
                            brands = user.getCarModel();
                        } else {
                            brands = "";
                        }

                        // The style follows the resulting value rather than the tap, so the chip
                        // always matches brands.
                        if (!Util.isStringEmpty(brands)) {
                            tvMyCar.setBackgroundResource(R.drawable.btn_blue1);
                            tvMyCar.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            tvMyCar.setBackgroundResource(R.drawable.btn_blue);
                            tvMyCar.setTextColor(getResources().getColor(R.color.app_base0));
                        }

                        if (selecter != null) {
                            selecter.onSelect();
                        }
                    } else {
                        tvMyCar.setBackgroundResource(R.drawable.btn_blue);
                        tvMyCar.setTextColor(getResources().getColor(R.color.app_base0));
                        brands = "";
                        // Without a car model the user is offered a chance to bind one; onSelect
                        // is not fired because the filter did not change.
                        tryBind();
                    }
                }
            }
        });

        tvServiceObject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between "1" and "", and a null starting value also becomes "1" on the
                // first tap.
                if ("1".equals(serverObject)) {
                    serverObject = "";
                } else {
                    serverObject = "1";
                }
                if ("1".equals(serverObject)) {
                    tvServiceObject.setBackgroundResource(R.drawable.btn_blue1);
                    tvServiceObject.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvServiceObject.setBackgroundResource(R.drawable.btn_blue);
                    tvServiceObject.setTextColor(getResources().getColor(R.color.app_base0));
                }
                if (selecter != null) {
                    selecter.onSelect();
                }
            }
        });

        fyArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the popup is open the chip shows the selected background with the up
                // arrow; the dismiss listener repaints it from the resulting value.
                showUpDown(fyArea, true, tvArea, true, true);
                popWnd("areas");
            }
        });

        fyPileType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpDown(fyPileType, true, tvPileType, true, true);
                popWnd("kws");
            }
        });

    }

    /**
     * The confirm button opens BindCarAddActivity through the host, which must be a BaseActivity
     * for the cast to hold. The other button only runs the default handling.
     */
    private void tryBind() {
        DialogUtil.showTipDialog(mContext, "提示", "您还还未绑定车辆，请先去绑定", new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                super.onDialogBtnClick(v, alertDialog);
                if (mActivity != null) {
                    ((BaseActivity) mActivity).jumpToPage(BindCarAddActivity.class, null, false);
                }
            }
        }, new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                super.onDialogBtnClick(v, alertDialog);
            }
        }, "绑定", "暂不绑定");
    }

    @SuppressWarnings("deprecation")
    private void initData() {
        // 品牌
        if (!Util.isStringEmpty(brands)) {
            tvMyCar.setBackgroundResource(R.drawable.btn_blue1);
            tvMyCar.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvMyCar.setBackgroundResource(R.drawable.btn_blue);
            tvMyCar.setTextColor(getResources().getColor(R.color.app_base0));
        }
        // 服务对象
        if ("1".equals(serverObject)) {
            tvServiceObject.setBackgroundResource(R.drawable.btn_blue1);
            tvServiceObject.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvServiceObject.setBackgroundResource(R.drawable.btn_blue);
            tvServiceObject.setTextColor(getResources().getColor(R.color.app_base0));
        }
        // 服务区域
        if (!Util.isStringEmpty(areas)) {
            showUpDown(fyArea, true, tvArea, false, true);
        } else {
            showUpDown(fyArea, false, tvArea, false, false);
        }
        // 充电桩类型
        if (!Util.isStringEmpty(kws)) {
            showUpDown(fyPileType, true, tvPileType, false, true);
        } else {
            showUpDown(fyPileType, false, tvPileType, false, false);
        }

    }

    /**
     * Loads saved filter values and repaints; no onSelect is sent.
     */
    public void initData1(String brands, String areas, String kws, String serverObject) {
        this.brands = brands;
        this.areas = areas;
        this.kws = kws;
        this.serverObject = serverObject;
        initData();
    }

    /**
     * Exactly one of the tip row and the plain separator is visible afterward.
     */
    public void showViews(boolean show) {
        if (show) {
            lyTip.setVisibility(View.VISIBLE);
            viewSep.setVisibility(View.GONE);
        } else {
            lyTip.setVisibility(View.GONE);
            viewSep.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void popWnd(final String type) {
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.pop_lable, null, true);
        mGvLabel = (MyGridView) root.findViewById(R.id.gv_label);
        Button btnOk = (Button) root.findViewById(R.id.btn_sure);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK keeps whatever the adapter has already stored.
                mPopWindow.dismiss();
                selecter.onSelect();
            }
        });
        Button btnCancel = (Button) root.findViewById(R.id.btn_cancle);

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel clears the whole filter for this type, not just the edits made while the
                // popup was open.
                if ("kws".equals(type)) {
                    kws = null;
                } else {
                    areas = null;
                }
                mPopWindow.dismiss();
                selecter.onSelect();
            }
        });

        // Tapping below the grid dismisses without calling onSelect, but the selection the adapter
        // already stored is kept.
        root.findViewById(R.id.view_bottom).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // Fills the screen below the status bar, less 95dp. For example, a 1920px screen with a
        // 72px status bar at 3x density gives 1920 - 72 - 285 = 1563px.
        int height = Util.getScreenHeight(mContext) - Util.getStatusBarHeight(mContext) - Util.dip2px(mContext, 95);
        // The last argument makes the popup focusable, so it takes touches and back presses.
        mPopWindow = new PopupWindow(root, LinearLayout.LayoutParams.MATCH_PARENT, height, true);
        mPopWindow.setAnimationStyle(R.style.PopupWindow_Animation_Dialog);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                /* 窗口关闭事件 */
                mActivity.getWindow().getAttributes();

                // Same repaint as initData, so the chips reflect whatever confirm, cancel or an
                // outside tap left behind.
                if (!Util.isStringEmpty(areas)) {
                    showUpDown(fyArea, true, tvArea, false, true);
                } else {
                    showUpDown(fyArea, false, tvArea, false, false);
                }

                if (!Util.isStringEmpty(kws)) {
                    showUpDown(fyPileType, true, tvPileType, false, true);
                } else {
                    showUpDown(fyPileType, false, tvPileType, false, false);
                }

            }
        });
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        mActivity.getWindow().setAttributes(lp);

        // kwList is seeded from MyGlobal only while it is empty, so once loaded, later changes to
        // the global list are not picked up.
        if ("kws".equals(type)) {
            if (kwList == null) {
                kwList = new ArrayList<PileKwBean>();
            }
            if (kwList.size() == 0 && MyGlobal.getPileKws() != null) {
                kwList.addAll(MyGlobal.getPileKws());
            }

            // With no labels the grid gets no adapter, but the popup still opens empty.
            if (kwList.size() > 0) {

                final PileKwAdapter adapter = new PileKwAdapter(mActivity, kwList);
                adapter.setListener(new onLabelChanged() {

                    @Override
                    public void onUpdate() {
                        kws = adapter.getSelectLables();
                    }
                });
                // Pre-checks labels from the current string, so reopening the popup shows the
                // previous choice.
                adapter.setSelections(kws);
                mGvLabel.setAdapter(adapter);
                mGvLabel.setFocusable(false);
            }
        } else if ("areas".equals(type)) {
            // Areas come only from setAreas; if it was never given a non-empty list, the grid
            // stays empty.
            if ((areaList != null) && (areaList.size() > 0)) {
                final AreaAdapter adapter = new AreaAdapter(mActivity, areaList);
                adapter.setListener(new onLabelChanged() {

                    @Override
                    public void onUpdate() {
                        areas = adapter.getSelectLables();

                    }
                });
                adapter.setSelections(areas);
                mGvLabel.setAdapter(adapter);
                mGvLabel.setFocusable(false);
            }
        }
        mPopWindow.setOutsideTouchable(false);
        // Anchored under the top row, so the popup drops down just below it.
        mPopWindow.showAsDropDown(lyTop);
        mPopWindow.update();

    }

    /**
     * Copies the given list into areaList. A null argument leaves the previous list in place; an
     * empty list clears it.
     */
    public void setAreas(ArrayList<AreaBean> areas) {

        if (areas != null) {
            if (areaList == null) {
                areaList = new ArrayList<AreaBean>();
            }
            areaList.clear();
            areaList.addAll(areas);
        }
    }

    public String getAreas() {
        return areas;
    }

    public String getKws() {
        return kws;
    }

    public String getBrands() {
        return brands;
    }

    public String getServerObject() {
        return serverObject;
    }

    /**
     * Clears all four values and repaints; unlike the reset area, no callback is fired.
     */
    public void reset() {
        areas = null;
        kws = null;
        brands = null;
        serverObject = null;
        initData();
    }

    /**
     * Clears only the value; the area chip keeps its selected look until the next repaint.
     */
    public void resetAreas() {
        areas = null;
    }

    /**
     * bg picks the chip background, up picks the arrow direction, and change picks white text with
     * a white or plain arrow versus the base colour. For example, (true, false, true) gives the
     * selected background, a white down arrow and white text, which is how initData shows an
     * active filter.
     */
    private void showUpDown(FrameLayout fy, boolean bg, TextView tv, boolean up, boolean change) {
        if (bg) {
            fy.setBackgroundResource(R.drawable.btn_blue1);
        } else {
            fy.setBackgroundResource(R.drawable.btn_blue);
        }
        int drawableId;
        if (up) {
            if (change) {
                drawableId = R.drawable.sel_account__up;
            } else {
                drawableId = R.drawable.sel_account__up_blue;
            }
        } else {
            if (change) {
                drawableId = R.drawable.sel_account__down_white;
            } else {
                drawableId = R.drawable.sel_account__down;
            }
        }
        Drawable drawableNameFrom = getResources().getDrawable(drawableId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
        // size; without them it would not be drawn.
        drawableNameFrom.setBounds(0, 0, drawableNameFrom.getMinimumWidth(), drawableNameFrom.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawableNameFrom, null);

        if (change) {
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setTextColor(getResources().getColor(R.color.app_base0));
        }
    }

    /**
     * Fired by a label adapter when its selection changes; the owner then reads getSelectLables to
     * update its field.
     */
    public interface onLabelChanged {
        void onUpdate();
    }

    /**
     * Host callback. onSelect follows each filter change, and onReset follows a tap on the reset
     * area.
     */
    public interface OnSelecter {
        void onSelect();

        void onReset();
    }
}
