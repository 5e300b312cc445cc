// Part of the stand-in for the charging platform's backend (see StubServer): not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

import static stubserver.State.str;

/**
 * The user's car: plate number, driving-licence photo (kept and served back; no text is
 * recognised, so the car fields come back empty for the user to type), car info, and the
 * brand/model lists of seed "carBrands".
 */
public class CarsApi {
    /** 省份简称 + 字母 + 5 或 6 位字母数字 (新能源车牌为 6 位) */
    private static final String PLATE = "[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}";

    public static void register(StubServer s) {
        State st = s.state();

        s.json("/user/savePlateNum.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            String plate = req.get("plateNum", "").trim().toUpperCase();
            if (!plate.matches(PLATE)) return Reply.fail(102, "车牌号格式不正确");
            u.addProperty("plateNum", plate);
            return Reply.ok(new JsonObject()).msg("设置车牌号成功");
        });

        s.json("/user/uploadDrivePic.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            String pic = req.get("pic");
            if (pic == null) return Reply.fail(102, "请上传行驶证照片");
            byte[] bytes = Base64.getMimeDecoder().decode(pic);
            JsonObject out = new JsonObject();
            for (String k : new String[]{"engineNum", "carModel", "plateNum", "vin"})
                out.addProperty(k, "");
            out.addProperty("driverIdImage", st.saveUpload(bytes));
            return Reply.ok("1017", out).msg("上传成功");
        });

        s.json("/user/saveCarInfo.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            if (req.get("driverIdImage") == null) return Reply.fail(102, "请先上传行驶证照片");
            String plate = req.get("plateNum", "").trim().toUpperCase();
            if (!plate.matches(PLATE)) return Reply.fail(102, "车牌号格式不正确");
            for (String k : new String[]{"engineNum", "carModel", "vin", "driverIdImage"})
                u.addProperty(k, req.get(k, ""));
            u.addProperty("plateNum", plate);
            u.addProperty("boundStatus", "3");
            u.addProperty("brandLabel", "已认证");
            return Reply.ok(new JsonObject()).msg("绑定成功");
        });

        // 品牌按首字母分组: {字母: [{label, value, url}]}
        s.json("/dict/getBoundCarBrands.do", req -> {
            JsonObject map = new JsonObject();
            for (JsonElement e : st.list("carBrands")) {
                JsonObject b = e.getAsJsonObject();
                String sort = str(b, "sort");
                if (!map.has(sort)) map.add(sort, new JsonArray());
                JsonObject o = new JsonObject();
                o.addProperty("label", str(b, "label"));
                o.addProperty("value", str(b, "value"));
                o.addProperty("url", str(b, "url"));
                map.getAsJsonArray(sort).add(o);
            }
            JsonObject out = new JsonObject();
            out.add("reslutMap", map);
            return Reply.ok("902", out);
        });

        s.json("/dict/getBoundCarModels.do", req -> {
            JsonObject b = st.find("carBrands", "value", req.get("brand"));
            JsonObject out = new JsonObject();
            out.add("models", b == null ? new JsonArray() : b.getAsJsonArray("models"));
            return Reply.ok("903", out);
        });
    }
}
