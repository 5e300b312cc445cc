// Part of the stand-in for the charging platform's backend (see StubServer): not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.State.str;

/** Start and settings: advertisements, search parameters, client parameters, upgrade, crash reports. */
public class ClientApi {
    private static final String[] PLACEMENTS = {"homePage", "charging", "games", "loading", "charge", "marquee"};

    public static void register(StubServer s) {
        State st = s.state();

        // 各投放位置的广告: 该城市的和不限城市的
        s.json("/client/getAdvertisement.do", req -> {
            String city = req.get("cityCode", "320100");
            JsonObject out = new JsonObject();
            for (String p : PLACEMENTS) out.add(p, new JsonArray());
            for (JsonElement e : st.list("ads")) {
                JsonObject ad = e.getAsJsonObject();
                String adCity = str(ad, "cityCode");
                if ((adCity.isEmpty() || adCity.equals(city)) && out.has(str(ad, "placement")))
                    out.getAsJsonArray(str(ad, "placement")).add(ad);
            }
            return Reply.ok(out);
        });

        s.json("/dict/getStationSearchParams.do", req -> {
            JsonObject out = new JsonObject();
            out.add("areaDict", st.list("cities"));
            out.add("pileKwDict", st.list("pileKw"));
            out.add("labelDict", st.list("labels"));
            return Reply.ok(out);
        });

        // 带了未知用户的 uid 即登录失效
        s.json("/client/getClientParams.do", req -> {
            if (req.get("uid") != null && req.user() == null)
                return Reply.fail(2001, "登录已失效，请重新登录");
            return Reply.ok(st.seed.getAsJsonObject("clientParams"));
        });

        // ver: 版本名 (1.0.1, 启动页) 或版本号 (101, 设置页)
        s.json("/client/upgrade.do", req -> {
            JsonObject latest = st.seed.getAsJsonObject("latestVersion");
            String ver = req.get("ver", "");
            boolean newer = ver.contains(".")
                    ? compareNames(str(latest, "versionName"), ver) > 0
                    : ver.matches("\\d+") && Long.parseLong(str(latest, "versionCode")) > Long.parseLong(ver);
            if (!newer)
                return Reply.fail(101, "当前已是最新版本").type("0001");
            JsonObject up = new JsonObject();
            up.addProperty("appUrl", str(latest, "appUrl"));
            up.addProperty("force", str(latest, "force"));
            return Reply.ok("0001", up).msg(str(latest, "message"));
        });

        s.json("/client/getAreaListByCity.do", req -> {
            JsonArray names = new JsonArray();
            JsonObject city = st.find("cities", "cityName", req.get("city"));
            if (city != null)
                for (JsonElement a : city.getAsJsonArray("areas"))
                    names.add(str(a.getAsJsonObject(), "areaName"));
            JsonObject out = new JsonObject();
            out.add("areas", names);
            return Reply.ok("0028", out);
        });

        s.json("/client/crashRecord.do", req -> {
            JsonObject report = new JsonObject();
            req.params().forEach(report::addProperty);
            report.addProperty("time", System.currentTimeMillis());
            st.list("crashReports").add(report);
            return Reply.ok(null);
        });

        s.json("/client/pushChannel.do", req -> {
            JsonObject u = req.user();
            if (u != null) u.addProperty("channelId", req.get("channelId", ""));
            return Reply.ok(null);
        });
    }

    /** Compares dotted version names segment by segment. */
    static int compareNames(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }
}
