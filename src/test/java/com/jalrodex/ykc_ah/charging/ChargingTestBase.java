package com.jalrodex.ykc_ah.charging;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.user.UiTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the charging tests beyond UiTest's: clicks past the fast-click guard, dialog buttons by text. */
public abstract class ChargingTestBase extends UiTest {
    /** The looper's clock moves 0.5 s a waitFor round, so the screens' timed polls run too. */
    @Before
    public void tickHalfSeconds() {
        sTick = Duration.ofMillis(500);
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
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks the button with that text in the latest dialog. */
    static void clickInDialog(String label) {
        View v = dialog() == null ? null : find(dialog(), label);
        if (v == null) fail("no " + label + " in dialog " + dialogTexts() + "; toast " + ShadowToast.getTextOfLatestToast()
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
