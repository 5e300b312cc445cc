package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.State.str;

/**
 * Charging endpoints: the stand-in plays the charging platform. A trade (state list "trades") is
 * authorised ("1" → "2"), charged ("7": energy = pile kW × elapsed hours, SOC rising, time left
 * falling), stopped ("8") and settled: energy of each price period × (price + service price) is
 * debited from the balance ("10"), or left unpaid ("9") when the balance does not cover it.
 * Settled trades go to state list "chargeRecords" (ChargeRecordBean keys + uid, stationId, detail).
 */
public class ChargingApi {
    /** Statuses of a trade still in progress. */
    private static final List<String> ACTIVE = Arrays.asList("1", "2", "4", "5", "6", "7", "8");
    /** Least balance that may start a charge (yuan). */
    private static final double MIN_BALANCE = 5.0;
    /** Battery size used for SOC and time left (kWh). */
    private static final double BATTERY_KWH = 60.0;
    private static final int START_SOC = 20;

    public static void register(StubServer s) {
        State st = s.state();

        // 手动输入桩号 (pileName) 或桩列表 (pileNumber) 检查电桩能否使用
        s.json("/charge/checkUserAndPile.do", req -> {
            JsonObject pile = pile(st, req.get("pileNumber"));
            if (pile == null) pile = pileByName(st, req.get("pileName"));
            if (req.user() == null) return Reply.fail(2001, "登录已失效，请重新登录");
            String why = unusable(st, pile, str(req.user(), "id"));
            if (why != null) return Reply.fail(102, why);
            JsonObject out = new JsonObject();
            out.add("pile", pileView(st, pile));
            return Reply.ok("0110", out);
        });

        s.json("/charge/lockDown.do", req -> {
            JsonObject pile = pile(st, req.get("pileNumber"));
            if (req.user() == null) return Reply.fail(2001, "登录已失效，请重新登录");
            if (pile == null) return Reply.fail(102, "电桩不存在");
            pile.addProperty("lockDown", "1");
            return Reply.ok(new JsonObject()).msg("地锁已降下");
        });

        s.json("/pile/getPile.do", req -> {
            JsonObject pile = pile(st, req.get("pileNumber"));
            if (pile == null) return Reply.fail(102, "电桩不存在");
            JsonObject out = new JsonObject();
            out.add("pile", pileView(st, pile));
            return Reply.ok("008", out);
        });

        // 用户在该桩上的当前交易；每次查询推进模拟的交易
        s.json("/charge/getRecord.do", req -> {
            settleDue(st);
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            String uid = str(u, "id");
            String pileNumber = req.get("pileNumber");
            JsonObject t = activeTrade(st, uid, pileNumber), last = null;
            // 没有进行中的交易时给出该桩上最近一笔已结束的交易
            for (JsonObject x : trades(st))
                if (t == null && uid.equals(str(x, "uid")) && str(x, "pileNumber").equals(pileNumber)) last = x;
            if (t == null) t = last;
            JsonObject out = new JsonObject();
            if (t == null) {
                JsonObject r = new JsonObject();
                JsonObject pile = pile(st, pileNumber);
                r.addProperty("tradeStatus", "0");
                r.addProperty("pileNumber", pileNumber);
                r.addProperty("pileType", str(pile, "pileType"));
                r.addProperty("usefull", str(st.account(uid), "usefull"));
                out.add("record", r);
            } else {
                advance(st, t);
                out.add("record", status(st, t));
            }
            return Reply.ok("004", out);
        });

        s.json("/charge/getRecordForHomepage.do", req -> {
            settleDue(st);
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            JsonObject out = new JsonObject();
            JsonObject t = activeTrade(st, str(u, "id"), req.get("pileNumber"));
            if (t != null) {
                advance(st, t);
                out.add("record", status(st, t));
            }
            return Reply.ok("010", out);
        });

        s.json("/charge/getChargingRecords.do", req -> {
            settleDue(st);
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            JsonArray records = new JsonArray();
            for (JsonObject t : trades(st))
                if (str(u, "id").equals(str(t, "uid")) && ACTIVE.contains(str(t, "tradeStatus"))) {
                    advance(st, t);
                    records.add(status(st, t));
                }
            JsonObject out = new JsonObject();
            out.add("records", records);
            return Reply.ok(out);
        });

        s.json("/charge/command.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            String uid = str(u, "id");
            String pileNumber = req.get("pileNumber");
            String cmd = req.get("cmd", "");
            JsonObject pile = pile(st, pileNumber);
            if ("auth".equals(cmd)) {
                String why = unusable(st, pile, uid);
                if (why != null) return Reply.fail(102, why);
                if (activeTrade(st, uid, pileNumber) != null) return Reply.fail(104, "该桩已有进行中的充电");
                if (Double.parseDouble(str(st.account(uid), "usefull")) < MIN_BALANCE)
                    return Reply.fail(103, "余额不足" + money(MIN_BALANCE) + "元，请先充值");
                JsonObject t = new JsonObject();
                String seq = st.nextId();
                t.addProperty("uid", uid);
                t.addProperty("tradeSeq", "T" + seq);
                t.addProperty("tradeNo", "NO" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now(st))) + seq);
                t.addProperty("pileNumber", pileNumber);
                t.addProperty("tradeStatus", "1");
                t.addProperty("chargingSource", req.get("chargingSource", "11"));
                st.list("trades").add(t);
                return Reply.ok(new JsonObject()).msg("鉴权中");
            }
            JsonObject t = trade(st, req.get("tradeSeq"));
            if (t == null || !uid.equals(str(t, "uid")) || !ACTIVE.contains(str(t, "tradeStatus")))
                t = activeTrade(st, uid, pileNumber);
            if (t == null) return Reply.fail(102, "没有进行中的充电");
            String status = str(t, "tradeStatus");
            if ("charge".equals(cmd)) {
                if (!"2".equals(status) && !"6".equals(status)) return Reply.fail(104, "当前状态不能开始充电");
                t.addProperty("tradeStatus", "7");
                t.addProperty("startMs", now(st));
                pile.addProperty("pileStatus", "3");
                JsonObject session = new JsonObject();
                session.addProperty("pileNumber", pileNumber);
                session.addProperty("startTime", now(st));
                st.list("chargeSessions").add(session);
                return Reply.ok(new JsonObject()).msg("开始充电");
            }
            if ("stop".equals(cmd)) {
                if ("7".equals(status) || "5".equals(status)) {
                    t.addProperty("tradeStatus", "8");
                    t.addProperty("stopMs", now(st));
                } else if (!"8".equals(status)) {
                    // 尚未开始充电: 取消交易
                    t.addProperty("tradeStatus", "3");
                    freePile(pile);
                }
                return Reply.ok(new JsonObject()).msg("正在结束充电");
            }
            return Reply.fail(102, "未知指令");
        });

        s.json("/charge/getRecords.do", req -> {
            settleDue(st);
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            String from = req.get("startDate"), to = req.get("endDate");
            List<JsonObject> mine = new ArrayList<>();
            double consume = 0;
            for (JsonElement e : st.list("chargeRecords")) {
                JsonObject r = e.getAsJsonObject();
                String day = day(Long.parseLong(str(r, "chargeTime")) * 1000);
                if (!str(u, "id").equals(str(r, "uid"))
                        || (from != null && day.compareTo(from) < 0)
                        || (to != null && day.substring(0, Math.min(day.length(), to.length())).compareTo(to) > 0))
                    continue;
                mine.add(0, r);
                if ("10".equals(str(r, "tradeStatus"))) consume += Double.parseDouble(str(r, "consume"));
            }
            int size = Integer.parseInt(req.get("pageSize", "20"));
            int page = Integer.parseInt(req.get("pageNumber", "1"));
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject r = mine.get(i).deepCopy();
                r.remove("detail");
                records.add(r);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", mine.size());
            out.addProperty("consume", money(consume));
            out.add("records", records);
            return Reply.ok("006", out);
        });

        s.json("/charge/getRecordDetail.do", req -> {
            settleDue(st);
            JsonObject r = record(st, req.get("tradeSeq"));
            if (r == null) return Reply.fail(102, "充电记录不存在");
            JsonObject out = new JsonObject();
            out.add("detail", r.get("detail"));
            return Reply.ok("007", out);
        });

        // 分享链接: 返回在 message 中
        s.json("/coupon/shareCouponSuccess.do", req -> {
            if (req.user() == null) return Reply.fail(2001, "登录已失效，请重新登录");
            return Reply.ok(new JsonObject()).msg(st.url("files/help.html") + "?tradeNo=" + req.get("tradeNo", ""));
        });
    }

    /** Settles every stopped trade whose stop is 10 s old, whether or not anyone polls it. */
    private static void settleDue(State st) {
        for (JsonObject t : trades(st))
            if ("8".equals(str(t, "tradeStatus")) && t.get("stopMs").getAsLong() + 10000 <= now(st))
                settle(st, t);
    }

    /** Moves a trade on by one poll: "1" becomes "2" after it was seen once; "8" is settled after it was seen once. */
    private static void advance(State st, JsonObject t) {
        String status = str(t, "tradeStatus");
        if ("1".equals(status)) {
            if (t.has("seen")) t.addProperty("tradeStatus", "2");
            t.addProperty("seen", "1");
        } else if ("7".equals(status) && soc(st, t) >= 100) {
            // 充满自动停止
            t.addProperty("tradeStatus", "8");
            t.addProperty("stopMs", now(st));
        } else if ("8".equals(status)) {
            if (t.has("settling")) settle(st, t);
            else t.addProperty("settling", "1");
        }
    }

    /** The trade as ChargeStatusBean keys, with live figures while charging. */
    private static JsonObject status(State st, JsonObject t) {
        JsonObject pile = pile(st, str(t, "pileNumber"));
        JsonObject r = new JsonObject();
        r.addProperty("id", str(t, "tradeSeq"));
        r.addProperty("tradeSeq", str(t, "tradeSeq"));
        r.addProperty("pileNumber", str(t, "pileNumber"));
        r.addProperty("pileType", str(pile, "pileType"));
        r.addProperty("tradeStatus", str(t, "tradeStatus"));
        r.addProperty("failReason", "");
        r.addProperty("chargingSource", str(t, "chargingSource"));
        r.addProperty("pileStatus", "1");
        r.addProperty("usefull", str(st.account(str(t, "uid")), "usefull"));
        if (t.has("startMs")) {
            long end = t.has("stopMs") ? t.get("stopMs").getAsLong() : now(st);
            long start = t.get("startMs").getAsLong();
            double[] cost = cost(st, t, start, end, null);
            int minutes = (int) ((end - start) / 60000);
            r.addProperty("startTime", time(start));
            r.addProperty("chargedPower", money(energy(st, t, end)));
            r.addProperty("chargedTime", String.valueOf(minutes));
            r.addProperty("chargedHour", String.valueOf(minutes / 60));
            r.addProperty("chargedMinute", String.valueOf(minutes % 60));
            r.addProperty("chargedPrice", money(cost[0] + cost[1]));
            r.addProperty("serverPrice", money(cost[1]));
            r.addProperty("pileV", str(pile, "pileV"));
            r.addProperty("pileA", str(pile, "pileA"));
            if ("1".equals(str(pile, "pileType"))) {
                int soc = soc(st, t);
                double kw = Double.parseDouble(str(pile, "pileKw"));
                int left = (int) Math.ceil((100 - soc) / 100.0 * BATTERY_KWH / kw * 60);
                r.addProperty("soc", String.valueOf(soc));
                r.addProperty("leftTime", String.valueOf(left));
                r.addProperty("leftHour", String.valueOf(left / 60));
                r.addProperty("leftMinute", String.valueOf(left % 60));
                r.addProperty("batteryTemperature", "30");
                if ("7".equals(str(t, "tradeStatus"))) {
                    pile.addProperty("soc", String.valueOf(soc));
                    pile.addProperty("leftTime", String.valueOf(left));
                }
            } else if ("7".equals(str(t, "tradeStatus"))) {
                pile.addProperty("chargedTime", String.valueOf(minutes));
            }
        }
        return r;
    }

    /** Debits the charge and writes the record: "10" when the balance covers it, else "9" (unpaid). */
    private static void settle(State st, JsonObject t) {
        JsonObject pile = pile(st, str(t, "pileNumber"));
        JsonObject station = stationOf(st, str(t, "pileNumber"));
        long start = t.get("startMs").getAsLong(), end = t.get("stopMs").getAsLong();
        JsonArray periods = new JsonArray();
        double[] cost = cost(st, t, start, end, periods);
        double total = Math.round((cost[0] + cost[1]) * 100) / 100.0;
        String uid = str(t, "uid");
        JsonObject acc = st.account(uid);
        double balance = Double.parseDouble(str(acc, "usefull"));
        boolean paid = balance >= total;
        if (paid) {
            acc.addProperty("usefull", money(balance - total));
            double w = Double.parseDouble(str(acc, "withdrawalAmout"));
            acc.addProperty("withdrawalAmout", money(Math.max(0, w - total)));
            MoneyApi.addFlow(st, uid, "充电消费", "1", "-" + money(total));
        }
        String status = paid ? "10" : "9";
        t.addProperty("tradeStatus", status);
        freePile(pile);
        int minutes = (int) ((end - start) / 60000);
        String fmt = (minutes / 60 > 0 ? minutes / 60 + "小时" : "") + minutes % 60 + "分钟";
        JsonObject d = new JsonObject();
        d.addProperty("tradeNo", str(t, "tradeNo"));
        d.addProperty("pileNumber", str(t, "pileNumber"));
        d.addProperty("stationName", str(station, "sName"));
        d.addProperty("startTime", time(start));
        d.addProperty("endTime", time(end));
        d.addProperty("deductionTime", paid ? time(now(st)) : "");
        d.addProperty("fmtChargedTime", fmt);
        d.addProperty("chargedPower", money(energy(st, t, end)));
        d.addProperty("chargedPrice", money(cost[0]));
        d.addProperty("consume", paid ? money(total) : "0.00");
        d.addProperty("discount", "0.00");
        d.addProperty("preferentialAmount", "0.00");
        d.addProperty("orderTotalAmount", money(total));
        d.addProperty("parkedPrice", "0");
        d.addProperty("parkingPrice", "0");
        d.add("recordPrices", periods);
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("id", str(t, "tradeSeq"));
        r.addProperty("tradeSeq", str(t, "tradeSeq"));
        r.addProperty("tradeNo", str(t, "tradeNo"));
        r.addProperty("tradeStatus", status);
        r.addProperty("chargeTime", String.valueOf(start / 1000));
        r.addProperty("sName", str(station, "sName"));
        r.addProperty("stationName", str(station, "sName"));
        r.addProperty("stationId", str(station, "id"));
        r.addProperty("chargedTime", fmt);
        r.addProperty("chargedHour", String.valueOf(minutes / 60));
        r.addProperty("chargedMinute", String.valueOf(minutes % 60));
        r.addProperty("chargedPower", money(energy(st, t, end)));
        r.addProperty("consume", money(total));
        r.add("detail", d);
        st.list("chargeRecords").add(r);
    }

    /** kWh charged up to the given time: pile kW × hours, capped at a full battery for DC piles. */
    private static double energy(State st, JsonObject t, long end) {
        JsonObject pile = pile(st, str(t, "pileNumber"));
        double kwh = Double.parseDouble(str(pile, "pileKw")) * (end - t.get("startMs").getAsLong()) / 3600000.0;
        if ("1".equals(str(pile, "pileType")))
            kwh = Math.min(kwh, (100 - START_SOC) / 100.0 * BATTERY_KWH);
        return kwh;
    }

    private static int soc(State st, JsonObject t) {
        JsonObject pile = pile(st, str(t, "pileNumber"));
        if (!"1".equals(str(pile, "pileType")) || !t.has("startMs")) return 0;
        long end = t.has("stopMs") ? t.get("stopMs").getAsLong() : now(st);
        return (int) Math.min(100, START_SOC + energy(st, t, end) / BATTERY_KWH * 100);
    }

    /**
     * Electricity and service fee of [start, end]: the energy in each price period of the
     * station (local time) × its price and service price. With periods != null one NewPricePeriodBean
     * per period crossed is added.
     */
    static double[] cost(State st, JsonObject t, long start, long end, JsonArray periods) {
        JsonObject station = stationOf(st, str(t, "pileNumber"));
        double total = energy(st, t, end), span = Math.max(1, end - start);
        double[] sum = new double[2];
        JsonArray pp = station.getAsJsonArray("pricePeriods");
        double[] share = new double[pp.size()];
        Calendar c = Calendar.getInstance();
        for (long at = start; at < end; ) {
            c.setTimeInMillis(at);
            int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
            long dayStart = at - (minute * 60000L + c.get(Calendar.SECOND) * 1000L + c.get(Calendar.MILLISECOND));
            for (int i = 0; i < pp.size(); i++) {
                JsonObject p = pp.get(i).getAsJsonObject();
                int from = minutes(str(p, "startTime")), to = minutes(str(p, "endTime"));
                if (minute >= from && minute < to) {
                    long next = Math.min(end, dayStart + to * 60000L);
                    share[i] += (next - at) / span;
                    at = next;
                    break;
                }
                if (i == pp.size() - 1) at = end;
            }
        }
        for (int i = 0; i < pp.size(); i++) {
            if (share[i] <= 0) continue;
            JsonObject p = pp.get(i).getAsJsonObject();
            double kwh = total * share[i];
            sum[0] += kwh * Double.parseDouble(str(p, "price"));
            sum[1] += kwh * Double.parseDouble(str(p, "servicePrice"));
            if (periods != null) {
                JsonObject e = p.deepCopy();
                e.addProperty("electricPower", money(kwh));
                periods.add(e);
            }
        }
        return sum;
    }

    /** Why the user can't charge at this pile, or null. */
    private static String unusable(State st, JsonObject pile, String uid) {
        if (pile == null) return "电桩不存在，请核对桩号";
        String status = str(pile, "pileStatus");
        if ("0".equals(status) || "4".equals(status)) return "电桩离线";
        if ("1".equals(status)) return "电桩维修中";
        for (JsonObject t : trades(st))
            if (str(pile, "pileNumber").equals(str(t, "pileNumber")) && ACTIVE.contains(str(t, "tradeStatus"))
                    && !uid.equals(str(t, "uid")))
                return "电桩正在被使用";
        return null;
    }

    private static void freePile(JsonObject pile) {
        pile.addProperty("pileStatus", "2");
        pile.addProperty("lockDown", "0");
        pile.addProperty("soc", "");
        pile.addProperty("leftTime", "");
        pile.addProperty("chargedTime", "");
    }

    /** The pile as PileBean keys plus the station's address and logo. */
    private static JsonObject pileView(State st, JsonObject pile) {
        JsonObject station = stationOf(st, str(pile, "pileNumber"));
        JsonObject p = pile.deepCopy();
        p.addProperty("address", str(station, "address"));
        p.addProperty("appLogoWhiteImg", str(station, "appLogoWhiteImg"));
        p.addProperty("isNeedDownLock", "1".equals(str(pile, "isLock")) && !"1".equals(str(pile, "lockDown")) ? "1" : "0");
        return p;
    }

    private static JsonObject activeTrade(State st, String uid, String pileNumber) {
        for (JsonObject t : trades(st))
            if (uid.equals(str(t, "uid")) && (pileNumber == null || pileNumber.equals(str(t, "pileNumber")))
                    && ACTIVE.contains(str(t, "tradeStatus")))
                return t;
        return null;
    }

    private static JsonObject trade(State st, String seq) {
        return seq == null ? null : st.find("trades", "tradeSeq", seq);
    }

    private static JsonObject record(State st, String seq) {
        return seq == null ? null : st.find("chargeRecords", "tradeSeq", seq);
    }

    private static List<JsonObject> trades(State st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.list("trades")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject pile(State st, String pileNumber) {
        return find(st, "pileNumber", pileNumber, false);
    }

    private static JsonObject pileByName(State st, String pileName) {
        return find(st, "pileName", pileName, false);
    }

    private static JsonObject stationOf(State st, String pileNumber) {
        return find(st, "pileNumber", pileNumber, true);
    }

    private static JsonObject find(State st, String key, String value, boolean station) {
        if (value == null) return null;
        for (JsonElement s : st.list("stations"))
            for (JsonElement p : s.getAsJsonObject().getAsJsonArray("piles"))
                if (value.equals(str(p.getAsJsonObject(), key)))
                    return station ? s.getAsJsonObject() : p.getAsJsonObject();
        return null;
    }

    /** The stand-in's clock: wall time plus what tests moved it on by (see advanceClock). */
    static long now(State st) {
        return System.currentTimeMillis() + (st.seed.has("clockOffsetMs") ? st.seed.get("clockOffsetMs").getAsLong() : 0);
    }

    /** Moves the stand-in's clock on (tests: a charge of an hour without waiting an hour); reset() undoes it. */
    public static void advanceClock(State st, long ms) {
        st.seed.addProperty("clockOffsetMs", now(st) - System.currentTimeMillis() + ms);
    }

    private static int minutes(String hhmm) {
        String[] a = hhmm.split(":");
        return Integer.parseInt(a[0]) * 60 + Integer.parseInt(a[1]);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return f.format(new Date(ms));
    }

    private static String day(long ms) {
        return time(ms).substring(0, 10);
    }
}
