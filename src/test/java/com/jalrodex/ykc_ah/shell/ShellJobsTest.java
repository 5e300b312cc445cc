/*
 * Drives the app's shell screens under Robolectric against the server state held in mServer. It
 * covers the splash-to-guide-to-main start path, the main tabs and back key, the upgrade offer and
 * its download service, logout, an expired login, client parameters, the home ad popup, navigation
 * from a station row, the about and agreement pages, and the settings update check. Tests that
 * need other data edit server state first, then start an activity, click its views and wait on
 * conditions, reading started intents, toasts and dialogs through Robolectric shadows. setUp
 * resets the static refresh intervals, the charging-status flag and the location fix shared by
 * every test, and logIn writes a user both to Finals.user and to saved storage.
 */
package com.jalrodex.ykc_ah.shell;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_view.activities.AMapNavActivity;
import com.jalrodex.ykc_ah.new_view.activities.LoadingActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.service.service.UpdateService;
import com.jalrodex.ykc_ah.ui.UIUpgrade;
import com.jalrodex.ykc_ah.ui.UserGuiderActivity;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.login.UIProcalDetail;
import com.jalrodex.ykc_ah.ui.login.UIRegist;
import com.jalrodex.ykc_ah.ui.main.UIAction;
import com.jalrodex.ykc_ah.ui.personcenter.UISettings;
import com.jalrodex.ykc_ah.ui.set.UIAbout;
import com.jalrodex.ykc_ah.user.UiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell's jobs: start, guide, tabs, upgrade, logout, login expiry — against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest extends UiTest {
    /** UiTest's steps; waitFor moves the looper's clock with real time (timers run on other threads). */
    @Before
    public void setUp() throws Exception {
        // Sets the tick length inherited from UiTest to 20 ms.
        sTick = Duration.ofMillis(20);
        // Static globals survive between tests run in one JVM, so they are put back to known
        // values here; clientParamsApply relies on sChargingRefresh starting at 20000, so that a
        // later 5000 can only come from the server's client parameters.
        MyGlobal.sChargingRefresh = 20 * 1000;
        MyGlobal.sChargeRefreshInterval = 30 * 1000;
        MyGlobal.needShowChargingStatus = true;
        // Clears any fix set by an earlier test and zeroes Finals.Lbsx and Lbsy, so each test
        // starts with no location; stationRowNavigatesFromTheCurrentFix expects navigation to be
        // refused until it sets its own fix.
        AMapLocationClient.clearTestFix();
        Finals.Lbsx = Finals.Lbsy = 0;
    }

    /**
     * Builds the user from a deep copy of the server's u1 record with only its id replaced, so
     * changing the copy leaves u1 in server state untouched; expiredLoginReturnsToLogin passes an
     * id other than u1's and expects to be sent back to login.
     */
    private User logIn(String id) {
        JsonObject u = mServer.state().users.get("u1").deepCopy();
        u.addProperty("id", id);
        User user = new Gson().fromJson(u, User.class);
        Finals.user = user;
        // Saved under "curr_user" as well as set in Finals.user; the logout test checks that both
        // are cleared.
        MyApplication.getInstance().saveObject("curr_user", user);
        return user;
    }

    @Test
    public void firstRunGoesFromSplashThroughGuideToMain() throws Exception {
        // On a first run the "first" flag has never been saved, so readBoolean falls back to its
        // default of true and the skip leads to the guide rather than to main.
        final LoadingActivity a = start(LoadingActivity.class);
        final TextView skip = a.findViewById(R.id.tv_loading_skip);
        // 广告回来后开始倒计时
        waitFor(() -> skip.getText().toString().startsWith("跳过 "));
        // Once the countdown label shows, the loading ads have been fetched and stored in
        // MyGlobal, so the first ad's title can be read here.
        assertEquals("欢迎使用", MyGlobal.getAds().getLoading().get(0).getTitle());
        skip.performClick();
        assertEquals(UserGuiderActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());

        // The guide is started from the intent the splash sent, as a real launch would start it.
        UserGuiderActivity g = start(UserGuiderActivity.class, shadowOf(a).getNextStartedActivity());
        Button next = g.findViewById(R.id.btn_guide_next);
        // Two taps on next reach the last page, whose button text changes; the "first" flag stays
        // true until the third tap, which opens main and saves it as false.
        next.performClick();
        next.performClick();
        assertEquals("立即体验", next.getText().toString());
        assertTrue(MyApplication.getInstance().readBoolean("first", true));
        next.performClick();
        assertEquals(MainActivity.class.getName(), started(g));
        assertFalse(MyApplication.getInstance().readBoolean("first", true));
    }

    @Test
    public void laterRunCountsDownToMain() throws Exception {
        // With "first" saved as false the splash skips the guide, and since nothing is tapped,
        // reaching main shows that the countdown ends on its own.
        MyApplication.getInstance().saveBoolean("first", false);
        final LoadingActivity a = start(LoadingActivity.class);
        waitFor(() -> started(a) != null);
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void tabsSwitchBetweenMapMeAndList() throws Exception {
        MainActivity m = start(MainActivity.class);
        // Tab indexes as asserted here: 0 is the map, 1 is me and 2 is the station list.
        assertEquals(0, m.getSelectIndex());
        Fragment map = m.getSupportFragmentManager().findFragmentByTag("tab_map");
        assertTrue(map.isVisible());

        m.findViewById(R.id.rb_main_me).performClick();
        // Fragment show and hide happen after the click, so the looper is drained before
        // visibility is checked.
        idle();
        assertEquals(1, m.getSelectIndex());
        assertTrue(map.isHidden());
        assertTrue(m.getSupportFragmentManager().findFragmentByTag("tab_me").isVisible());

        // Home followed by the map's stations button swaps the home slot to the list fragment,
        // index 2.
        m.findViewById(R.id.rb_main_home).performClick();
        map.getView().findViewById(R.id.tv_stations).performClick();
        idle();
        assertEquals(2, m.getSelectIndex());
        Fragment list = m.getSupportFragmentManager().findFragmentByTag("tab_list");
        assertTrue(list.isVisible());
        // 首页标签回到最后一次显示的首页(列表)
        m.findViewById(R.id.rb_main_me).performClick();
        m.findViewById(R.id.rb_main_home).performClick();
        idle();
        assertEquals(2, m.getSelectIndex());
        // The list's own stations button flips home back to the map, index 0.
        list.getView().findViewById(R.id.tv_stations).performClick();
        assertEquals(0, m.getSelectIndex());
        // 返回键: 询问是否退出
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确认退出易充得?", ((TextView) ShadowAlertDialog.getLatestDialog().getWindow()
                .getDecorView().findViewById(R.id.textView_dialog_content)).getText().toString());
        // The back key only opens the confirm dialog; the activity stays open until that dialog is
        // answered.
        assertFalse(m.isFinishing());
    }

    @Test
    public void newVersionIsOfferedDownloadedAndHandedToInstaller() throws Exception {
        // Raising the server's latestVersion code to 102 makes the startup check offer an upgrade;
        // with the seeded code, the settings test gets the up-to-date toast instead.
        mServer.state().seed.getAsJsonObject("latestVersion").addProperty("versionCode", "102");
        final MainActivity m = start(MainActivity.class);
        waitFor(() -> UIUpgrade.class.getName().equals(started(m)));

        UIUpgrade up = start(UIUpgrade.class, shadowOf(m).getNextStartedActivity());
        assertEquals("发现新版本，是否更新？", ((TextView) up.findViewById(R.id.up_msg)).getText().toString());
        up.findViewById(R.id.textView_up_now).performClick();
        // The update button starts UpdateService through the application context, so the service
        // intent is read from the application's shadow, not from the upgrade activity.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

        // The service is created and given a start command by hand, and the test then waits until
        // the install intent appears on the application.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content behind the install intent's URI must hold as many bytes as app.apk in the
        // server files under the working directory.
        File apk = new File(new File(System.getProperty("user.dir")), "stubs/server/files/app.apk");
        assertEquals(apk.length(), RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(install.getData()).available());
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // The URL names a file the server does not have, so the service must show the failure
        // toast and start no install activity.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra("url", mServer.url() + "/files/missing.apk");
        Robolectric.buildService(UpdateService.class, i).create().startCommand(0, 1);
        waitFor(() -> "版本下载失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void logoutClearsUserResetsPushChannelAndOpensLogin() throws Exception {
        // After the confirm tap, the user is cleared in memory and in storage, login opens and
        // settings finishes; the push channel reset reaches the server later, so the test waits
        // until u1's channelId reads -1.
        logIn("u1");
        UISettings s = start(UISettings.class);
        s.findViewById(R.id.ly_person_center_settings_logout).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getWindow().getDecorView().findViewById(R.id.btn_tip_dialog_ok).performClick();

        assertNull(Finals.user);
        assertNull(MyApplication.getInstance().readObject("curr_user", null));
        assertEquals(UILogin.class.getName(), started(s));
        assertTrue(s.isFinishing());
        waitFor(() -> "-1".equals(stubserver.State.str(mServer.state().users.get("u1"), "channelId")));
    }

    @Test
    public void expiredLoginReturnsToLogin() throws Exception {
        // A saved user whose id is not u1 makes main clear Finals.user, toast that the login has
        // expired and open login.
        logIn("gone");
        final MainActivity m = start(MainActivity.class);
        waitFor(() -> UILogin.class.getName().equals(started(m)));
        assertNull(Finals.user);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clientParamsApply() throws Exception {
        start(MainActivity.class);
        // 客户端参数: 秒 → 毫秒
        waitFor(() -> MyGlobal.sChargingRefresh == 5000);
        assertEquals(60000, MyGlobal.sChargeRefreshInterval);
    }

    @Test
    public void homeAdPopsUpOnceAndOpensItsLink() throws Exception {
        // Adds a homePage ad to the server's ads list, with its image and link both pointing at
        // files the server serves.
        JsonObject ad = new JsonObject();
        ad.addProperty("placement", "homePage");
        ad.addProperty("cityCode", "");
        ad.addProperty("imageUrl", mServer.state().url("files/ad.png"));
        ad.addProperty("url", mServer.state().url("files/help.html"));
        ad.addProperty("title", "充电优惠");
        mServer.state().list("ads").add(ad);

        final MainActivity m = start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Tapping the ad image closes the dialog and opens UIAction, which shows the ad's title
        // and loads its url in the web view.
        d.getWindow().getDecorView().findViewById(R.id.iv_home_ad).performClick();
        assertFalse(d.isShowing());
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UIAction.class.getName(), link.getComponent().getClassName());

        UIAction page = start(UIAction.class, link);
        assertEquals("充电优惠", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        assertEquals(ad.get("url").getAsString(),
                shadowOf((WebView) page.findViewById(R.id.wv_action)).getLastLoadedUrl());
        // 列表首页也会回报广告, 仍只弹一次
        m.updateHomeAd();
        // Calling updateHomeAd again leaves the same dialog as the latest one, so no second popup
        // is built.
        assertEquals(d, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void stationRowNavigatesFromTheCurrentFix() throws Exception {
        final MainActivity m = start(MainActivity.class);
        // Switches straight to the list tab, then waits until a row's navigation button exists,
        // since rows arrive from the server.
        m.selectTab(2);
        idle();
        final Fragment list = m.getSupportFragmentManager().findFragmentByTag("tab_list");
        waitFor(() -> list.getView().findViewById(R.id.fy_navigation) != null);
        // 还没有定位: 拒绝导航
        list.getView().findViewById(R.id.fy_navigation).performClick();
        assertEquals("定位信息错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(m));

        // Once a fix is set, the app copies its latitude into Finals.Lbsy; the nav intent then
        // carries 32.045 as start_lat, compared within 1e-9.
        AMapLocationClient.setTestFix(32.045, 118.780, 30f, "江苏省", "南京市", "320102");
        waitFor(() -> Finals.Lbsy == 32.045);
        list.getView().findViewById(R.id.fy_navigation).performClick();
        Intent nav = shadowOf(m).getNextStartedActivity();
        assertEquals(AMapNavActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(32.045, nav.getDoubleExtra("start_lat", 0), 1e-9);

        AMapNavActivity a = start(AMapNavActivity.class, nav);
        // Only checks that the navigation screen shows its straight-line distance text.
        assertTrue(((TextView) a.findViewById(R.id.tv_nav_info)).getText().toString().contains("直线距离约 "));
    }

    @Test
    public void aboutPageAndAgreementOpenFromTheirScreens() throws Exception {
        // Settings opens the about page, whose label shows version 1.0.1; register opens the
        // agreement page, and that page's back button finishes it.
        UISettings s = start(UISettings.class);
        s.findViewById(R.id.ly_person_center_settings_about_us).performClick();
        UIAbout about = start(UIAbout.class, shadowOf(s).getNextStartedActivity());
        assertEquals("充电 V1.0.1", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        UIRegist r = start(UIRegist.class);
        r.findViewById(R.id.login_procol).performClick();
        UIProcalDetail p = start(UIProcalDetail.class, shadowOf(r).getNextStartedActivity());
        assertTrue(((TextView) p.findViewById(R.id.tv_procal_content)).getText().toString().startsWith("本协议为"));
        p.findViewById(R.id.top_back).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void settingsUpdateCheckSaysUpToDateOrOffersTheNewVersion() throws Exception {
        final UISettings s = start(UISettings.class);
        // With the seeded version the check only toasts and starts nothing; after versionCode is
        // raised to 102, the same button opens UIUpgrade, so the check asks the server on every
        // tap.
        s.findViewById(R.id.ly_person_center_setting_checkupdate).performClick();
        waitFor(() -> "您当前使用的是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(s));

        mServer.state().seed.getAsJsonObject("latestVersion").addProperty("versionCode", "102");
        s.findViewById(R.id.ly_person_center_setting_checkupdate).performClick();
        waitFor(() -> UIUpgrade.class.getName().equals(started(s)));
    }
}
