/*
 * Robolectric tests for the wallet: the balance, the statement and its filter, withdrawal, card
 * recharge and online recharge, run as u1 against the stub server. Balances are read back from the
 * server account with balance(), so the tests check what the server stored. The screens guard
 * against quick repeated taps. The tests get past those guards either by sleeping or by resetting
 * the withdraw screen's last-click field through reflection.
 */
package com.jalrodex.ykc_ah.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.ui.pay.UICardRecharge;
import com.jalrodex.ykc_ah.ui.pay.UIPay;
import com.jalrodex.ykc_ah.ui.pay.UITiXian;
import com.jalrodex.ykc_ah.ui.personcenter.UIMyAccount;
import com.jalrodex.ykc_ah.ui.personcenter.UIMyAccountFirm;
import com.jalrodex.ykc_ah.wxapi.WXEntryActivity;
import com.jalrodex.ykc_ah.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Balance, statement, withdraw, recharge (unpaid hand-offs, WeChat callback), card recharge. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends UiTest {

    /**
     * Reads one field of u1's account in the server state as a string, such as "usefull" or
     * "cardvalue".
     */
    private String balance(String key) {
        return stubserver.State.str(mServer.state().account("u1"), key);
    }

    @Test
    public void statementWithoutFlowsThenCardRechargeListed() throws Exception {
        logIn("13900000001", "123456");
        Fragment me = meTab();
        // Permission "13" gates the wallet entry; waiting on it ensures the Me tab has loaded.
        waitFor(() -> PermissionsUtil.hasPermission("13"));
        me.getView().findViewById(R.id.ly_person_wallet).performClick();
        UIMyAccount a = next(me.getActivity(), UIMyAccount.class);
        waitFor(() -> "¥ 100.00".equals(text(a, R.id.tv_account0)));
        // Before any recharge, the statement either is empty or lists no recharge.
        assertTrue(texts(a.findViewById(R.id.lv_can_withdraw)).isEmpty() || !texts(a.findViewById(R.id.lv_can_withdraw)).contains("充值"));

        UIPay pay = start(UIPay.class);
        click(pay, R.id.tv_card_recharge);
        UICardRecharge c = next(pay, UICardRecharge.class);
        click(c, R.id.btn_card_charge);
        assertEquals("充值卡密码不能为空!", ShadowToast.getTextOfLatestToast());
        // Waits past the screen's repeated-tap interval, so the next tap is not dropped.
        Thread.sleep(600); // 防连点间隔
        type(c, R.id.et_card_charge, "6200000000000009");
        click(c, R.id.btn_card_charge);
        waitToast("充值卡密码错误");
        Thread.sleep(600);
        type(c, R.id.et_card_charge, "6200000000000001");
        click(c, R.id.btn_card_charge);
        waitFor(c::isFinishing);
        // The accepted card adds 100.00 to the discount balance ("cardvalue").
        assertEquals("100.00", balance("cardvalue"));

        // 充值后回到账户页重新加载: 优惠余额和流水
        stubserver.MoneyApi.addFlow(mServer.state(), "u1", "充电消费", "1", "-5.00"); // 如充电结算
        // Together with the card recharge, this gives three flows; the header makes the adapter
        // count 4.
        stubserver.MoneyApi.addFlow(mServer.state(), "u1", "账户充值", "1", "+50.00"); // 如在线充值
        UIMyAccount b = start(UIMyAccount.class);
        // tv_account1 shows the discount balance that the card recharge added.
        waitFor(() -> "¥ 100.00".equals(text(b, R.id.tv_account1)));
        ListView rows = ((PullToRefreshListView) b.findViewById(R.id.lv_can_withdraw)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
        // 筛选: 只看充值 (source 2), 两个账户的都在
        click(b, R.id.top_action);
        // The recharge filter leaves the header plus the two recharge flows: online and card.
        popup().findViewById(R.id.btn_pop_stream_type_recharge).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 3);
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("账户充值"));
        assertTrue(texts(rows.getAdapter().getView(2, null, rows)).contains("充值卡充值"));
        // 只看消费 (source 1)
        click(b, R.id.top_action);
        // The consume filter leaves the header plus the one consumption flow.
        popup().findViewById(R.id.btn_pop_stream_type_consume).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("充电消费"));
    }

    @Test
    public void companyAccountShowsItsCardBalance() throws Exception {
        JsonObject menus = new JsonObject();
        // Menu keys "22" and "21" grant the permissions that make the wallet entry open the
        // company account screen.
        menus.addProperty("22", "优惠账户");
        menus.addProperty("21", "优惠账户充值");
        mServer.state().users.get("u1").add("menus", menus);
        mServer.state().account("u1").addProperty("cardvalue", "35.5");
        logIn("13900000001", "123456");
        Fragment me = meTab();
        waitFor(() -> PermissionsUtil.hasPermission("22"));
        me.getView().findViewById(R.id.ly_person_wallet).performClick();
        UIMyAccountFirm f = next(me.getActivity(), UIMyAccountFirm.class);
        // A "cardvalue" of 35.5 is shown with two decimals.
        waitFor(() -> "¥35.50".equals(text(f, R.id.tv_user_usefull)));
    }

    @Test
    public void withdrawChecksTheAmountAndLowersTheBalance() throws Exception {
        logIn("13900000001", "123456");
        Bundle extras = new Bundle();
        extras.putString("can_withdraw", "100.00");
        // "can_withdraw" sets the upper limit, here 100.00, that the amount is checked against.
        UITiXian t = start(UITiXian.class, new android.content.Intent(RuntimeEnvironment.getApplication(), UITiXian.class).putExtras(extras));
        // Each case breaks one rule: an amount of 0, an amount of 200 above 100.00, and a
        // 2-character reason below the 5-character minimum.
        String[][] cases = {{"0", "够五个字的理由", "提现金额不能为0"}, {"200", "够五个字的理由", "提现金额不能大于可提现金额"},
                {"30", "太短", "提现理由不能少于5个字符"}};
        for (String[] c : cases) {
            type(t, R.id.et_withdraw_money, c[0]);
            type(t, R.id.et_withdraw_reason, c[1]);
            waited(t);
            click(t, R.id.top_action);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The amount field still holds 30 from the last case, so 100.00 - 30 leaves 70.00.
        type(t, R.id.et_withdraw_reason, "暂时不用充电了");
        waited(t);
        click(t, R.id.top_action);
        dialogClick(R.id.btn_tip_dialog_ok);
        waitFor(() -> "70.00".equals(balance("usefull")));
        // The flow list starts empty after reset, so the withdrawal flow is at index 0 with type
        // "2".
        JsonObject flow = mServer.state().list("flows").get(0).getAsJsonObject();
        assertEquals("2", stubserver.State.str(flow, "type"));
        assertEquals("-30.00", stubserver.State.str(flow, "amount"));
    }

    /** The withdraw screen drops taps within 3 s of the last one: act as if that time had passed. */
    private static void waited(UITiXian t) throws Exception {
        // Setting lastClickMills to 0 puts the last tap 3 s or more in the past, so the next tap
        // counts.
        java.lang.reflect.Field f = UITiXian.class.getDeclaredField("lastClickMills");
        f.setAccessible(true);
        f.setLong(t, 0);
    }

    /** Picks an amount and a pay type on UIPay, submits and accepts the recharge agreement. */
    private static void pay(UIPay p, int typeButton) throws Exception {
        Thread.sleep(600); // 防连点间隔
        android.widget.GridView grid = p.findViewById(R.id.gv_pay_value);
        // Taps the first amount chip in the grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_pay_value).performClick();
        click(p, R.id.ly_pay_type);
        popup().findViewById(typeButton).performClick();
        click(p, R.id.tv_pay_submit);
        // Each submit shows the recharge agreement dialog, which must be accepted to start the
        // payment.
        dialogClick(R.id.btn_tip_dialog_ok); // 充值协议
    }

    @Test
    public void onlineRechargeStaysUnpaidUntilWeChatReportsSuccess() throws Exception {
        logIn("13900000001", "123456");
        Fragment me = meTab();
        waitFor(() -> PermissionsUtil.hasPermission("12"));
        me.getView().findViewById(R.id.chongzhiTv).performClick();
        UIPay p = next(me.getActivity(), UIPay.class);
        // The amounts load asynchronously; four chips mean the list has arrived.
        waitFor(() -> ((android.widget.GridView) p.findViewById(R.id.gv_pay_value)).getAdapter().getCount() == 4);
        click(p, R.id.tv_pay_submit);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        // Each payment channel fails here without crediting anything, so the balance stays at
        // 100.00.
        pay(p, R.id.btn_pop_recharge_wx);
        waitToast("您还未安装微信客户端，无法完成支付");
        pay(p, R.id.btn_pop_recharge_alipay);
        waitToast("您取消了充值操作");
        pay(p, R.id.btn_pop_recharge_unionpay);
        waitToast("未安装银联支付控件，无法完成支付");
        assertEquals("100.00", balance("usefull"));

        // 只有测试自己送来的微信支付成功回调才让余额增加
        WXPayEntryActivity w = start(WXPayEntryActivity.class);
        // One response object is reused. Its errCode alone decides the result shown by each new
        // WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        w.onResp(resp);
        assertEquals("您取消了充值操作", text(w, R.id.tv_recharge_result));
        WXPayEntryActivity ok = start(WXPayEntryActivity.class);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        ok.onResp(resp);
        waitFor(() -> dialogTexts().contains("充值成功"));
        // The success callback credits the pending recharge, raising the balance from 100.00 to
        // 150.00.
        assertEquals("150.00", balance("usefull"));
        // 同一订单不能再次入账
        start(WXPayEntryActivity.class).onResp(resp);
        // Delivering the same success again is refused with a toast, and the balance is unchanged.
        waitToast("该订单已充值");
        assertEquals("150.00", balance("usefull"));
    }

    @Test
    public void weChatEntryClosesOnAnyResponse() {
        WXEntryActivity e = start(WXEntryActivity.class);
        // WXEntryActivity finishes on a plain PayResp; the test checks only that it closes.
        e.onResp(new PayResp());
        assertTrue(e.isFinishing());
    }
}
