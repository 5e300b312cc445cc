/*
 * Exercises sign-in, registration, password reset and change, and the Me tab under Robolectric
 * against the stub server, checking the toasts, the current user in Finals.user and what the
 * server stored. Checks the screen makes locally are asserted right after a click, while answers
 * that need the server are awaited with waitToast or waitFor. SMS codes are read from the server
 * state with UserApi.smsCode, so registration and reset finish without a phone. Started activities
 * are read back most recent first.
 */
package com.jalrodex.ykc_ah.user;

import android.support.v4.app.Fragment;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_view.activities.InputCarNoActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.login.UIRegist;
import com.jalrodex.ykc_ah.ui.personcenter.UIChangePwd;
import com.jalrodex.ykc_ah.ui.personcenter.UIForgetPwd;
import com.jalrodex.ykc_ah.ui.personcenter.UIMyAccount;
import com.jalrodex.ykc_ah.ui.personcenter.UIMyCoupon;
import com.jalrodex.ykc_ah.ui.personcenter.UISettings;
import com.jalrodex.ykc_ah.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration, passwords and the personal centre against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest extends UiTest {

    @Test
    public void signInAnswersEmptyWrongUnknownAndRight() throws Exception {
        UILogin a = start(UILogin.class);
        click(a, R.id.login_login);
        // Checks run in order: an empty account is reported before the password is looked at.
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_mobile, "13900000001");
        click(a, R.id.login_login);
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_pwd, "wrong1");
        click(a, R.id.login_login);
        // A wrong password is judged by the server, hence the wait.
        waitToast("账号或密码错误");
        // The password is still wrong1, yet an unknown phone is reported as a missing account
        // rather than a wrong password.
        type(a, R.id.login_mobile, "13900000099");
        click(a, R.id.login_login);
        waitToast("账号不存在");
        // None of the failed attempts may leave a current user behind.
        assertNull(Finals.user);

        type(a, R.id.login_mobile, "13900000001");
        type(a, R.id.login_pwd, "123456");
        click(a, R.id.login_login);
        waitFor(() -> Finals.user != null);
        assertEquals("u1", Finals.user.getId());
        // 未认证车辆: 提示绑定
        assertTrue(dialogTexts().contains("认证"));
    }

    @Test
    public void registerNeedsTheSmsCodeThenOpensMainAndPlate() throws Exception {
        UIRegist a = start(UIRegist.class);
        type(a, R.id.login_mobile, "13900000123");
        click(a, R.id.b_sendcode);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        // Reads the code the server made for this phone; registration uses kind 1, while the reset
        // test uses kind 2.
        String code = UserApi.smsCode(mServer.state(), "13900000123", "1");
        type(a, R.id.regist_code, code);
        type(a, R.id.regist_pwd, "abc123");
        click(a, R.id.login_register);
        // The agreement box starts unchecked, and registering without it is refused locally.
        assertEquals("您没有同意用户协议,不能注册!", ShadowToast.getTextOfLatestToast());

        click(a, R.id.login_procol_check);
        click(a, R.id.login_register);
        waitFor(() -> Finals.user != null);
        assertEquals("13900000123", Finals.user.getPhone());
        // The server keeps the MD5 digest of the password, in the format PasswordMd5Test pins.
        assertEquals(new MD5().getMD5ofStr("abc123"), mServer.state().passwords.get(Finals.user.getId()));
        // 最近启动的在前: 先首页, 再车牌录入
        assertEquals(InputCarNoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), started(a));
    }

    @Test
    public void registerRejectsBadPhoneWrongCodeAndWeakPassword() throws Exception {
        UIRegist a = start(UIRegist.class);
        // Ten digits starting with 2 fail the phone check before any other field is looked at.
        type(a, R.id.login_mobile, "2390000012");
        click(a, R.id.login_register);
        assertEquals("手机号有错误!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_mobile, "13900000124");
        type(a, R.id.regist_code, "000000");
        type(a, R.id.regist_pwd, "abc");
        click(a, R.id.login_procol_check);
        click(a, R.id.login_register);
        // The three-character password is refused locally, before the wrong code can reach the
        // server.
        assertEquals("密码格式有误，密码由6-16位数字和字母组成，区分大小写!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.regist_pwd, "abc123");
        click(a, R.id.login_register);
        waitToast("验证码错误");
        // The wrong code leaves no account behind for the new number.
        assertNull(mServer.state().userByPhone("13900000124"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        UIForgetPwd a = start(UIForgetPwd.class);
        type(a, R.id.login_mobile, "13900000001");
        click(a, R.id.b_sendcode);
        // Sending the code is asynchronous, so the test waits until the server holds a reset code.
        waitFor(() -> UserApi.smsCode(mServer.state(), "13900000001", "2") != null);
        type(a, R.id.regist_code, UserApi.smsCode(mServer.state(), "13900000001", "2"));
        type(a, R.id.regist_pwd, "new123");
        click(a, R.id.btn_pwd_change);
        // Signing in with the new password afterwards proves the server changed it.
        waitFor(() -> UILogin.class.getName().equals(started(a)));
        logIn("13900000001", "new123");
        assertEquals("u1", Finals.user.getId());
    }

    @Test
    public void changedPasswordLogsOutAndAsksForSignIn() throws Exception {
        logIn("13900000001", "123456");
        UIChangePwd a = start(UIChangePwd.class);
        type(a, R.id.et_change_pwd_old_pwd, "654321");
        type(a, R.id.et_change_pwd_new_pwd, "abc789");
        type(a, R.id.et_change_pwd_new_pwd_again, "abc789");
        click(a, R.id.top_action);
        // The old password is checked by the server, hence the wait.
        waitToast("原密码错误");
        type(a, R.id.et_change_pwd_old_pwd, "123456");
        type(a, R.id.et_change_pwd_new_pwd, "abc789");
        type(a, R.id.et_change_pwd_new_pwd_again, "abc780");
        click(a, R.id.top_action);
        // A mismatched confirmation is refused locally; only one character of the message is
        // checked.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不"));
        type(a, R.id.et_change_pwd_new_pwd_again, "abc789");
        click(a, R.id.top_action);
        // A successful change clears the current user and starts the main screen and the sign-in
        // screen, read back most recent first.
        waitFor(() -> Finals.user == null);
        assertEquals(UILogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals(new MD5().getMD5ofStr("abc789"), mServer.state().passwords.get("u1"));
    }

    @Test
    public void personalCentreShowsUserBalancesAndOpensRows() throws Exception {
        logIn("13900000001", "123456");
        MainActivity m = start(MainActivity.class);
        m.findViewById(R.id.rb_main_me).performClick();
        idle();
        Fragment me = m.getSupportFragmentManager().findFragmentByTag("tab_me");
        // Balances arrive asynchronously; the test waits for ¥ 100.00 before reading all texts at
        // once.
        waitFor(() -> texts(me.getView()).contains("¥ 100.00"));
        String shown = texts(me.getView());
        // The collected texts are the failure message, so a missing name prints what was on
        // screen.
        assertTrue(shown, shown.contains("测试用户"));
        me.getView().findViewById(R.id.ly_person_wallet).performClick();
        assertEquals(UIMyAccount.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        me.getView().findViewById(R.id.ly_person_coupon).performClick();
        assertEquals(UIMyCoupon.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        me.getView().findViewById(R.id.ly_person_settings).performClick();
        assertEquals(UISettings.class.getName(), started(m));
    }
}
