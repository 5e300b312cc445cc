/*
 * Builds the message for one HTTP post in three parts: SvcCont holds quoted plain parameters,
 * MSGReq holds protocol headers plus encoded values, and files holds attachments. The constructor
 * seeds SvcCont with terminal and, when a device id is known, deviceUniqueId, and it composes the
 * API string. setCommon must run before addSvcContValue, because that method reads the IsSec and
 * IsZip flags from MSGReq to decide whether to encrypt and compress. The getters return the live
 * maps and list, so later additions show through them.
 */
package com.jalrodex.ykc_ah.models.entry;

import android.os.Build;

import com.melvetix.model.Globals;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.service.http.CookieManager;
import com.melvetix.utils.Base64;
import com.melvetix.utils.DES;
import com.melvetix.utils.GZipUtil;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * http post封装的消息结构体
 */
public class PostEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * addParam wraps every value placed here in single quotes.
     */
    private Map<String, String> SvcCont = new HashMap<String, String>();// 消息主体

    private Map<String, String> MSGReq = new HashMap<String, String>();

    private ArrayList<PostFile> files = new ArrayList<PostFile>();

    private String mApiInfo = "";

    public PostEntry() {
        addParam("terminal", "android");
        String deviceId = MyGlobal.getDeviceId();
        if (!Util.isStringEmpty(deviceId)) {
            addParam("deviceUniqueId", deviceId);
        }
        // Composed as versionName-android-model_release; for example, version 2.1 on model X1 with
        // release 10 gives 2.1-android-X1_10.
        mApiInfo = Globals.getVersionName() + "-" + "android" + "-"
                + Build.MODEL + "_" + Build.VERSION.RELEASE;
    }

    public void setCommon(int IsSec, int IsZip) {
        // The flags are stored as decimal text, so 1 becomes "1", which is the exact string
        // addSvcContValue compares against; TransID is the session id CookieManager returns for
        // the application context.
        MSGReq.put("IsSec", IsSec + "");
        MSGReq.put("IsZip", IsZip + "");
        MSGReq.put("TransID", CookieManager.getSessionId(MyApplication
                .getInstance().getApplicationContext()));
        MSGReq.put("API", mApiInfo);
        MSGReq.put("api_ver", Globals.getVersionName());
    }

    public void addParam(String key, String value) {
        // Quotes are added around the value, so abc is stored as 'abc' and a null value becomes
        // the text 'null'.
        SvcCont.put(key, "'" + value + "'");
    }

    public void addSvcContValue(String key, String value) {
        // The steps run in a fixed order: URL-encode as UTF-8, DES-encrypt when IsSec is "1", gzip
        // when IsZip is "1", then Base64 only if encryption ran. value is replaced by the
        // processed bytes only in that Base64 step. If setCommon has not run, the flag lookup
        // throws inside this try, the exception is printed and key is not stored.
        try {
            value = URLEncoder.encode(value, "utf-8"); // 注意传递中文

            // getBytes uses the platform default charset; here that does not change the result
            // because URL encoding leaves only ASCII characters.
            byte[] bytevalue = value.getBytes();
            boolean bBase64 = false; // 是否需要base64处理
            if (MSGReq.get("IsSec").equals("1")) {
                //// 说明需要进行加密处理
                UtilLog.log(">>des加密>>", "des加密");
                bytevalue = DES.encrypt(bytevalue);
                bBase64 = true;
            }
            if (MSGReq.get("IsZip").equals("1")) {
                // 说明需要进行压缩处理
                bytevalue = GZipUtil.byteCompress(bytevalue);
            }
            if (bBase64) {
                byte[] btRt = Base64.encode(bytevalue);
                value = new String(btRt);
                UtilLog.log(">DES》》Base64后>", value);
            }
            // This line is reached only if every step succeeded; any exception skips the put, so
            // key stays absent or keeps its earlier value.
            MSGReq.put(key, value);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFile(PostFile file) {
        files.add(file);
    }

    public void addFile(String fromName, String fileName, byte[] fileData,
                        String filePath) {
        // Delegates to the full overload with the octet-stream default content type.
        addFile(fromName, fileName, fileData, filePath,
                PostFile.CONTENT_TYPE_DEFALUT);
    }

    public void addFile(String fromName, String fileName, byte[] fileData,
                        String filePath, String contentType) {
        PostFile file = new PostFile();
        file.fromName = fromName;
        file.fileName = fileName;
        file.data = fileData;
        file.filePath = filePath;
        file.contentType = contentType;
        files.add(file);
    }

    public Map<String, String> getParam_values() {
        return SvcCont;
    }

    public Map<String, String> getKey_values() {
        return MSGReq;
    }

    public ArrayList<PostFile> getFiles() {
        return files;
    }

    @Override
    public String toString() {
        // Only MSGReq is printed; SvcCont and files are left out.
        return "MSGReq" + MSGReq;
    }
}
