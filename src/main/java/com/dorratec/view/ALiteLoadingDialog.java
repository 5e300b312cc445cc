/*
 * Shows one modal loading dialog at a time through static showDialog and hideDialog calls, with a
 * message, an optional image and a looping animation. The current dialog and a Handler live in
 * static fields shared by both calls and by the Back-key handling. showDialog replaces any visible
 * dialog and stores the handler, and hideDialog dismisses and clears both. Key and touch dispatch
 * are overridden so the dialog swallows most input while shown.
 */
package com.dorratec.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvinia.dorratec.R;

/**
 * 转圈动画加载弹窗
 */
public class ALiteLoadingDialog extends Dialog {

    public static final int CLOSE_PRO = 0x63; // 与Finals.CLOSE_PRO一致
    private static final String TAG = "ALiteLoadingDialog";

    private static ALiteLoadingDialog sDialog = null;

    private static int sWidth = 0;

    private Context mContext = null;
    private String mMsg = null;
    private int mResourceId = 0;
    private ImageView mIvLoading = null;
    private TextView mTvMsg = null;
    private boolean mCanCanceled = false;

    /**
     * Static, so each new dialog overwrites the previous handler; it is only used to report a
     * Back-key close.
     */
    private static Handler sHandler = null;

    private ALiteLoadingDialog(Context context) {
        super(context, R.style.sy_dialog_loading);
        mContext = context;
    }

    private ALiteLoadingDialog(Context context, String msg, int resourceId, boolean canCanceled, Handler handler) {
        super(context, R.style.sy_dialog_loading);
        this.mContext = context;
        this.mMsg = msg;
        this.mResourceId = resourceId;
        this.mCanCanceled = canCanceled;
        sHandler = handler;

        this.setContentView(R.layout.dialog_loading);
        mIvLoading = (ImageView) findViewById(R.id.img_loading);
        mTvMsg = (TextView) findViewById(R.id.tv_loading);

        mTvMsg.setText(msg);
        // 0 keeps whatever image the layout defines.
        if (resourceId != 0) {
            mIvLoading.setImageResource(resourceId);
        }

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.animation_loading);
        mIvLoading.startAnimation(hyperspaceJumpAnimation);

        // mCanCanceled also decides Back handling in dispatchKeyEvent.
        this.setCancelable(mCanCanceled);
    }

    /**
     * 显示Loading弹窗
     * @param canCanceled 当canCanceled为false时，点击手机的Back按钮无效，只有当canCanceled为true时，能响应
     * @param handler 当主动触发关闭Dialog消息时，会发送Message，whatCode为 ALiteLoadingDialog.CLOSE_PRO
     */
    public static void showDialog(Context context, String msg, int resourceId, boolean canCanceled, Handler handler) {
        // A visible earlier dialog is dismissed first; one already hidden is simply dropped.
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = new ALiteLoadingDialog(context, msg, resourceId, canCanceled, handler);
        // Any exception from show is printed and swallowed, leaving sDialog set to a dialog that
        // is not showing.
        try {
            if (sDialog != null) {
                sDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void hideDialog() {
        if (sDialog != null) {
            sDialog.dismiss();

        }
        // Cleared even when nothing was showing, so a later Back press cannot reach a stale
        // handler.
        sDialog = null;
        sHandler = null;
    }

    public static void setsWidth(int width) {
        sWidth = width;
    }

    /**
     * 当canCanceled为false时，不响应Back按键操作
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are filtered; other actions go to the default dispatch.
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Home falls through to the default dispatch.
                case KeyEvent.KEYCODE_HOME:
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (mCanCanceled) {
                        if (sHandler != null) {
                            // Sent before hideDialog because hideDialog clears sHandler.
                            sHandler.sendEmptyMessage(CLOSE_PRO);
                        }
                        hideDialog();
                    } else {
                        return handled;
                    }
                    break;
                default:
                    // Any other key press is reported as handled and never reaches the dialog.
                    return handled;
            }
        }
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    /**
     * 拦截所有按下事件，其余触摸事件照常分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Down events are consumed here and never passed on; later events of the gesture still
            // go through the default dispatch.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

}
