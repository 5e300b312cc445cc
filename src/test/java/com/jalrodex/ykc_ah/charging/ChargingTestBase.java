package com.jalrodex.ykc_ah.charging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the charging and car tests: the stand-in, waiting for replies, clicking, reading. */
public abstract class ChargingTestBase {
    protected StubServer mServer;

    @Before
    public void resetServer() throws Exception {
        mServer = StubServer.shared();
        mServer.reset();
        Finals.user = null;
    }

    /** The seed user u1 as the app stores it after signing in. */
    protected User logIn() {
        User user = new Gson().fromJson(mServer.state().users.get("u1"), User.class);
        Finals.user = user;
        MyApplication.getInstance().saveObject("curr_user", user);
        return user;
    }

    /**
     * Runs the main looper until cond holds; replies come from worker threads. The looper's clock
     * moves 0.5 s a round, so the screens' timed polls run too.
     */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end)
                fail("timed out; toast " + ShadowToast.getTextOfLatestToast() + ", dialog " + dialogText());
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T start(Class<T> cls, Bundle extras) {
        Intent i = new Intent(MyApplication.getInstance(), cls);
        if (extras != null) i.putExtras(extras);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Opens the activity a screen started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName()))
            fail("expected " + cls.getSimpleName() + ", got " + i);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Clicks as a user would, not faster than the screens' "fast click" guard (500 ms) lets through. */
    static void click(View v) {
        try {
            Field last = com.melvetix.utils.Util.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Every visible text of a view tree, joined with "|". */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** Clicks the button with that text in the latest dialog. */
    static void clickInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), label);
        if (v == null) fail("no " + label + " in dialog " + dialogText() + "; toast " + ShadowToast.getTextOfLatestToast()
                + "; user " + (Finals.user == null ? null : Finals.user.getBoundStatus()));
        click(v);
    }

    static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }
}
