// Stand-in for the AndroidPicker library's wheel-picker base (its confirm popup), written from this app's callers.
// show() opens a Dialog on the activity with a "取消" and a "确定" button above the picker's
// centre view; "确定" dismisses it and calls onSubmit, "取消" only dismisses it.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker {
    protected Activity activity;
    protected WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
    private boolean mCanceledOnTouchOutside = true;
    private int mTopPadding;
    private Dialog mDialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    protected WheelView createWheelView() {
        return new WheelView(activity);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
    }

    public void setTopPadding(int px) {
        mTopPadding = px;
    }

    /**
     * The flag is ignored here, so it changes nothing. In the library it chooses whether the
     * wheels are laid out by weight.
     */
    public void setUseWeight(boolean useWeight) {
    }

    /**
     * The flag is ignored here. In the library it chooses whether later wheels go back to their
     * first item when an earlier wheel turns.
     */
    public void setResetWhileWheel(boolean reset) {
    }

    public void show() {
        LinearLayout bar = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> mDialog.dismiss());
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            mDialog.dismiss();
            onSubmit();
        });
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(bar);
        View center = makeCenterView();
        center.setPadding(0, mTopPadding, 0, 0);
        root.addView(center);

        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }
}
