// Part of the stand-in for the charging platform's backend (see StubServer): not the real server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The reply envelope both app parsers read: {"MsgType","Code","message","currentTime","IsSec":"0",
 * "IsZip":"0","SvcCont":{...}}. The legacy parser (PAction/JSONTask) needs MsgType as a string with
 * its leading zeros and picks the SvcCont keys by it; the *Model parser ignores MsgType.
 */
public class Reply {
    private static final Gson GSON = new Gson();

    public String msgType = "000";
    public int code = 100;
    public String message = "成功";
    public JsonElement svcCont = new JsonObject();

    /** Code 100 for the *Model path: svcCont is a JsonObject, a Map or any gson-serialisable object. */
    public static Reply ok(Object svcCont) {
        Reply r = new Reply();
        if (svcCont != null) r.svcCont = GSON.toJsonTree(svcCont);
        return r;
    }

    /** Code 100 for the PAction/JSONTask path, with the MsgType the screen's parser expects. */
    public static Reply ok(String msgType, Object svcCont) {
        Reply r = ok(svcCont);
        r.msgType = msgType;
        return r;
    }

    /** A failure code with the reason shown to the user (empty SvcCont). */
    public static Reply fail(int code, String message) {
        Reply r = new Reply();
        r.code = code;
        r.message = message;
        return r;
    }

    public Reply msg(String message) {
        this.message = message;
        return this;
    }

    public Reply code(int code) {
        this.code = code;
        return this;
    }

    public Reply type(String msgType) {
        this.msgType = msgType;
        return this;
    }

    JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("MsgType", msgType);
        o.addProperty("Code", code);
        o.addProperty("message", message);
        o.addProperty("currentTime", System.currentTimeMillis());
        o.addProperty("IsSec", "0");
        o.addProperty("IsZip", "0");
        o.add("SvcCont", svcCont);
        return o;
    }
}
