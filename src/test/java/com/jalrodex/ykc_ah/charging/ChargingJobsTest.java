/*
 * Robolectric tests that drive the charging screens end to end against the server held in mServer.
 * They cover choosing a pile by number, starting, following and stopping a charge, and checking
 * the settled or unpaid record, plus the ground-lock prompt, the home banner and running list,
 * per-period pricing and refusal paths. typePile and startCharging hold the shared opening steps.
 * Charging progress comes from moving the server's clock with ChargingApi.advanceClock rather than
 * from real waiting. Each test calls logIn first, and the assertions read and set the balance of
 * account "u1" in the server state.
 */
package com.jalrodex.ykc_ah.charging;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_view.activities.ChargingRecordsActivity;
import com.jalrodex.ykc_ah.new_view.activities.InputPileNoActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.ui.charging.UIChargeRecordDetails;
import com.jalrodex.ykc_ah.ui.charging.UIChargeRecordDetailsNotPay;
import com.jalrodex.ykc_ah.ui.charging.UICharging;
import com.jalrodex.ykc_ah.ui.pay.UIPay;
import com.jalrodex.ykc_ah.ui.personcenter.UIChargeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;

import stubserver.ChargingApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging at a pile against the stand-in charging platform. */
@RunWith(RobolectricTestRunner.class)
public class ChargingJobsTest extends ChargingTestBase {

    /** From the main screen, opens UICharging for a pile through the typed pile number. */
    private UICharging typePile(String name) throws Exception {
        MainActivity m = start(MainActivity.class);
        // Clearing the queue of started activities makes next() return the input screen opened by
        // this click, not something queued while MainActivity started.
        shadowOf(m).clearNextStartedActivities();
        click(m, R.id.tv_main_pile);
        InputPileNoActivity in = next(m, InputPileNoActivity.class);
        type(in, R.id.et_pile_no_content, name);
        click(in, R.id.tv_submit);
        waitFor(in::isFinishing);
        // The input screen hands back a result with "close" set to true before UICharging is
        // looked up.
        assertTrue(shadowOf(in).getResultIntent().getBooleanExtra("close", false));
        UICharging c = next(in, UICharging.class);
        // The label is the prefix plus the typed number, so typing "1001" waits for "电桩号:1001".
        waitFor(() -> text(c, R.id.tv_charging_pile_number).equals("电桩号:" + name));
        // 该桩上的交易记录到了才能开始
        waitFor(() -> text(c, R.id.tv_charging_money_left).startsWith("当前余额:"));
        return c;
    }

    /** Ticks the protocol, presses start, declines car binding and waits for the charging view. */
    private void startCharging(UICharging c) throws Exception {
        ((CheckBox) c.findViewById(R.id.chk_charge_protol)).setChecked(true);
        click(c, R.id.btn_start_charge);
        clickInDialog("暂不绑定");
        // The prepare view turning GONE is taken as the point where the charge has started and the
        // charging figures are on screen.
        waitFor(() -> c.findViewById(R.id.sw_prepare).getVisibility() == View.GONE);
    }

