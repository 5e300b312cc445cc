/*
 * Robolectric tests for coupons, redeem codes, invoices and the parking pass card, run as user u1
 * against the stub server. me() signs in through the real sign-in screen, opens the Me tab and
 * waits for the permissions. Each test then taps an entry, opens the started activity with next(),
 * and checks either the screen texts or the records that the server stored. Invoices and charge
 * records are seeded into server lists before the screens load them.
 */
package com.jalrodex.ykc_ah.user;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.new_view.activities.BindCarAddActivity;
import com.jalrodex.ykc_ah.ui.personcenter.UIApplyInvoice;
import com.jalrodex.ykc_ah.ui.personcenter.UIInvoiceDetails;
import com.jalrodex.ykc_ah.ui.personcenter.UIInvoiceSettings;
import com.jalrodex.ykc_ah.ui.personcenter.UIMyCoupon;
import com.jalrodex.ykc_ah.ui.personcenter.UIMyInvoice;
import com.jalrodex.ykc_ah.ui.personcenter.UIPassCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.State.str;

/** Coupons and redeem codes, invoices (list, detail, apply, settings) and the parking pass. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceCouponTest extends UiTest {

    /**
     * Builds a fresh view for adapter position i and joins its visible texts with "|".
     */
    private static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }

    /** Signed in as u1, on the Me tab with the permissions loaded. */
    private Fragment me() throws Exception {
        logIn("13900000001", "123456");
        Fragment me = meTab();
        // The Me tab loads permissions asynchronously. Waiting on code "63" makes sure the load
        // has finished before a test clicks the tab's entries.
        waitFor(() -> PermissionsUtil.hasPermission("63"));
        return me;
    }

    private void chargeRecord(String id, String stationId, String consume) {
        JsonObject r = new JsonObject();
        // tradeStatus "10" and the consume amount are the fields the apply-invoice screen uses to
        // list and total a record.
        for (String[] kv : new String[][]{{"uid", "u1"}, {"id", id}, {"tradeStatus", "10"}, {"consume", consume},
                {"stationId", stationId}, {"stationName", "站" + stationId}, {"chargeTime", "1797400000"},
                {"tradeNo", "T" + id}, {"chargedPower", "10.0"}, {"chargedTime", "60"}})
            r.addProperty(kv[0], kv[1]);
        // Records are added to the "chargeRecords" list of the server state, so they must exist
        // before the invoice screen requests them.
        mServer.state().list("chargeRecords").add(r);
    }

    @Test
    public void redeemCodeAddsAUsableCoupon() throws Exception {
        Fragment me = me();
        // Robolectric records startActivity synchronously, so next() can read the intent without
        // idling.
        me.getView().findViewById(R.id.ly_person_coupon).performClick();
        UIMyCoupon c = next(me.getActivity(), UIMyCoupon.class);
        click(c, R.id.top_action);
        dialogText(R.id.et_dialog_input, "WRONG1");
        dialogClick(R.id.btn_tip_dialog_ok);
        waitToast("兑换码无效");
        click(c, R.id.top_action);
        // "WRONG1" is rejected and "YKC2026" is accepted.
        dialogText(R.id.et_dialog_input, "YKC2026");
        dialogClick(R.id.btn_tip_dialog_ok);
        waitToast("兑换成功");
        ListView list = ((PullToRefreshListView) c.findViewById(R.id.list_coupon)).getRefreshableView();
        // The pull-to-refresh list adds a header, so a count of 2 means one coupon, shown at
        // position 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(row(list, 1).contains("充电积分券"));
    }

    @Test
    public void invoiceListOpensDetailWithRejectReason() throws Exception {
        JsonObject inv = new JsonObject();
        for (String[] kv : new String[][]{{"uid", "u1"}, {"orderId", "FP7"}, {"title", "某某科技"}, {"companyName", "某某科技"},
                {"amount", "30.00"}, {"applyDate", "2026-12-01 10:00"}, {"status", "3"}, {"statusLabel", "已驳回"},
                {"remark", "抬头与税号不符"}, {"recipient", "张三"}, {"phone", "13900000001"}, {"address", "南京"}})
            inv.addProperty(kv[0], kv[1]);
        inv.add("orderList", new JsonArray());
        // The seeded invoice has status "3" and a remark, which become the rejected label and the
        // reason dialog.
        mServer.state().list("invoices").add(inv);
        Fragment me = me();
        me.getView().findViewById(R.id.ly_person_invoice).performClick();
        UIMyInvoice l = next(me.getActivity(), UIMyInvoice.class);
        ListView list = ((PullToRefreshListView) l.findViewById(R.id.lv_my_invoice)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(row(list, 1).contains("FP7"));
        // Position 1 is the single invoice row after the header; the view argument may be null for
        // this click.
        list.performItemClick(null, 1, 1);
        UIInvoiceDetails d = next(l, UIInvoiceDetails.class);
        assertTrue(texts(d.getWindow().getDecorView()).contains("已驳回"));
        // Tapping the status shows the rejection reason in a dialog.
        click(d, R.id.tv_invoice_status); // 驳回原因
        assertTrue(dialogTexts().contains("抬头与税号不符"));
    }

    @Test
    public void applyInvoiceSendsTheTypedTaxNumber() throws Exception {
        chargeRecord("r1", "s1", "12.50");
        // 12.50 + 7.50 gives 20.0 on screen after "select all", and 20.00 in the stored invoice.
        chargeRecord("r2", "s3", "7.50");
        Fragment me = me();
        me.getView().findViewById(R.id.ly_person_invoice).performClick();
        UIMyInvoice l = next(me.getActivity(), UIMyInvoice.class);
        click(l, R.id.tv_bottom);
        // The apply screen is started after a reply, so the test waits for the intent before it
        // opens it.
        waitFor(() -> started(l) != null);
        UIApplyInvoice a = next(l, UIApplyInvoice.class);
        // lv_can_withdraw is a plain ListView with no header, so a count of 2 equals the two
        // seeded records.
        waitFor(() -> a.findViewById(R.id.lv_can_withdraw) != null
                && ((ListView) a.findViewById(R.id.lv_can_withdraw)).getCount() == 2);
        click(a, R.id.rbtn_select_all);
        assertEquals("20.0", text(a, R.id.tv_invoice_value));
        click(a, R.id.et_invoice_type);
        // The second invoice type requires a tax number, which is why the first submit is refused
        // with a toast.
        popup().findViewById(R.id.btn_pop_invoice_type2).performClick();
        type(a, R.id.et_company_name, "某某科技有限公司");
        click(a, R.id.tv_invoice_submit);
        assertEquals("税号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_tx_id, "91320100MA1TEST01");
        type(a, R.id.et_invoice_address, "南京市鼓楼区1号");
        type(a, R.id.et_receive_user, "张三");
        type(a, R.id.et_contact_phone, "13900000001");
        click(a, R.id.tv_invoice_submit);
        // The confirmation dialog shows the entered company before btn_sure sends the request.
        waitFor(() -> dialogTexts().contains("某某科技有限公司"));
        dialogClick(R.id.btn_sure);
        waitFor(a::isFinishing);
        // The invoice list in the server state is emptied by reset, so the new invoice is at index
        // 0.
        JsonObject inv = mServer.state().list("invoices").get(0).getAsJsonObject();
        assertEquals("91320100MA1TEST01", str(inv, "taxregistryNumber"));
        assertEquals("20.00", str(inv, "amount"));
    }

    @Test
    public void invoiceSettingsAreSavedAndReadBack() throws Exception {
        Fragment me = me();
        me.getView().findViewById(R.id.ly_person_invoice).performClick();
        UIMyInvoice l = next(me.getActivity(), UIMyInvoice.class);
        assertEquals("开票设置", text(l, R.id.top_action));
        click(l, R.id.top_action);
        UIInvoiceSettings s = next(l, UIInvoiceSettings.class);
        // Choosing the company type makes the title field required.
        click(s, R.id.rbtn_company);
        click(s, R.id.tv_bottom);
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_invoice_name2, "某某科技有限公司");
        type(s, R.id.et_registration_no1, "91320100MA1TEST01");
        click(s, R.id.tv_bottom);
        waitToast("发票信息已保存");
        // The server keeps the settings under the user's "setting1" object.
        JsonObject set = mServer.state().users.get("u1").getAsJsonObject("setting1");
        assertEquals("某某科技有限公司", str(set, "title1"));
        UIInvoiceSettings again = start(UIInvoiceSettings.class);
        // A fresh settings screen loads the saved tax number asynchronously into
        // et_registration_no1.
        waitFor(() -> "91320100MA1TEST01".equals(text(again, R.id.et_registration_no1)));
    }

    @Test
    public void passCardShowsPlateOnlyForABoundCar() throws Exception {
        Fragment me = me();
        me.getView().findViewById(R.id.ly_person_pass).performClick();
        UIPassCard p = next(me.getActivity(), UIPassCard.class);
        click(p, R.id.tv_bottom);
        // With no bound car, the bottom button opens the add-car screen.
        assertEquals(BindCarAddActivity.class.getName(), started(p));
        click(p, R.id.top_action);
        assertEquals("Y", shadowOf(p).getNextStartedActivity().getStringExtra("is_discount"));

        mServer.state().users.get("u1").addProperty("plateNum", "苏A12345");
        // boundStatus "3" with a plate makes u1 count as having a bound car. Signing in again
        // stores the updated user, and the sign-in screen then closes instead of asking to bind a
        // car.
        mServer.state().users.get("u1").addProperty("boundStatus", "3");
        logIn("13900000001", "123456");
        UIPassCard bound = start(UIPassCard.class);
        assertEquals("苏A12345", text(bound, R.id.tv_pass_car_no));
        assertEquals("持卡用户 : 13900000001", text(bound, R.id.tv_pass_card_no));
    }
}
