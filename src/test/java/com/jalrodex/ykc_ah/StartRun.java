/*
 * Builds each screen with Robolectric and passes the intent each screen started on to the next
 * one. Time passes through a real-time loop that keeps running the main looper, and waitStart
 * polls that loop until a screen starts another. show walks the visible view tree for texts and
 * renders the decor view into a PNG bitmap.
 */
package com.jalrodex.ykc_ah;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_view.activities.LoadingActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.ui.UserGuiderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the stand-in server is up and its address saved in the
 * server_url setting (TestApp, before MyApplication.onCreate); the launcher activity runs its
 * splash, the first-run guide is stepped through, and the main screen's texts are printed and
 * drawn to target/start-screen.png (the splash to target/start-splash.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartRun {

    @Test
    public void start() throws Exception {
        // Prints the server address read from settings, so the output shows which server the run
        // used.
        System.out.println("== server: " + MyApplication.getInstance().readString("server_url", ""));
        // 当前位置: 南京新街口附近
        AMapLocationClient.setTestFix(32.045, 118.780, 30f, "江苏省", "南京市", "320102");

        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        run(1500);
        show("splash", splash, "start-splash.png");
        // The started intent decides the path. If it targets UserGuiderActivity the guide is
        // stepped through first; otherwise it goes straight to MainActivity.
        Intent next = waitStart(splash);
        if (next.getComponent().getClassName().equals(UserGuiderActivity.class.getName())) {
            Activity guide = Robolectric.buildActivity(UserGuiderActivity.class, next).setup().get();
            show("guide", guide, null);
            // Keeps tapping the next button until the guide starts an activity. That intent then
            // builds the main screen.
            while ((next = shadowOf(guide).getNextStartedActivity()) == null) {
                guide.findViewById(R.id.btn_guide_next).performClick();
            }
        }
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(4000);
        show("main", main, "start-screen.png");
    }

    /**
     * Runs the main looper's pending tasks repeatedly for ms of real time, sleeping 20 ms between
     * passes so work on other threads can post its results.
     */
    private static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Polls in 100 ms steps until the activity has started another one and returns that intent. It
     * has no time limit.
     */
    private static Intent waitStart(Activity a) throws InterruptedException {
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) == null) {
            run(100);
        }
        return i;
    }

    private static void show(String name, Activity a, String png) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + ") shows:");
        printTexts(root);
        if (png != null) {
            // Renders the decor view at its laid-out size into an ARGB bitmap and writes it as
            // PNG. The target directory must already exist, since FileOutputStream does not create
            // directories.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File f = new File("target", png);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + f.getAbsolutePath());
        }
    }

    private static void printTexts(View v) {
        // Skips hidden views with their whole subtrees. Non-empty TextView texts, buttons
        // included, are printed depth-first in child order.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