    /**
     * Gathers every text in the window's view tree, so assertions can search the whole screen at
     * once.
     */
    private String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Type the pile number, start, follow the charge, stop, see the settled record. */
    @Test
    public void typedPileChargesStopsAndSettles() throws Exception {
        logIn();
        UICharging c = typePile("1001");
        startCharging(c);
        // 30 × 60000 ms moves the server clock by 1,800,000 ms, half an hour of charging.
        ChargingApi.advanceClock(mServer.state(), 30 * 60000);
        // 60 kW 充 30 分钟: 30 度, SOC 从 20% 升到 70% (60 度电池), 剩余 18 度要 18 分钟
        waitFor(() -> text(c, R.id.tv_charging_has_charged_precent).equals("70"));
        assertTrue(text(c, R.id.tv_charging_volt).startsWith("已充电量:30.0"));
        assertEquals("18分钟", text(c, R.id.tv_charging_has_charged));

        click(c, R.id.btn_charging_end);
        clickInDialog("确定");
        // The record screen is started only after the stop is answered, so the test waits for it
        // before calling next().
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        UIChargeRecordDetails d = next(c, UIChargeRecordDetails.class);
        waitFor(() -> screen(d).contains("时长 : 30分钟"));
        // The cost is taken as 100 minus the balance left on the server after settlement, so this
        // expects the account to start at 100. For example, a remaining "usefull" of "55.00" gives
        // "¥45.00".
        String paid = String.format("¥%.2f", 100 - Double.parseDouble(
                mServer.state().account("u1").get("usefull").getAsString()));
        assertEquals(paid, text(d, R.id.tv_charging_money));

        // 充电记录里是已扣费的一条, 点开是详情
        UIChargeRecord rec = start(UIChargeRecord.class);
        ListView lv = ((PullToRefreshListView) rec.findViewById(R.id.lv_can_withdraw)).getRefreshableView();
        // A count of 2 is read as a single record. The item click below uses position 1, so the
        // count includes one row that is not a record.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertTrue(screen(rec).contains(paid) && !screen(rec).contains("未扣费"));
        lv.performItemClick(null, 1, 1);
        next(rec, UIChargeRecordDetails.class);

        // 关闭界面后不再轮询
        c.finish();
        // Forty rounds each move the main looper's clock by 1 s, covering 40 s of timed polls. The
        // short real sleeps let replies from background threads arrive between rounds.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        // The poll handler and runnable are private fields of UICharging, so they are read by
        // reflection to check that no poll is still queued after finish().
        Field h = UICharging.class.getDeclaredField("mHandlerTask"), r = UICharging.class.getDeclaredField("mRunnableTask");
        h.setAccessible(true);
        r.setAccessible(true);
        assertFalse(((Handler) h.get(c)).hasCallbacks((Runnable) r.get(c)));
    }

    /** Ground lock: a pile whose lock is up asks to lower it first, then opens UICharging. */
    @Test
    public void lockedPileIsLoweredFirst() throws Exception {
        logIn();
        InputPileNoActivity in = start(InputPileNoActivity.class);
        type(in, R.id.et_pile_no_content, "1002");
        click(in, R.id.tv_submit);
        // Pile "1002" has its lock up, so submitting it shows a lock dialog instead of going
        // straight to charging.
        waitFor(() -> dialogTexts().contains("该桩有地锁"));
        clickInDialog("确定");
        waitFor(in::isFinishing);
        // After confirming, the server state for pile "3201040002", the one typed as 1002, has
        // "lockDown" set to "1".
        assertEquals("1", stubserver.StationsApi.pile(mServer.state(), "3201040002").get("lockDown").getAsString());
        assertTrue(shadowOf(in).getResultIntent().getBooleanExtra("close", false));
        // UICharging opened by this route carries the extra "from_qrcode" as "1".
        assertEquals("1", next(in, UICharging.class).getIntent().getStringExtra("from_qrcode"));
    }

