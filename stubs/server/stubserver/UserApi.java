package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Random;

import static stubserver.State.str;

/**
 * User, login, profile and messages endpoints of the stand-in (see StubServer for how to add one).
 * No SMS is sent: /user/sendCode.do keeps a code per phone and purpose in st.list("sms") (read it back
 * with smsCode) and names it in its message.
 */
public class UserApi {
    /** Permission codes granted when a user has no "menus" of its own. */
    static final String[][] MENUS = {{"11", "提现"}, {"12", "普通账户充值"}, {"13", "普通账户"}, {"21", "优惠账户充值"},
            {"22", "优惠账户"}, {"31", "积分"}, {"41", "车辆认证"}, {"51", "关联账号"}, {"61", "普通发票"},
            {"62", "专用发票"}, {"63", "发票"}};
    private static final Random RANDOM = new Random();

    public static void register(StubServer s) {
        State st = s.state();

        // 短信验证码: type 1 注册 (号码须未注册), 2 找回密码 (号码须已注册)
        s.json("/user/sendCode.do", req -> {
            String phone = req.get("account", "");
            String type = req.get("type", "1");
            if (!phone.matches("1\\d{10}")) return Reply.fail(102, "手机号码格式不正确");
            boolean known = st.userByPhone(phone) != null;
            if ("1".equals(type) && known) return Reply.fail(102, "该手机号已注册");
            if ("2".equals(type) && !known) return Reply.fail(102, "该手机号未注册");
            JsonObject sms = smsEntry(st, phone, type, true);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            sms.addProperty("code", code);
            return Reply.ok(null).msg("验证码已发送：" + code);
        });

        s.json("/user/register.do", req -> {
            String phone = req.get("account", "");
            if (st.userByPhone(phone) != null) return Reply.fail(102, "该手机号已注册");
            if (req.get("sms") == null || !req.get("sms").equals(smsCode(st, phone, "1")))
                return Reply.fail(102, "验证码错误");
            JsonObject u = st.addUser(phone, req.get("pwd", ""));
            u.addProperty("deviceUniqueId", req.get("deviceUniqueId", ""));
            st.account(str(u, "id"));
            smsEntry(st, phone, "1", false).addProperty("code", "");
            return Reply.ok("0002", one("user", u)).msg("注册成功");
        });

        s.json("/user/login.do", req -> {
            String phone = req.get("account");
            if (phone == null || req.get("pwd") == null) return Reply.fail(102, "请输入账号和密码");
            JsonObject u = st.userByPhone(phone);
            if (u == null) return Reply.fail(102, "账号不存在");
            if (!req.get("pwd").equals(st.passwords.get(str(u, "id")))) return Reply.fail(102, "账号或密码错误");
            u.addProperty("deviceUniqueId", req.get("deviceUniqueId", ""));
            req.session().uid = str(u, "id");
            String msg = "3".equals(str(u, "boundStatus")) ? "登录成功" : "您还没有认证车辆，认证后可享受更多服务";
            return Reply.ok("0003", one("user", u)).msg(msg);
        });

        s.json("/user/updatePwdByPhone.do", req -> {
            JsonObject u = st.userByPhone(req.get("account"));
            if (u == null) return Reply.fail(102, "该手机号未注册");
            if (req.get("sms") == null || !req.get("sms").equals(smsCode(st, req.get("account"), "2")))
                return Reply.fail(102, "验证码错误");
            st.passwords.put(str(u, "id"), req.get("pwd", ""));
            smsEntry(st, req.get("account"), "2", false).addProperty("code", "");
            return Reply.ok(null).msg("密码已找回，请重新登录");
        });

        s.json("/profile/passwd.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            if (!req.get("pwd", "").equals(st.passwords.get(str(u, "id")))) return Reply.fail(102, "原密码错误");
            st.passwords.put(str(u, "id"), req.get("newpwd", ""));
            return Reply.ok(null).msg("密码修改成功，请重新登录");
        });

