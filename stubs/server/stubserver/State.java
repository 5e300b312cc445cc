// Part of the stand-in for the charging platform's backend (see StubServer): not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's memory, seeded from seed.json (see that file for the shape). Seed strings that
 * start with "files/" become URLs this server serves from stubs/server/files/. Entities are gson
 * JsonObjects with the JSON keys of the app's beans, so a handler can put them in a reply as is.
 */
public class State {
    public static class Session {
        public final String id;
        /** Set by login; read by Req.user() when a request names no user. */
        public String uid;

        Session(String id) {
            this.id = id;
        }
    }

    /** The whole seed; any top-level array is also reachable through list(name). */
    public final JsonObject seed = new JsonObject();
    /** Users by id (User bean keys). */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** MD5 password hex by user id, stored and compared as received. */
    public final Map<String, String> passwords = new HashMap<>();
    /** Account balances by user id (MyAccount bean keys). */
    public final Map<String, JsonObject> accounts = new HashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final File mFiles;
    private final String mBase;
    private int mNextId = 1000;

    State(File dir, StubServer server) throws IOException {
        mFiles = new File(dir, "files");
        mBase = server.url();
        load();
    }

    /** (Re)reads seed.json into this object; references to State stay valid. */
    void load() throws IOException {
        String text = new String(Files.readAllBytes(new File(mFiles.getParentFile(), "seed.json").toPath()), StandardCharsets.UTF_8);
        for (String k : new java.util.ArrayList<>(seed.keySet())) seed.remove(k);
        for (Map.Entry<String, JsonElement> e : resolveUrls(JsonParser.parseString(text)).getAsJsonObject().entrySet())
            seed.add(e.getKey(), e.getValue());
        users.clear();
        passwords.clear();
        accounts.clear();
        sessions.clear();
        mUploads.clear();
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            passwords.put(str(u, "id"), str(u, "pwd"));
            u.remove("pwd");
            users.put(str(u, "id"), u);
        }
        JsonObject acc = seed.has("accounts") ? seed.getAsJsonObject("accounts") : new JsonObject();
        for (String uid : acc.keySet())
            accounts.put(uid, acc.getAsJsonObject(uid));
    }

    private JsonElement resolveUrls(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                en.setValue(resolveUrls(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveUrls(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(url(e.getAsString()));
        }
        return e;
    }

    /** Absolute URL of a path under /sbdep, e.g. url("files/ad.png"). */
    public String url(String rel) {
        return mBase + "/" + rel;
    }

    /** The seed's top-level array of that name (mutable); created empty when absent. */
    public JsonArray list(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    /** First object of list(name) whose key equals value, or null. */
    public JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list(name))
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** String value of a key ("" when absent or null). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public String nextId() {
        return String.valueOf(++mNextId);
    }

    public JsonObject userByPhone(String phone) {
        if (phone == null) return null;
        for (JsonObject u : users.values())
            if (phone.equals(str(u, "phone"))) return u;
        return null;
    }

    /** Registers a phone with its MD5 password: a new User (ids "u…") and an empty account. */
    public JsonObject addUser(String phone, String pwdMd5) {
        JsonObject u = new JsonObject();
        String id = "u" + nextId();
        for (String k : new String[]{"name", "nickName", "sex", "birthday", "income", "email", "address",
                "headImage", "statusLabel", "brandLabel", "roleName", "plateNum", "carModel", "engineNum",
                "vin", "driverIdImage"})
            u.addProperty(k, "");
        u.addProperty("id", id);
        u.addProperty("phone", phone);
        u.addProperty("nickName", phone);
        u.addProperty("status", "1");
        u.addProperty("boundStatus", "0");
        u.addProperty("associateStatus", "0");
        u.addProperty("coinsKey", "0");
        users.put(id, u);
        passwords.put(id, pwdMd5);
        return u;
    }

    /** The user's balances (MyAccount keys), created with zeros on first use. */
    public JsonObject account(String uid) {
        return accounts.computeIfAbsent(uid, k -> {
            JsonObject a = new JsonObject();
            for (String f : new String[]{"usefull", "cardvalue", "coins", "withdrawalAmout"})
                a.addProperty(f, "0");
            return a;
        });
    }

    public Session newSession() {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""));
        sessions.put(s.id, s);
        return s;
    }

    /** Keeps uploaded image bytes (e.g. Base64 JPEG from the app) and returns their URL. */
    public String saveUpload(byte[] bytes) {
        String name = "upload/" + nextId() + ".jpg";
        mUploads.put("/" + name, bytes);
        return url(name);
    }

    byte[] upload(String path) {
        return mUploads.get(path);
    }

    /** A placeholder file for a GET path: /files/… from stubs/server/files, help page N from guideN.html there. */
    File file(String path) {
        File f = null;
        if (path.startsWith("/files/") && !path.contains(".."))
            f = new File(mFiles, path.substring("/files/".length()));
        else if (path.matches("/doc/app/guide\\d+\\.html"))
            f = new File(mFiles, path.substring("/doc/app/".length()));
        else if (path.equals("/omp-app/"))
            f = new File(mFiles, "omp-app.html");
        return f != null && f.isFile() ? f : null;
    }
}
