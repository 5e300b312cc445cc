/*
 * Drives the personal-centre screens under Robolectric against the stub server, checking both the
 * app's current user in Finals.user and the records the server keeps. Each test signs in when it
 * needs a user, starts a screen and acts on its views. It then waits with waitFor for answers that
 * need a server round trip before asserting. A screen launched by another is reached through the
 * intent Robolectric recorded, and its result is fed back with receiveResult as onActivityResult
 * would be. One test swaps in a failing profile route and puts the normal user routes back in a
 * finally block.
 */
package com.jalrodex.ykc_ah.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_view.activities.FeedBackActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.new_view.activities.MyReqirementsActivity;
import com.jalrodex.ykc_ah.new_view.activities.UIMyMsg;
import com.jalrodex.ykc_ah.ui.login.UIBindAccount;
import com.jalrodex.ykc_ah.ui.main.UIAction;
import com.jalrodex.ykc_ah.ui.personcenter.UIHelpDetail;
import com.jalrodex.ykc_ah.ui.personcenter.UIHelpMain;
import com.jalrodex.ykc_ah.ui.personcenter.UIMyProfile;
import com.jalrodex.ykc_ah.ui.personcenter.UIMyProfileInput;
import com.jalrodex.ykc_ah.ui.personcenter.UISettings;
import com.jalrodex.ykc_ah.util.MD5;
import com.jalrodex.ykc_ah.util.PictureTools;
import com.melvetix.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.Reply;
import stubserver.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, linked accounts, settings, help, feedback, messages and station requests. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends UiTest {

    /**
     * Returns the server's stored JSON record for this user id; tests write labels into it before
     * signing in and read saved fields back from it.
     */
    private JsonObject user(String id) {
        return mServer.state().users.get(id);
    }

    /** The Me tab shows the certificate status and the car label each in its own view, and keeps the user when the profile query fails. */
    @Test
    public void meTabShowsBothLabelsAndKeepsUserWhenQueryFails() throws Exception {
        user("u1").addProperty("statusLabel", "审核中");
        user("u1").addProperty("brandLabel", "比亚迪");
        logIn();
        View me = meTab().getView();
        // Loading is asynchronous, so the test waits for the car label, then reads the certificate
        // status from its own view; if the two labels were swapped, one check would fail.
        waitFor(() -> "比亚迪".equals(((TextView) me.findViewById(R.id.tv_car_label)).getText().toString()));
        assertEquals("审核中", ((TextView) me.findViewById(R.id.tv_certificate_status)).getText().toString());

        // Set by the failing handler, so the test knows the app really sent the profile query
        // before it checks that the user survived the failure.
        AtomicBoolean asked = new AtomicBoolean();
        mServer.json("/profile/index.do", req -> {
            asked.set(true);
            return Reply.fail(102, "查询失败");
        });
        try {
            meTab();
            waitFor(asked::get);
            // Lets the failed reply be processed first; otherwise the check could run before the
            // app reacts and pass trivially.
            drainReplies();
            // Null-safe, so a cleared user fails as expected u1 but got null rather than with a
            // NullPointerException.
            assertEquals("u1", Finals.user == null ? null : Finals.user.getId());
        } finally {
            // Runs even when an assertion above throws, putting the normal user routes back on the
            // server.
            UserApi.register(mServer);
        }
    }

    @Test
    public void profileSavesNicknameGenderAndPickedAvatar() throws Exception {
        logIn("13900000001", "123456");
        UIMyProfile p = start(UIMyProfile.class);
        waitFor(() -> "测试用户".equals(text(p, R.id.tv_person_user_change_username)));
        click(p, R.id.ly_person_user_change_username);
        // The intent the row click launched; it starts the input screen and later lets
        // receiveResult route that screen's answer back to the profile.
        Intent toInput = shadowOf(p).getNextStartedActivity();
        UIMyProfileInput in = start(UIMyProfileInput.class, toInput);
        type(in, R.id.et_input, "小明");
        click(in, R.id.top_action);
        // Hands the input screen's result code and data to the profile; the new nickname stays
        // local there until the profile is saved.
        shadowOf(p).receiveResult(toInput, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        // 未保存的昵称不进当前用户
        assertEquals("测试用户", Finals.user.getNickName());
        click(p, R.id.ly_person_user_change_gender);
        popup().findViewById(R.id.btn_gender_woman).performClick();
        // Saving sends nickname and gender together; the server record is checked first, then the
        // local user, which updates only after the reply.
        click(p, R.id.top_action);
        waitFor(() -> "小明".equals(str(user("u1"), "nickName")) && "F".equals(str(user("u1"), "sex")));
        waitFor(() -> "小明".equals(Finals.user.getNickName()));

        // 头像: 相册选图, 裁剪后立即上传
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(p, R.id.headerImg);
        popup().findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(p).getNextStartedActivity();
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(p).getNextStartedActivity();
        // No crop app runs, so the test writes an 8 by 8 JPEG where the crop was told to write,
        // creating its folders first, giving the upload a file to send.
        File out = new File(PictureTools.cropImageUri.getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
        }
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload is done once the stored head image points at a URL on the stub server.
        waitFor(() -> str(user("u1"), "headImage").startsWith(mServer.url()));
    }

    private static String str(JsonObject o, String key) {
        return stubserver.State.str(o, key);
    }

    @Test
    public void linkSecondAccountThenSwitchToIt() throws Exception {
        // The server stores passwords as MD5 digests, so the second account holds the digest of
        // abc123.
        mServer.state().addUser("13900000002", new MD5().getMD5ofStr("abc123"));
        logIn("13900000001", "123456");
        UIBindAccount b = start(UIBindAccount.class);
        type(b, R.id.login_mobile, "13900000002");
        // A wrong password (abc124) must be refused, with the screen kept open, before the right
        // one links the account.
        type(b, R.id.login_pwd, "abc124");
        click(b, R.id.login_login);
        waitToast("账号或密码错误");
        type(b, R.id.login_pwd, "abc123");
        click(b, R.id.login_login);
        waitFor(b::isFinishing);
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());

        Fragment me = meTab();
        // The link shows in the current user as associate status 1; only then is the bottom row
        // tapped to switch to the linked account.
        waitFor(() -> "1".equals(Finals.user.getAssociateStatus()));
        me.getView().findViewById(R.id.tv_bottom).performClick();
        waitFor(() -> "13900000002".equals(Finals.user.getPhone()));
        waitFor(() -> texts(me.getView()).contains("13900000002"));
    }

    @Test
    public void settingsTogglesCoinsAndHomePage() throws Exception {
        logIn("13900000001", "123456");
        MainActivity m = start(MainActivity.class);
        UISettings s = start(UISettings.class);
        click(s, R.id.tbtn_switch);
        // The coins switch is saved on the server as coinsKey 1 and mirrored in the current user.
        waitFor(() -> "1".equals(str(user("u1"), "coinsKey")));
        assertEquals("1", Finals.user.getCoinsKey());
        click(s, R.id.tbtn_switch_home);
        // Passing true as the default means a missing preference fails the check; the switch must
        // store false.
        assertFalse(PreferencesUtil.readBoolean(s, "home_show_map", true));
        // MainActivity, started before the settings screen, must now have tab index 2 selected.
        assertEquals(2, m.getSelectIndex());
        assertTrue(text(s, R.id.tv_person_center_settings_version).contains("1.0.1"));
    }

    @Test
    public void helpPagesComeFromTheServer() throws Exception {
        UISettings s = start(UISettings.class);
        click(s, R.id.ly_person_center_settings_helps);
        UIHelpMain h = next(s, UIHelpMain.class);
        click(h, R.id.ly_person_center_setting_help2);
        UIHelpDetail d = next(h, UIHelpDetail.class);
        // The help detail's web view must load the guide page from the configured server.
        String url = shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(mServer.url() + "/doc/app/guide2.html", url);
        // Fetches the same URL to check the page is really served; the \A delimiter makes next()
        // return the whole stream.
        try (Scanner sc = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(sc.useDelimiter("\\A").next().contains("<title>充值</title>"));
        }
    }

    @Test
    public void feedbackNeedsTextAndIsStored() throws Exception {
        logIn("13900000001", "123456");
        FeedBackActivity f = start(FeedBackActivity.class);
        click(f, R.id.tv_submit);
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast());
        // A new char array is filled with NUL characters, so replacing them gives 501 copies of
        // one character, one over the 500 limit.
        type(f, R.id.et_feedback_content, new String(new char[501]).replace('\0', '好'));
        click(f, R.id.tv_submit);
        assertEquals("反馈内容不能大于500字", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_feedback_content, "充电桩屏幕看不清");
        click(f, R.id.tv_submit);
        waitFor(f::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals("充电桩屏幕看不清", str(mServer.state().list("suggestions").get(0).getAsJsonObject(), "content"));
    }

    @Test
    public void messagesListTheirCategoryAndOpenLinks() throws Exception {
        logIn("13900000001", "123456");
        Fragment me = meTab();
        me.getView().findViewById(R.id.top_action).performClick();
        UIMyMsg msg = next(me.getActivity(), UIMyMsg.class);
        waitFor(() -> texts(msg.getWindow().getDecorView()).contains("欢迎使用充电服务"));
        // Only messages of the listed category appear; the one from another category must stay
        // out.
        assertFalse(texts(msg.getWindow().getDecorView()).contains("充值送积分"));
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                msg.findViewById(R.id.lv_my_messages)).getRefreshableView();
        // Clicking the row at position 1 opens the action screen with that message's link as
        // contentUrl.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(msg).getNextStartedActivity();
        assertEquals(UIAction.class.getName(), open.getComponent().getClassName());
        assertEquals(mServer.url() + "/files/help.html", open.getStringExtra("contentUrl"));
    }

    @Test
    public void customerServiceCallsTheNumber() throws Exception {
        // No sign-in is needed; the service row asks for confirmation in a dialog before the call
        // intent starts.
        Fragment me = meTab();
        me.getView().findViewById(R.id.ly_person_service).performClick();
        dialogClick(R.id.btn_tip_dialog_ok);
        Intent call = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345678900", call.getDataString());
    }

    @Test
    public void stationRequestsOpenTheConfiguredPages() throws Exception {
        logIn("13900000001", "123456");
        MyReqirementsActivity r = start(MyReqirementsActivity.class);
        String url = shadowOf((WebView) r.findViewById(R.id.webview)).getLastLoadedUrl();
        // The station-request page URL carries the signed-in user's id u1 as a query parameter.
        assertEquals(mServer.url() + "/omp-app/#/StationDemandList?userId=u1", url);
        try (Scanner sc = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(sc.useDelimiter("\\A").next().contains("StationDemandCreate"));
        }
    }
}