        // PAction.profileQuery (0009) 与 GetUserInfoModel 共用
        s.json("/profile/index.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            return Reply.ok("0009", one("user", u));
        });

        s.json("/profile/edit.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            for (String[] k : new String[][]{{"nickname", "nickName"}, {"sex", "sex"}, {"birthday", "birthday"},
                    {"income", "income"}, {"email", "email"}, {"address", "address"}})
                if (req.get(k[0]) != null) u.addProperty(k[1], req.get(k[0]));
            String img = req.get("headImage");
            if (img != null) u.addProperty("headImage", st.saveUpload(Base64.getMimeDecoder().decode(img)));
            return Reply.ok(null).msg("保存成功");
        });

        // 关联账号: 验证对方账号密码后互相关联
        s.json("/user/associate.do", req -> {
            JsonObject u = st.users.get(req.get("uid", ""));
            JsonObject other = st.userByPhone(req.get("account"));
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            if (other == null || !req.get("password", "").equals(st.passwords.get(str(other, "id"))))
                return Reply.fail(102, "账号或密码错误");
            if (other == u) return Reply.fail(102, "不能关联当前账号");
            u.addProperty("associateId", str(other, "id"));
            other.addProperty("associateId", str(u, "id"));
            u.addProperty("associateStatus", "1");
            other.addProperty("associateStatus", "1");
            return Reply.ok(null).msg("关联成功");
        });

        s.json("/user/switchAccount.do", req -> {
            JsonObject u = req.user();
            JsonObject other = u == null ? null : st.users.get(str(u, "associateId"));
            if (other == null) return Reply.fail(2001, "没有关联账号");
            other.addProperty("deviceUniqueId", req.get("associateDeviceUniqueId", ""));
            return Reply.ok(one("user", other));
        });

        s.json("/dict/getPermissions.do", req -> {
            JsonObject u = req.user();
            if (u != null && u.has("menus")) return Reply.ok("904", one("menus", u.get("menus")));
            JsonObject menus = new JsonObject();
            for (String[] m : MENUS) menus.addProperty(m[0], m[1]);
            return Reply.ok("904", one("menus", menus));
        });

        s.json("/account/switchCoinsKey.do", req -> {
            JsonObject u = req.user();
            if (u == null) return Reply.fail(2001, "登录已失效，请重新登录");
            u.addProperty("coinsKey", "1".equals(req.get("key")) ? "1" : "0");
            return Reply.ok(null);
        });

        s.json("/user/saveSuggestion.do", req -> {
            JsonObject f = new JsonObject();
            f.addProperty("uid", req.get("uid", ""));
            f.addProperty("content", req.get("content", ""));
            f.addProperty("time", System.currentTimeMillis());
            st.list("suggestions").add(f);
            return Reply.ok(null).msg("感谢您的反馈");
        });

        // 建站需求网页 (omp-app.html) 用的两个接口, 参数在地址里
        s.json("/omp-app/demands.do", req -> {
            String uid = req.form().getOrDefault("userId", "");
            JsonArray out = new JsonArray();
            for (JsonElement e : st.list("stationDemands"))
                if (uid.equals(str(e.getAsJsonObject(), "userId"))) out.add(e);
            return Reply.ok(one("demands", out));
        });
        s.json("/omp-app/saveDemand.do", req -> {
            String uid = req.form().getOrDefault("userId", "");
            String name = req.form().getOrDefault("stationName", "").trim();
            if (!st.users.containsKey(uid)) return Reply.fail(2001, "用户未登录");
            if (name.isEmpty()) return Reply.fail(102, "请填写站点名称");
            JsonObject d = new JsonObject();
            d.addProperty("userId", uid);
            d.addProperty("stationName", name);
            d.addProperty("address", req.form().getOrDefault("address", ""));
            d.addProperty("remark", req.form().getOrDefault("remark", ""));
            d.addProperty("status", "待审核");
            st.list("stationDemands").add(d);
            return Reply.ok(null).msg("提交成功");
        });

        // 该手机号的消息, 新的在前; pushType 为分类 (0 系统 1 活动 2 通知 3 站点 4 广告)
        s.json("/client/getMyMessage.do", req -> {
            String phone = req.get("phone", "");
            String type = req.get("pushType");
            JsonArray all = new JsonArray();
            JsonArray msgs = st.list("messages");
            for (int i = msgs.size() - 1; i >= 0; i--) {
                JsonObject m = msgs.get(i).getAsJsonObject();
                if (phone.equals(str(m, "phone")) && (type == null || type.equals(str(m, "pushType")))) all.add(m);
            }
            return Reply.ok("0040", one("mymess", page(all, req.get("pageNumber", "1"), req.get("pageSize", "10"))));
        });
    }

    /** The last SMS code issued to that phone for that purpose ("1" register, "2" password), or null. */
    public static String smsCode(State st, String phone, String type) {
        String code = str(smsEntry(st, phone, type, false), "code");
        return code.isEmpty() ? null : code;
    }

    private static JsonObject smsEntry(State st, String phone, String type, boolean create) {
        for (JsonElement e : st.list("sms")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "phone").equals(phone) && str(o, "type").equals(type)) return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        o.addProperty("type", type);
        if (create) st.list("sms").add(o);
        return o;
    }

    /** Adds a message for a phone (pushType "0" system … "4" ad; a non-empty link opens in the app). */
    public static void addMessage(State st, String phone, String pushType, String type, String content, String link) {
        JsonObject m = new JsonObject();
        m.addProperty("phone", phone);
        m.addProperty("pushType", pushType);
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("link", link);
        m.addProperty("sendtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        st.list("messages").add(m);
    }

    static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** Page n (1-based) of size items. */
    static JsonArray page(JsonArray all, String pageNumber, String pageSize) {
        int n = Math.max(1, Integer.parseInt(pageNumber)), size = Integer.parseInt(pageSize);
        JsonArray out = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(all.size(), n * size); i++) out.add(all.get(i));
        return out;
    }
}
