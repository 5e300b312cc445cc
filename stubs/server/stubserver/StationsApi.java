package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.str;

/**
 * Stations, piles, favourites and comments endpoints of the stand-in (see StubServer for how to add one).
 * Live piles are the objects inside seed stations[].piles; favourites and comments are state lists.
 */
public class StationsApi {
    private static final Map<String, String> STATUS_LABELS = new LinkedHashMap<>();

    static {
        STATUS_LABELS.put("0", "离线");
        STATUS_LABELS.put("1", "维修中");
        STATUS_LABELS.put("2", "空闲");
        STATUS_LABELS.put("3", "充电中");
        STATUS_LABELS.put("4", "离线");
        STATUS_LABELS.put("5", "占用");
    }

    public static void register(StubServer s) {
        State st = s.state();

        // 两条路径共用: PAction (MsgType 002) 与 GetStationsModel
        s.json("/station/getStations.do", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : st.list("stations"))
                if (matches(e.getAsJsonObject(), req)) found.add(e.getAsJsonObject());
            double lng = num(req.get("lng")), lat = num(req.get("lat"));
            if (lng != 0 || lat != 0)
                found.sort((a, b) -> Double.compare(distance(a, lng, lat), distance(b, lng, lat)));
            int size = (int) num(req.get("pageSize", "20")), page = Math.max(1, (int) num(req.get("pageNumber", "1")));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++)
                out.add(station(found.get(i)));
            JsonObject svc = new JsonObject();
            svc.add("stations", out);
            svc.addProperty("notice", "");
            Reply r = Reply.ok("002", svc);
            // GetStationsModel (带 cityName) 按车型筛选 (只留服务该车型的电站) 时给出提示 (筛选栏显示提示行)
            return req.get("brands") != null && req.params().containsKey("cityName") ? r.code(112) : r;
        });

        s.json("/pile/getPiles.do", req -> {
            JsonObject station = st.find("stations", "id", req.get("stationId"));
            if (station == null) return Reply.fail(102, "充电站不存在");
            JsonArray piles = new JsonArray();
            for (JsonElement e : station.getAsJsonArray("piles"))
                piles.add(pileOut(station, e.getAsJsonObject()));
            JsonObject svc = new JsonObject();
            svc.add("piles", piles);
            svc.addProperty("totalNumber", piles.size());
            JsonObject u = req.get("uid") == null ? null : req.user();
            svc.addProperty("isCollection", u != null && favourite(st, str(u, "id"), str(station, "id")) != null ? "1" : "0");
            return Reply.ok("003", svc);
        });

        // 从当前整点起 10 小时 (图表标签所说) 的繁忙度: 当日该整点开始的充电次数占电桩数的百分比, 当前整点另算正在使用的电桩
        s.json("/station/getStationSaturation.do", req -> {
            JsonObject station = st.find("stations", "id", req.get("stationId"));
            if (station == null) return Reply.fail(102, "充电站不存在");
            JsonArray piles = station.getAsJsonArray("piles");
            int[] used = new int[24];
            Calendar now = Calendar.getInstance();
            for (JsonElement e : st.list("chargeSessions")) {
                JsonObject cs = e.getAsJsonObject();
                if (pileOf(station, str(cs, "pileNumber")) == null) continue;
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(cs.get("startTime").getAsLong());
                if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) used[c.get(Calendar.HOUR_OF_DAY)]++;
            }
            int busy = 0;
            for (JsonElement e : piles)
                if (Arrays.asList("3", "5").contains(str(e.getAsJsonObject(), "pileStatus"))) busy++;
            int hour = now.get(Calendar.HOUR_OF_DAY);
            used[hour] = Math.max(used[hour], busy);
            JsonArray list = new JsonArray();
            for (int i = 0; i < 10; i++) {
                int h = (hour + i) % 24;
                JsonObject p = new JsonObject();
                p.addProperty("date", String.valueOf(h));
                p.addProperty("ratio", String.valueOf(Math.min(100, used[h] * 100 / Math.max(1, piles.size()))));
                list.add(p);
            }
            JsonObject svc = new JsonObject();
            svc.add("list", list);
            return Reply.ok(svc);
        });

        s.json("/user/getAllCollectionStation.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("favourites"))
                if (str(u, "id").equals(str(e.getAsJsonObject(), "uid"))) {
                    JsonObject station = st.find("stations", "id", str(e.getAsJsonObject(), "stationId"));
                    if (station != null) out.add(station(station));
                }
            JsonObject svc = new JsonObject();
            svc.add("stations", out);
            return Reply.ok(svc);
        });

        s.json("/user/collectionStation.do", req -> {
            JsonObject u = req.user();
            JsonObject station = st.find("stations", "id", req.get("stationId"));
            if (u == null || station == null) return Reply.fail(102, u == null ? "请先登录" : "充电站不存在");
            if (favourite(st, str(u, "id"), str(station, "id")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", str(u, "id"));
                f.addProperty("stationId", str(station, "id"));
                st.list("favourites").add(f);
            }
            return Reply.ok(null).msg("收藏成功");
        });

        s.json("/user/deleteCollectionStation.do", req -> {
            JsonObject u = req.user();
            JsonObject f = u == null ? null : favourite(st, str(u, "id"), req.get("stationId"));
            if (f == null) return Reply.fail(102, "未收藏该充电站");
            st.list("favourites").remove(f);
            return Reply.ok(null).msg("取消成功");
        });

        s.json("/user/getStationComment.do", req -> comments(st, req, "stationId", req.get("stationId")));

        s.json("/user/getMyComment.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            return comments(st, req, "uid", str(u, "id"));
        });

        // label: 标签字典的 value, 逗号分隔; 保存为标签文字
        s.json("/user/saveComment.do", req -> {
            JsonObject u = req.user();
            JsonObject station = st.find("stations", "id", req.get("stationId"));
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            if (station == null) return Reply.fail(102, "充电站不存在");
            String content = req.get("content", "");
            int score = (int) num(req.get("score"));
            if (content.length() > 100) return Reply.fail(102, "评论内容不能超过100字");
            if (score < 1 || score > 5) return Reply.fail(102, "请选择1到5星评分");
            List<String> labels = new ArrayList<>();
            for (String v : req.get("label", "").split(","))
                for (JsonElement e : st.list("labels"))
                    if (!v.isEmpty() && v.equals(str(e.getAsJsonObject(), "value"))) labels.add(str(e.getAsJsonObject(), "label"));
            if (content.trim().isEmpty() && labels.isEmpty()) return Reply.fail(102, "请选择标签或填写评论内容");
            JsonObject c = new JsonObject();
            c.addProperty("id", "c" + st.nextId());
            c.addProperty("uid", str(u, "id"));
            c.addProperty("stationId", str(station, "id"));
            c.addProperty("stationName", str(station, "sName"));
            c.addProperty("userName", str(u, "nickName"));
            c.addProperty("headImage", str(u, "headImage"));
            c.addProperty("content", content);
            c.addProperty("score", String.valueOf(score));
            c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.addProperty("stationLabel", String.join(",", labels));
            st.list("comments").add(c);
            return Reply.ok(null).msg("评论成功");
        });

        s.json("/user/deleteComment.do", req -> {
            JsonObject c = st.find("comments", "id", req.get("id"));
            JsonObject u = req.user();
            if (c == null || u == null || !str(u, "id").equals(str(c, "uid"))) return Reply.fail(102, "评论不存在");
            st.list("comments").remove(c);
            return Reply.ok(null).msg("删除成功");
        });
    }

    /** The live pile object with that pileNumber in any station, or null. */
    public static JsonObject pile(State st, String pileNumber) {
        for (JsonElement e : st.list("stations")) {
            JsonObject p = pileOf(e.getAsJsonObject(), pileNumber);
            if (p != null) return p;
        }
        return null;
    }

    private static JsonObject pileOf(JsonObject station, String pileNumber) {
        for (JsonElement e : station.getAsJsonArray("piles"))
            if (str(e.getAsJsonObject(), "pileNumber").equals(pileNumber)) return e.getAsJsonObject();
        return null;
    }

    private static boolean matches(JsonObject s, Req req) {
        String name = req.get("name");
        if (name != null && !str(s, "sName").contains(name) && !str(s, "address").contains(name)) return false;
        String city = req.get("city");
        if (city != null && !city.equals(str(s, "cityCode"))) return false;
        String area = req.get("area");
        if (area != null && !Arrays.asList(area.split(",")).contains(str(s, "areaCode"))) return false;
        if ("1".equals(req.get("serviceObject")) && !"对外开放".equals(str(s, "serviceObject"))) return false;
        if ("Y".equals(req.get("isDiscount")) && str(s, "discount").isEmpty()) return false;
        String range = req.get("range");
        if (range != null && num(req.get("lng")) != 0
                && distance(s, num(req.get("lng")), num(req.get("lat"))) > num(range) * 1000) return false;
        String brands = req.get("brands");
        if (brands != null && Collections.disjoint(Arrays.asList(brands.split(",")),
                new Gson().fromJson(s.get("carModels"), List.class))) return false;
        String kws = req.get("pileKw");
        if (kws != null) {
            boolean any = false;
            for (JsonElement e : s.getAsJsonArray("piles"))
                for (String kw : kws.split(","))
                    if (!kw.isEmpty() && kwClass(num(str(e.getAsJsonObject(), "pileKw"))) == num(kw)) any = true;
            if (!any) return false;
        }
        return true;
    }

    /** Power class of a pile as the pileKw dictionary names it: 7 (7kW and below), else its own kW. */
    private static double kwClass(double kw) {
        return kw <= 7 ? 7 : kw;
    }

    /** A station as StationBean: seed fields plus counts, status, pile types and prices from its live piles. */
    public static JsonObject station(JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("piles");
        o.remove("operatorId");
        int dc = 0, ac = 0, freeDc = 0, freeAc = 0;
        List<String> types = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("piles")) {
            JsonObject p = e.getAsJsonObject();
            boolean direct = "1".equals(str(p, "pileType")), free = "2".equals(str(p, "pileStatus"));
            if (direct) { dc++; if (free) freeDc++; } else { ac++; if (free) freeAc++; }
            String t = (direct ? "直流" : "交流") + str(p, "pileKw") + "kW";
            if (!types.contains(t)) types.add(t);
        }
        o.addProperty("directCount", String.valueOf(dc));
        o.addProperty("freeDirectCount", String.valueOf(freeDc));
        o.addProperty("alternativeCount", String.valueOf(ac));
        o.addProperty("freeAlternativeCount", String.valueOf(freeAc));
        o.addProperty("pileTypes", String.join(",", types));
        boolean discount = !str(s, "discount").isEmpty();
        o.addProperty("stationStatus", freeDc + freeAc > 0 ? (discount ? "2" : "1") : (discount ? "4" : "3"));
        if (str(s, "originalPrice").isEmpty()) o.addProperty("originalPrice", price(s));
        if (str(s, "discountPrice").isEmpty()) o.addProperty("discountPrice", str(o, "originalPrice"));
        return o;
    }

    /** Electricity plus service price of the period the current time falls in, e.g. "1.70". */
    static String price(JsonObject station) {
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        for (JsonElement e : station.getAsJsonArray("pricePeriods")) {
            JsonObject p = e.getAsJsonObject();
            if (now.compareTo(str(p, "startTime")) >= 0 && now.compareTo(str(p, "endTime")) < 0)
                return String.format("%.2f", num(str(p, "price")) + num(str(p, "servicePrice")));
        }
        return "";
    }

    private static JsonObject pileOut(JsonObject station, JsonObject p) {
        JsonObject o = p.deepCopy();
        String status = str(p, "pileStatus");
        o.addProperty("statusLabel", STATUS_LABELS.getOrDefault(status, "离线"));
        o.addProperty("price", price(station));
        o.addProperty("address", str(station, "address"));
        o.addProperty("appLogoWhiteImg", str(station, "appLogoWhiteImg"));
        o.addProperty("isNeedDownLock", "1".equals(str(p, "isLock")) && !"1".equals(str(p, "lockDown")) ? "1" : "0");
        for (String k : new String[]{"soc", "leftTime", "chargedTime"})
            if (!o.has(k)) o.addProperty(k, "");
        return o;
    }

    private static JsonObject favourite(State st, String uid, String stationId) {
        for (JsonElement e : st.list("favourites")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "uid").equals(uid) && str(f, "stationId").equals(stationId)) return f;
        }
        return null;
    }

    /** One page of comments whose key equals value, newest first, with the label counts of all of them. */
    private static Reply comments(State st, Req req, String key, String value) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : st.list("comments"))
            if (str(e.getAsJsonObject(), key).equals(value)) all.add(0, e.getAsJsonObject());
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject c : all)
            for (String l : str(c, "stationLabel").split(","))
                if (!l.isEmpty()) counts.merge(l, 1, Integer::sum);
        int size = (int) num(req.get("pageSize", "20")), page = Math.max(1, (int) num(req.get("pageNumber", "1")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++)
            list.add(all.get(i));
        JsonArray labels = new JsonArray();
        counts.forEach((l, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("stationLabel", l);
            o.addProperty("labelCount", String.valueOf(n));
            labels.add(o);
        });
        JsonObject svc = new JsonObject();
        svc.add("comments", list);
        svc.add("labelCount", labels);
        svc.addProperty("total", String.valueOf(all.size()));
        return Reply.ok(svc);
    }

    /** Metres between a station and a point (haversine). */
    static double distance(JsonObject s, double lng, double lat) {
        double la1 = Math.toRadians(num(str(s, "latitude"))), la2 = Math.toRadians(lat);
        double dLa = la2 - la1, dLo = Math.toRadians(lng - num(str(s, "longitude")));
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static double num(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
