package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.str;
import static stubserver.UserApi.one;
import static stubserver.UserApi.page;

/**
 * Account, recharge, coupons, invoices and cards endpoints of the stand-in (see StubServer for how to add one).
 * Pay orders (st.list("payOrders")) are only created here; the balance rises through /account/recharge.do
 * for an unpaid order of that user, which the app sends only after its payment SDK reports success.
 */
public class MoneyApi {
    private static final String EXPIRED = "用户未登录或已失效";

    public static void register(StubServer s) {
        State st = s.state();

        s.json("/account/getAccount.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, EXPIRED);
            return Reply.ok("0053", one("account", st.account(str(u, "id"))));
        });

        // 账户明细: 筛选 source "" 全部, 1 消费, 2 充值, 3 积分 (流水的 source 是账户: 1 普通, 2 优惠, 3 积分); 新的在前
        s.json("/account/accountDetails.do", req -> {
            String uid = req.get("uid", "");
            String source = req.get("source");
            JsonArray all = new JsonArray();
            JsonArray flows = st.list("flows");
            for (int i = flows.size() - 1; i >= 0; i--) {
                JsonObject f = flows.get(i).getAsJsonObject();
                if (uid.equals(str(f, "uid")) && (source == null || source.equals(kind(f)))) all.add(f);
            }
            JsonObject out = one("flows", page(all, req.get("pageNumber", "1"), req.get("pageSize", "20")));
            out.addProperty("total", all.size());
            return Reply.ok("0012", out);
        });

        s.json("/account/getChargeDiscount.do", req -> {
            JsonObject out = new JsonObject();
            out.add("chargeAmountList", st.list("chargeAmountList"));
            out.add("chargeDiscount", st.list("chargeDiscount"));
            return Reply.ok("120", out);
        });

        // 三种支付方式的下单: 只记录未支付的订单
        s.json("/account/createPayNum.do", req -> {
            JsonObject o = newOrder(st, req, req.get("price"), "3");
            return o == null ? Reply.fail(102, "充值金额不正确") : Reply.ok("0058", one("flowId", o.get("flowId")));
        });
        s.json("/account/createAliPayNum.do", req -> {
            JsonObject o = newOrder(st, req, req.get("price"), "0");
            if (o == null) return Reply.fail(102, "充值金额不正确");
            JsonObject out = one("flowId", o.get("flowId"));
            out.addProperty("orderInfo", "out_trade_no=\"" + str(o, "flowId") + "\"&subject=\"账户充值\"&total_fee=\""
                    + str(o, "amount") + "\"&notify_url=\"" + st.url("account/recharge2.do") + "\"");
            return Reply.ok("160", out);
        });
        s.json("/account/upmpPayServer.do", req -> {
            JsonObject o = newOrder(st, req, req.get("money"), "1");
            if (o == null) return Reply.fail(102, "充值金额不正确");
            JsonObject out = one("flowId", o.get("flowId"));
            out.addProperty("tn", "tn" + str(o, "flowId"));
            return Reply.ok("0088", out);
        });

