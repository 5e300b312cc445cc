// Part of the stand-in for the charging platform's backend (see StubServer): not the real server.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request in the app's envelope: form fields (multipart with boundary *****, or URL-encoded)
 * IsSec, IsZip, TransID, API, api_ver and SvcCont; SvcCont is Base64 → (gunzip) → DES when
 * IsSec=1, then URL-decoded, then read as the map literal {key='value', ...}.
 */
public class Req {
    private static final Pattern ENTRY_END = Pattern.compile("', (?=[^'=]*=')");

    private final State mState;
    private final Map<String, String> mForm = new LinkedHashMap<>();
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final String mCookieSid;
    private String mNewSid;
    public final String path;

    Req(HttpExchange ex, State state) throws Exception {
        mState = state;
        path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data"))
            readMultipart(new String(body, StandardCharsets.UTF_8));
        else
            readForm(new String(body, StandardCharsets.UTF_8));
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null)
            readForm(raw);
        String sid = null;
        String cookie = ex.getRequestHeaders().getFirst("cookie");
        if (cookie != null) {
            Matcher m = Pattern.compile("JSESSIONID=([^;]+)").matcher(cookie);
            if (m.find()) sid = m.group(1).trim();
        }
        mCookieSid = sid;
        String svc = mForm.get("SvcCont");
        if (svc != null)
            readSvcCont(svc);
    }

    private void readMultipart(String body) {
        for (String part : body.split("--\\*\\*\\*\\*\\*")) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
            if (!m.find()) continue;
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            mForm.put(m.group(1), value);
        }
    }

    private void readForm(String body) throws IOException {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            mForm.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void readSvcCont(String svc) throws Exception {
        String text = svc;
        if ("1".equals(mForm.get("IsSec"))) {
            text = new String(Codec.decodeSecure(svc, "1".equals(mForm.get("IsZip"))), StandardCharsets.UTF_8);
        }
        text = URLDecoder.decode(text, "UTF-8").trim();
        if (text.startsWith("{")) text = text.substring(1);
        if (text.endsWith("}")) text = text.substring(0, text.length() - 1);
        int i = 0;
        while (true) {
            int eq = text.indexOf("='", i);
            if (eq < 0) break;
            String key = text.substring(i, eq).trim();
            Matcher m = ENTRY_END.matcher(text);
            int end;
            if (m.find(eq + 2)) {
                end = m.start();
                i = m.end();
            } else {
                end = text.lastIndexOf('\'');
                i = text.length();
            }
            mParams.put(key, end >= eq + 2 ? text.substring(eq + 2, end) : "");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** SvcCont parameter; null when absent, "null" or empty. */
    public String get(String key) {
        String v = mParams.get(key);
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    public String get(String key, String def) {
        String v = get(key);
        return v == null ? def : v;
    }

    /** All SvcCont parameters as sent (keys trimmed). */
    public Map<String, String> params() {
        return mParams;
    }

    /** The envelope's own form fields (IsSec, IsZip, TransID, API, api_ver, SvcCont). */
    public Map<String, String> form() {
        return mForm;
    }

    /** The session of this request (cookie JSESSIONID or TransID); a new one gets a Set-Cookie. */
    public State.Session session() {
        String sid = mCookieSid != null ? mCookieSid : mForm.get("TransID");
        State.Session s = sid == null || sid.isEmpty() ? null : mState.sessions.get(sid);
        if (s == null) {
            s = mState.newSession();
            mNewSid = s.id;
        }
        return s;
    }

    String newSessionId() {
        if (mNewSid == null && mCookieSid == null && (mForm.get("TransID") == null || mForm.get("TransID").isEmpty()))
            session();
        return mNewSid;
    }

    /** The user named by uid / id / ID / userId / phone, else the session's user; null if none. */
    public JsonObject user() {
        for (String k : new String[]{"uid", "userId", "id", "ID"}) {
            JsonObject u = mState.users.get(get(k, ""));
            if (u != null) return u;
        }
        JsonObject u = mState.userByPhone(get("phone"));
        if (u != null) return u;
        return mState.users.get(session().uid == null ? "" : session().uid);
    }
}
