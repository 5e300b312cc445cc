package com.jalrodex.ykc_ah.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.ui.login.UILogin;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the screen tests: the stand-in, waiting for replies, typing and clicking. */
public abstract class UiTest {
    protected StubServer mServer;
    /** How far waitFor moves the looper's clock a round (zero: it only runs what is due). */
    protected static Duration sTick;

    @Before
    public void resetServer() throws Exception {
        mServer = StubServer.shared();
        mServer.reset();
        Finals.user = null;
        PermissionsUtil.reset();
        sTick = Duration.ZERO;
    }

    /** Signs in the seeded user u1 as the app stores it after signing in (the sign-in screen has its own tests). */
    protected User logIn() {
        User u = new Gson().fromJson(mServer.state().users.get("u1"), User.class);
        Finals.user = u;
        MyApplication.getInstance().saveObject("curr_user", u);
        return u;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest popup window's content. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The latest dialog's window, or null. */
    protected static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.getWindow().getDecorView();
    }

    /** The Me tab of the main screen (it loads the user's permissions and balances). */
    protected static Fragment meTab() {
        MainActivity m = start(MainActivity.class);
        m.findViewById(R.id.rb_main_me).performClick();
        idle();
        return m.getSupportFragmentManager().findFragmentByTag("tab_me");
    }

    /** Types into a field of the dialog shown last. */
    static void dialogText(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    /** Clicks a view of the dialog shown last. */
    protected static void dialogClick(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** Lets replies still under way reach their screens before the next test starts. */
    @After
    public void drainReplies() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            idle();
        }
    }

    /** Runs the main looper, its clock moving sTick a round, until cond holds (replies arrive from worker threads). */
    protected static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(sTick);
            if (cond.call()) return;
            if (System.currentTimeMillis() > end)
                fail("timed out; toast " + ShadowToast.getTextOfLatestToast() + ", dialog " + dialogTexts());
            Thread.sleep(20);
        }
    }

    protected static void waitToast(String text) throws Exception {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent i) {
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Opens the activity a screen started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName()))
            fail("expected " + cls.getSimpleName() + ", got " + i);
        return start(cls, i);
    }

    protected static String started(Activity from) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every text shown in a view tree, joined with "|". */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    protected static String dialogTexts() {
        return dialog() == null ? "" : texts(dialog());
    }

    /** Signs in through the sign-in screen against the stand-in. */
    protected static void logIn(String phone, String pwd) throws Exception {
        Finals.user = null;
        UILogin login = start(UILogin.class);
        type(login, R.id.login_mobile, phone);
        type(login, R.id.login_pwd, pwd);
        click(login, R.id.login_login);
        // 登录完成: 已认证车辆时关闭, 否则提示绑定
        waitFor(() -> login.isFinishing() || dialogTexts().contains("暂不绑定"));
    }
}