        // 支付成功后的入账: 必须是该用户未入账的订单
        s.json("/account/recharge.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, EXPIRED);
            JsonObject o = st.find("payOrders", "flowId", req.get("flowId"));
            if (o == null || !str(o, "uid").equals(str(u, "id"))) return Reply.fail(102, "充值订单不存在");
            if ("1".equals(str(o, "paid"))) return Reply.fail(102, "该订单已充值");
            o.addProperty("paid", "1");
            String uid = str(u, "id");
            JsonObject acc = st.account(uid);
            if ("2".equals(str(o, "type"))) {
                BigDecimal credit = dec(str(o, "amount")).add(dec(str(o, "bonus")));
                add(acc, "cardvalue", credit);
                addFlow(st, uid, "优惠账户充值", "2", "+" + fmt(credit));
            } else {
                add(acc, "usefull", dec(str(o, "amount")));
                add(acc, "withdrawalAmout", dec(str(o, "amount")));
                addFlow(st, uid, "账户充值", "1", "+" + fmt(dec(str(o, "amount"))));
            }
            UserApi.addMessage(st, str(u, "phone"), "0", "充值通知", "您已成功充值" + str(o, "amount") + "元", "");
            return Reply.ok(null).msg("充值成功，充值金额" + str(o, "amount") + "元");
        });

        s.json("/account/cardRecharge.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, EXPIRED);
            JsonObject card = st.find("cards", "cardkey", req.get("cardkey"));
            if (card == null) return Reply.fail(102, "充值卡密码错误");
            if ("1".equals(str(card, "used"))) return Reply.fail(102, "该充值卡已使用");
            card.addProperty("used", "1");
            String uid = str(u, "id");
            add(st.account(uid), "cardvalue", dec(str(card, "amount")));
            addFlow(st, uid, "充值卡充值", "2", "+" + fmt(dec(str(card, "amount"))));
            return Reply.ok(null).msg("充值成功，优惠账户到账" + str(card, "amount") + "元");
        });

        // 操作记录 (充值卡充值时由 TerminalRecorder 发出)
        s.json("/client/recordInterface.do", req -> {
            JsonObject r = new JsonObject();
            req.params().forEach(r::addProperty);
            st.list("actionRecords").add(r);
            return Reply.ok(null);
        });

        // 提现: 0 < 金额 <= 可提现金额, 记一条提现中 (type 2, status 1) 的流水
        s.json("/account/accountRefund.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, EXPIRED);
            String uid = str(u, "id");
            JsonObject acc = st.account(uid);
            BigDecimal amount;
            try {
                amount = dec(req.get("refund", ""));
            } catch (NumberFormatException e) {
                return Reply.fail(102, "提现金额不正确");
            }
            if (amount.signum() <= 0) return Reply.fail(102, "提现金额不正确");
            if (amount.compareTo(dec(str(acc, "withdrawalAmout"))) > 0) return Reply.fail(102, "提现金额超过可提现金额");
            add(acc, "usefull", amount.negate());
            add(acc, "withdrawalAmout", amount.negate());
            JsonObject f = addFlow(st, uid, "余额提现", "1", "-" + fmt(amount));
            f.addProperty("type", "2");
            f.addProperty("status", "1");
            return Reply.ok(null).msg("提现申请已提交，款项将在7个工作日内原路退回");
        });

        // 积分券: type 0 可用, 1 已使用或已过期
        s.json("/coupon/getMyCoupon.do", req -> {
            String uid = req.get("id", "");
            boolean usable = "0".equals(req.get("type", "0"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonArray all = new JsonArray();
            for (JsonElement e : st.list("coupons")) {
                JsonObject c = e.getAsJsonObject();
                boolean ok = "1".equals(str(c, "status")) && str(c, "enddate").compareTo(today) >= 0;
                if (uid.equals(str(c, "uid")) && ok == usable) all.add(c);
            }
            return Reply.ok("202", one("coupons", page(all, req.get("pageNumber", "1"), req.get("pageSize", "20"))));
        });

        s.json("/coupon/exchangeCoupon.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, EXPIRED);
            JsonObject code = st.find("couponCodes", "authcode", req.get("authcode"));
            if (code == null) return Reply.fail(102, "兑换码无效");
            for (JsonElement e : st.list("coupons"))
                if (str(e.getAsJsonObject(), "uid").equals(str(u, "id"))
                        && str(e.getAsJsonObject(), "authcode").equals(str(code, "authcode")))
                    return Reply.fail(102, "该兑换码已使用");
            JsonObject c = new JsonObject();
            for (String k : new String[]{"authcode", "usetype", "usefee", "uselimit"}) c.addProperty(k, str(code, k));
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long now = System.currentTimeMillis();
            c.addProperty("uid", str(u, "id"));
            c.addProperty("startdate", day.format(new Date(now)));
            c.addProperty("enddate", day.format(new Date(now + Long.parseLong(str(code, "days")) * 86400000L)));
            c.addProperty("status", "1");
            st.list("coupons").add(c);
            return Reply.ok(null).msg("兑换成功");
        });

        s.json("/account/recordDetailsForInvoice.do", req -> Reply.ok("141", one("records", invoiceable(st, req.get("uid", "")))));

        // 开票第一步: 按运营商汇总所选记录
        s.json("/account/getInvoiceInfo.do", req -> {
            List<JsonObject> recs = selected(st, req);
            if (recs == null) return Reply.fail(102, "请选择要开票的充电记录");
            Map<String, BigDecimal> byOp = new LinkedHashMap<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject r : recs) {
                JsonObject station = st.find("stations", "id", str(r, "stationId"));
                JsonObject op = st.find("operators", "id", str(station, "operatorId"));
                String name = op == null ? "运营商" : str(op, "name");
                byOp.merge(name, dec(str(r, "consume")), BigDecimal::add);
                total = total.add(dec(str(r, "consume")));
            }
            JsonArray list = new JsonArray();
            byOp.forEach((name, amount) -> {
                JsonObject o = new JsonObject();
                o.addProperty("operatorName", name);
                o.addProperty("amount", fmt(amount));
                list.add(o);
            });
            JsonObject out = one("list", list);
            out.addProperty("count", String.valueOf(byOp.size()));
            out.addProperty("amount", fmt(total));
            return Reply.ok("142", out);
        });

        s.json("/account/applyRecordInvoice.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, EXPIRED);
            List<JsonObject> recs = selected(st, req);
            if (recs == null) return Reply.fail(102, "请选择要开票的充电记录");
            String type = req.get("invoiceType", "0");
            if ("1".equals(type) && (req.get("taxregistryNumber") == null || req.get("bankName") == null
                    || req.get("bankAccount") == null || req.get("regAddress") == null || req.get("regPhone") == null))
                return Reply.fail(102, "专用发票须填写税号、开户行、账号、注册地址和电话");
            BigDecimal total = BigDecimal.ZERO;
            JsonArray orders = new JsonArray();
            java.util.Set<String> operators = new java.util.LinkedHashSet<>();
            for (JsonObject r : recs) {
                JsonObject op = st.find("operators", "id", str(st.find("stations", "id", str(r, "stationId")), "operatorId"));
                if (op != null) operators.add(str(op, "name"));
                total = total.add(dec(str(r, "consume")));
                r.addProperty("invoiced", "1");
                orders.add(r);
            }
            JsonObject inv = new JsonObject();
            inv.addProperty("uid", str(u, "id"));
            inv.addProperty("orderId", "FP" + st.nextId());
            inv.addProperty("title", req.get("title", ""));
            inv.addProperty("companyName", String.join("、", operators));
            inv.addProperty("taxregistryNumber", req.get("taxregistryNumber", ""));
            inv.addProperty("address", req.get("address", ""));
            inv.addProperty("recipient", req.get("recipient", ""));
            inv.addProperty("phone", req.get("phone", ""));
            inv.addProperty("amount", fmt(total));
            inv.addProperty("applyDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            inv.addProperty("status", "1");
            inv.addProperty("statusLabel", "待开票");
            inv.addProperty("remark", "");
            inv.addProperty("expressCo", "");
            inv.addProperty("expressNo", "");
            inv.add("orderList", orders);
            st.list("invoices").add(inv);
            return Reply.ok(null).msg("开票申请已提交");
        });

        s.json("/account/getMyInvoice.do", req -> {
            String uid = req.get("uid", "");
            JsonArray all = new JsonArray();
            JsonArray invs = st.list("invoices");
            for (int i = invs.size() - 1; i >= 0; i--)
                if (uid.equals(str(invs.get(i).getAsJsonObject(), "uid"))) all.add(invs.get(i));
            return Reply.ok("151", one("invoices", page(all, req.get("pageNumber", "1"), req.get("pageSize", "20"))));
        });

        s.json("/user/getInvoiceSetting.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, EXPIRED);
            JsonObject out = new JsonObject();
            out.add("setting1", setting(u, "setting1"));
            out.add("setting2", setting(u, "setting2"));
            return Reply.ok("514", out);
        });

        s.json("/user/invoiceSetting.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, EXPIRED);
            JsonObject set = setting(u, "1".equals(req.get("invoiceType")) ? "setting2" : "setting1");
            for (String[] k : new String[][]{{"title", "title"}, {"companyTitle", "title1"},
                    {"taxregistryNumber", "taxregistryNumber"}, {"bankName", "bankName"},
                    {"accountNumber", "accountNumber"}, {"registAddress", "registAddress"}, {"phone", "phone"}})
                set.addProperty(k[1], req.get(k[0], ""));
            return Reply.ok(null).msg("发票信息已保存");
        });
    }

    /** Appends an account flow (Stream keys) for uid; amount is signed text, source "1"/"2"/"3". */
    public static JsonObject addFlow(State st, String uid, String label, String source, String amount) {
        JsonObject f = new JsonObject();
        f.addProperty("id", st.nextId());
        f.addProperty("uid", uid);
        f.addProperty("label", label);
        f.addProperty("type", "1");
        f.addProperty("status", "");
        f.addProperty("seconds", String.valueOf(System.currentTimeMillis() / 1000));
        f.addProperty("source", source);
        f.addProperty("sourceLabel", "1".equals(source) ? "普通账户" : "2".equals(source) ? "优惠账户" : "积分");
        f.addProperty("amount", amount);
        st.list("flows").add(f);
        return f;
    }

    /** The statement filter a flow falls under: 3 积分, 2 充值 (money in), 1 消费 (money out); withdrawals only under 全部. */
    private static String kind(JsonObject f) {
        if ("3".equals(str(f, "source"))) return "3";
        if ("2".equals(str(f, "type"))) return "";
        return str(f, "amount").startsWith("+") ? "2" : "1";
    }

    /** An unpaid order of an offered amount; type "2" (discounted account) takes the bonus of that amount. */
    private static JsonObject newOrder(State st, Req req, String amount, String channel) {
        JsonObject u = req.user();
        String type = req.get("type", "1");
        JsonObject offer = st.find("2".equals(type) ? "chargeDiscount" : "chargeAmountList", "chargeAmount", amount);
        if (u == null || offer == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("flowId", "LS" + st.nextId());
        o.addProperty("uid", str(u, "id"));
        o.addProperty("amount", str(offer, "chargeAmount"));
        o.addProperty("bonus", str(offer, "bonus").isEmpty() ? "0" : str(offer, "bonus"));
        o.addProperty("type", type);
        o.addProperty("channel", channel);
        o.addProperty("paid", "0");
        st.list("payOrders").add(o);
        return o;
    }

    private static JsonArray invoiceable(State st, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("chargeRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (uid.equals(str(r, "uid")) && "10".equals(str(r, "tradeStatus")) && !"1".equals(str(r, "invoiced")))
                out.add(r);
        }
        return out;
    }

    /** The invoiceable records named by orderIds, or null when none is. */
    private static List<JsonObject> selected(State st, Req req) {
        List<String> ids = Arrays.asList(req.get("orderIds", "").split(","));
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : invoiceable(st, req.get("uid", "")))
            if (ids.contains(str(e.getAsJsonObject(), "id"))) out.add(e.getAsJsonObject());
        return out.isEmpty() ? null : out;
    }

    private static JsonObject setting(JsonObject u, String key) {
        if (!u.has(key)) {
            JsonObject set = new JsonObject();
            for (String k : new String[]{"title", "title1", "taxregistryNumber", "bankName", "accountNumber",
                    "registAddress", "phone"})
                set.addProperty(k, "");
            u.add(key, set);
        }
        return u.getAsJsonObject(key);
    }

    static BigDecimal dec(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    static String fmt(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static void add(JsonObject acc, String key, BigDecimal delta) {
        acc.addProperty(key, fmt(dec(str(acc, key)).add(delta)));
    }
}
