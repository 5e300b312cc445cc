/*
 * Base activity that fixes a lifecycle order for its subclasses and supplies the view callbacks
 * that presenters call. onCreate runs the init hooks, onResume restores the saved user into
 * Finals.user, reports to StatService and records itself as MyApplication.currentActivity before
 * resume, and onPause and onDestroy call pause and destroy. It also provides page jumps with
 * CLEAR_TOP, back and key hooks, a loading dialog posted to the UI thread, and a login-expired
 * path that clears the user and opens UILogin.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.dorratec.view.ALiteLoadingDialog;
import com.baidu.mobstat.StatService;
import com.melvetix.utils.Util;
import com.melvetix.utils.UtilLog;
import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.ui.login.UILogin;

/**
 * Activity基类。
 *
 */
public abstract class BaseActivity extends FragmentActivity implements IBaseView {
    private static final String TAG = "BaseActivity";

    /**
     * 默认不自动捕获异常
     */
    private boolean mIsTryCatch = false;

    /**
     * 初始化view
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化变量
     */
    protected abstract void initVariables();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 返回布局id
     */
    protected abstract int getLayoutId();

    /**
     * 暂停
     */
    protected abstract void pause();

    /**
     * 继续
     */
    protected abstract void resume();

    /**
     * 释放资源
     */
    public abstract void destroy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initVariables runs before the layout check, so it is called even when getLayoutId
        // returns zero or less and no views are built.
        initVariables();
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initViews(savedInstanceState);
            initData();
        } else {
            // With no positive layout id only a toast is shown; initViews and initData are
            // skipped, so no content view exists for the subclass.
            Util.tipToaskShort(BaseActivity.this, "初始化Activity失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Subclass cleanup in destroy runs before the framework's own onDestroy.
        destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(BaseActivity.this);
        pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved user is restored before resume(), so a subclass's resume sees Finals.user
        // filled whenever a copy exists under "curr_user".
        getLocalUser();
        StatService.onResume(BaseActivity.this);
        // Each resumed subclass becomes the current activity, replacing the one recorded before.
        MyApplication.currentActivity = BaseActivity.this;
        resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityResult(requestCode, resultCode, data);
    }

    /**
     * onActivityResult()的回调，子类按需重写
     */
    protected void activityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 在一个Activity中要跳转到另一个Activity中，先用Intent对象传递事件，然后调用startActivity()方法。
     *
     * @param cls         到某个页面
     * @param isReturn    是否需要返回
     * @param requestCode 请求code
     * @param isFinish    是否关闭当前页面
     */
    public void jumpToPage(Class<?> cls, Bundle bundle, boolean isReturn,
                           int requestCode, boolean isFinish) {
        if (cls != null) {
            Intent intent = new Intent();
            intent.setClass(BaseActivity.this, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 打开新页面，在之上的页面都全部关闭
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // 是否需要返回
            if (isReturn) {
                // requestCode is used only on this path; its result comes back through
                // onActivityResult to activityResult.
                startActivityForResult(intent, requestCode);
            } else {
                startActivity(intent);
            }

            // 是否关闭当前页面
            if (isFinish) {
                // finish runs after the start call, so the new page is already launched when this
                // one closes.
                finish();
            }
        }
    }

    /**
     * 构建跳转Intent并启动页面，并按需关闭当前页面。
     *
     * @param cls         到某个页面
     * @param curcls      当前页面
     * @param isFinish    是否关闭当前页面
     * @param isCurFinish 是否关闭当前页面
     */
    protected void jumpToPage(Class<?> cls, Bundle bundle, boolean isFinish, Class<?> curcls, boolean isCurFinish) {
        if (cls != null) {
            Intent intent = new Intent();
            intent.setClass(BaseActivity.this, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
            // 是否关闭当前页面
            if (isFinish) {
                finish();
            }
            // Either flag finishes this activity, and the target is always started without a
            // result.
            if (isCurFinish) {
                finish();
            }
        }
    }

    /**
     * 在一个Activity中要跳转到另一个Activity中，先用Intent对象传递事件，然后调用startActivity()方法。
     *
     * @param cls      到某个页面
     * @param isFinish 是否关闭当前页面
     */
    public void jumpToPage(Class<?> cls, Bundle bundle, boolean isFinish) {
        // Starts without a result, so the request code 0 passed here is never used.
        jumpToPage(cls, bundle, false, 0, isFinish);
    }

    /**
     * 跳转页面
     */
    protected void jumpToPage(Class<?> cls){
        jumpToPage(cls, null, false,0,false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only on its down action and only when keyBack returns true;
        // otherwise it falls through to keyDown and then the framework.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_BACK
                && keyBack()) {
            return true;
        }

        if (mIsTryCatch) {
            try {
                if (keyDown(keyCode, event)) {
                    return true;
                }
                UtilLog.log(TAG, "keyDown()");
            } catch (Exception e) {
                // A caught exception is logged and the key goes on to super.onKeyDown as if
                // keyDown had returned false.
                UtilLog.log(TAG, "onKeyDown: " + e.getLocalizedMessage() + e.getMessage());
            }
        } else {
            if (keyDown(keyCode, event)) {
                return true;
            }
            UtilLog.log(TAG, "keyDown()");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键监听 默认什么都不执行,如有需要，子类自行实现
     */
    protected boolean keyBack() {
        return false;
    }

    protected boolean keyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress(final String content, final boolean canCanceled) {
        try {
            // Posting through runOnUiThread lets presenters call this from a background thread;
            // from the UI thread the Runnable runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ALiteLoadingDialog.showDialog(BaseActivity.this, content, 0, canCanceled, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ALiteLoadingDialog.hideDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 出错
     *
     * @param error 错误信息
     */
    @Override
    public void onError(String error) {
        final StringBuffer sbf = new StringBuffer();
        // A message that Util.isStringEmpty reports empty is replaced by the R.string.error text.
        if (!Util.isStringEmpty(error)) {
            sbf.append(error);
        } else {
            sbf.append(getResources().getString(R.string.error));
        }

        Util.showToast(BaseActivity.this, sbf.toString());
        // onError also hides the dialog, so a presenter that reports an error here need not call
        // hideProgress itself.
        hideProgress();
    }

    /**
     * 无网络
     */
    @Override
    public void noNetwork() {
        Util.showToast(BaseActivity.this, getResources().getString(R.string.no_network));
    }

    /**
     * 用户登录失效，跳转到登录界面
     */
    @Override
    public void onLoginExpired(final String message) {
        // Both the stored user and the in-memory Finals.user are cleared before moving to login.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().resetUser();
        }
        Finals.user = null;
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Util.tipToaskShort(BaseActivity.this, message);
                    // The current page is not finished here; it closes only if CLEAR_TOP finds an
                    // existing UILogin beneath it in the task.
                    jumpToPage(UILogin.class, null, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地存储的用户信息：在onResume()方法中调用
     */
    private void getLocalUser() {
        // The stored copy is read only when no user is in memory, so a user already set, for
        // example by GetUserInfoPresenter, is not overwritten here; null is passed as readObject's
        // default.
        if (Finals.user == null && MyApplication.getInstance() != null) {
            Finals.user = (User) MyApplication.getInstance().readObject("curr_user", null);
        }
    }
}