    /** The home banner while charging, top-up hand-over, stopping from the running list. */
    @Test
    public void runningChargeShowsOnHomeAndStopsFromList() throws Exception {
        logIn();
        // Permission key "12", labelled 充值, is granted so that the top-up button on the charging
        // screen is shown.
        HashMap<String, String> all = new HashMap<>();
        all.put("12", "充值");
        PermissionsUtil.setPermissions(all);
        UICharging c = typePile("1001");
        startCharging(c);
        assertEquals(View.VISIBLE, c.findViewById(R.id.btn_repay).getVisibility());
        click(c, R.id.btn_repay);
        // getNextStartedActivity removes the UIPay intent from the queue, so it does not disturb
        // the later next() calls.
        assertEquals(UIPay.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        MainActivity m = start(MainActivity.class);
        waitFor(() -> m.findViewById(R.id.tv_main_charging).getVisibility() == View.VISIBLE);
        // The banner names the running pile by its full number, "3201040001" for the pile typed as
        // 1001.
        assertTrue(text(m, R.id.tv_main_charging).contains("3201040001"));
        // 我的页不显示
        click(m, R.id.rb_main_me);
        // isShown also checks the parent views, so it turns false once the Me tab hides the home
        // page.
        assertFalse(m.findViewById(R.id.tv_main_charging).isShown());
        click(m, R.id.rb_main_home);
        shadowOf(m).clearNextStartedActivities();
        click(m, R.id.tv_main_charging);
        ChargingRecordsActivity list = next(m, ChargingRecordsActivity.class);
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_charging_records)).getRefreshableView();
        // More than one row means the running charge has loaded into the list.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        assertTrue(screen(list).contains("1001") || screen(list).contains("3201040001"));
        // top_action here is the end-all button, confirmed in the dialog that follows.
        click(list, R.id.top_action);
        clickInDialog("确定");
        // The count falls to 1 once the running charge has been ended and the list reloaded. The
        // server's first trade then has status "8".
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("8", mServer.state().list("trades").get(0).getAsJsonObject().get("tradeStatus").getAsString());
    }

    /** 全部结束 while the running list could not be loaded ends nothing and keeps the screen. */
    @Test
    public void endAllWithoutLoadedListKeepsScreen() throws Exception {
        logIn();
        // Every request to the running-records path now throws on the server, so the list cannot
        // load.
        mServer.json("/charge/getChargingRecords.do", req -> { throw new IllegalStateException("busy"); });
        try {
            ChargingRecordsActivity list = start(ChargingRecordsActivity.class);
            drainReplies();
            click(list, R.id.top_action);
            clickInDialog("确定");
            assertFalse(list.isFinishing());
        } finally {
            // The server is shared by the tests, so the normal charging routes are registered
            // again even when an assertion fails.
            ChargingApi.register(mServer);
        }
    }

    /** Rule: a charge that crosses 22:00 is priced per period (0.90 + 0.80 before, 0.40 + 0.80 after). */
    @Test
    public void chargeAcrossPricePeriodsIsPricedPerPeriod() throws Exception {
        logIn();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 21);
        at.set(Calendar.MINUTE, 45);
        at.set(Calendar.SECOND, 0);
        // The server clock is moved so that it reads 21:45:00 local time today. The half-hour
        // charge then ends at 22:15.
        ChargingApi.advanceClock(mServer.state(), at.getTimeInMillis() - System.currentTimeMillis());
        UICharging c = typePile("1001");
        startCharging(c);
        // At 60 kW, 15 minutes before 22:00 and 15 after give 15 kWh in each period.
        ChargingApi.advanceClock(mServer.state(), 30 * 60000);
        waitFor(() -> text(c, R.id.tv_charging_has_charged_precent).equals("70"));
        click(c, R.id.btn_charging_end);
        clickInDialog("确定");
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        UIChargeRecordDetails d = next(c, UIChargeRecordDetails.class);
        // 15 度 × 1.70 + 15 度 × 1.20 = 43.50 元
        waitFor(() -> screen(d).contains("22:00~24:00"));
        // The leading currency sign is dropped before parsing, and a difference up to 0.05 from
        // 43.50 is accepted.
        assertEquals(43.50, Double.parseDouble(text(d, R.id.tv_charging_money).substring(1)), 0.05);
        assertTrue(screen(d).contains("08:00~22:00"));
    }

    /** A bill the balance can't cover is settled later; the history shows it unpaid and filters by date. */
    @Test
    public void unpaidChargeIsListedAndFiltered() throws Exception {
        logIn();
        // A balance of 6.00 cannot cover the half-hour bill, so stopping leads to delayed
        // settlement.
        mServer.state().account("u1").addProperty("usefull", "6.00");
        UICharging c = typePile("1001");
        startCharging(c);
        ChargingApi.advanceClock(mServer.state(), 30 * 60000);
        waitFor(() -> text(c, R.id.tv_charging_has_charged_precent).equals("70"));
        click(c, R.id.btn_charging_end);
        clickInDialog("确定");
        // The delayed-settlement notice is accepted either as text on the charging screen or in a
        // dialog.
        waitFor(() -> screen(c).contains("该账单将延迟结算") || dialogTexts().contains("该账单将延迟结算"));
        clickInDialog("确定");
        assertTrue(c.isFinishing());

        UIChargeRecord rec = start(UIChargeRecord.class);
        ListView lv = ((PullToRefreshListView) rec.findViewById(R.id.lv_can_withdraw)).getRefreshableView();
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        assertTrue(screen(rec).contains("未扣费"));
        lv.performItemClick(null, 1, 1);
        UIChargeRecordDetailsNotPay np = next(rec, UIChargeRecordDetailsNotPay.class);
        waitFor(() -> screen(np).contains("新街口地下停车场充电站"));
        // 分享到 QQ: 分享链接来自平台, 替身 QQ 回答未分享
        Field url = UIChargeRecordDetailsNotPay.class.getDeclaredField("mShareUrl");
        url.setAccessible(true);
        // The share link is loaded from the server, so the share menu is opened only once
        // mShareUrl is set.
        waitFor(() -> url.get(np) != null);
        click(np, R.id.top_action);
        click(popup().findViewById(R.id.tv_share_qq));
        // The last parameters handed to the QQ share must carry a target URL containing
        // "tradeNo=NO".
        assertTrue(com.tencent.tauth.Tencent.getLastShareParams().getString("targetUrl").contains("tradeNo=NO"));

        // 只看 2000 年的记录: 没有
        click(rec, R.id.top_action);
        // The date filter opened by top_action is the most recent popup window the application
        // shows.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = pop.getContentView();
        ((android.widget.TextView) v.findViewById(R.id.pick_start).findViewById(R.id.tv_date_pick)).setText("2000-01-01");
        ((android.widget.TextView) v.findViewById(R.id.pick_end).findViewById(R.id.tv_date_pick)).setText("2000-12-31");
        click(v.findViewById(R.id.btn_sure));
        // With both dates in 2000 no record matches, and the list falls back to a single row with
        // the empty-history text.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(screen(rec).contains("您还没有充电记录"));
    }

    /** Error paths: empty and offline pile numbers, and a balance too low to start. */
    @Test
    public void refusedPilesAndLowBalance() throws Exception {
        logIn();
        InputPileNoActivity in = start(InputPileNoActivity.class);
        // Submitting with no pile number shows a toast and does not go on to a request.
        click(in, R.id.tv_submit);
        assertEquals("请输入电桩号", ShadowToast.getTextOfLatestToast());
        type(in, R.id.et_pile_no_content, "1003");
        click(in, R.id.tv_submit);
        // Pile "1003" is answered as offline, and that arrives as a later toast, so the test waits
        // for it.
        waitToast("电桩离线");

        mServer.state().account("u1").addProperty("usefull", "1.00");
        UICharging c = typePile("1001");
        ((CheckBox) c.findViewById(R.id.chk_charge_protol)).setChecked(false);
        // With the protocol box unticked, the bind dialog still comes first and the agreement
        // toast follows it.
        click(c, R.id.btn_start_charge);
        clickInDialog("暂不绑定");
        assertEquals("需同意示例能源充电协议", ShadowToast.getTextOfLatestToast());
        // startCharging is not used here, since the low balance keeps the prepare view from
        // closing and its wait would not end.
        startCharging2(c);
        waitFor(() -> dialogTexts().contains("余额不足"));
        clickInDialog("确定");
        assertTrue(c.isFinishing());
    }

    /**
     * The same steps as startCharging without waiting for the charging view, for cases where the
     * start is refused.
     */
    private void startCharging2(UICharging c) {
        ((CheckBox) c.findViewById(R.id.chk_charge_protol)).setChecked(true);
        click(c, R.id.btn_start_charge);
        clickInDialog("暂不绑定");
    }
}
