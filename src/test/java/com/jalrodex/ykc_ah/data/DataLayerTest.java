/*
 * Tests two data-layer paths without the UI. The first builds an encrypted legacy reply by hand
 * and checks that Response parses it into charge records. The second points BaseModel at a local
 * port where nothing listens and checks that GetCommentsPresenter reports failure to its view.
 * Results from the asynchronous callbacks land in mResult, which waitResult polls while running
 * the main looper.
 */
package com.jalrodex.ykc_ah.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_beans.CommentBean;
import com.jalrodex.ykc_ah.new_beans.CommentLabelBean;
import com.jalrodex.ykc_ah.new_presenter.GetCommentsPresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetCommentsView;
import com.melvetix.model.BaseModel;
import com.melvetix.model.Globals;
import com.melvetix.utils.Base64;
import com.melvetix.utils.DES;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;

/** 旧路径的加密回包解析 (替身服务器明文回包, 别的测试走不到) 和模型请求失败的回调 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataLayerTest {
    /**
     * A single slot that the view callbacks write "success" or "failed" into. It stays null until
     * a callback runs, which is what waitResult checks.
     */
    private final Object[] mResult = new Object[1];

    @Before
    public void setUp() {
        Globals.setAppContext(RuntimeEnvironment.getApplication());
        Globals.setVersionName("1.0.1");
    }

    /** 旧路径: 加密的 SvcCont 按 MsgType "006" 读成充电记录列表 */
    @Test
    public void legacyResponseReadsEncryptedRecords() throws Exception {
        String svc = "{\"total\":1,\"consume\":\"12.50\",\"records\":[{\"id\":\"7\",\"tradeSeq\":\"T7\","
                + "\"tradeStatus\":\"10\",\"sName\":\"河西充电站\",\"chargeTime\":\"1700000000\",\"consume\":\"12.50\"}]}";
        // The JSON body is URL-encoded as UTF-8, DES-encrypted, then Base64-encoded into SvcCont,
        // with "IsSec" "1" and "IsZip" "0" marking it as encrypted and not compressed.
        byte[] enc = DES.encrypt(URLEncoder.encode(svc, "utf-8").getBytes("utf-8"));
        JSONObject reply = new JSONObject().put("MsgType", "006").put("Code", 100).put("message", "成功")
                .put("IsSec", "1").put("IsZip", "0").put("SvcCont", new String(Base64.encode(enc)));

        Response res = new Response(reply);

        // The fields checked below come from both the outer reply ("Code") and the decrypted body
        // ("total", "consume", "records").
        assertEquals(100, res.code);
        assertEquals(1, res.chargeRecordTotal);
        assertEquals("12.50", res.totalConsume);
        assertEquals("河西充电站", res.lstChargeRecord.get(0).getsName());
        assertEquals("T7", res.lstChargeRecord.get(0).getTradeSeq());
        assertEquals("10", res.lstChargeRecord.get(0).getTradeStatus());
    }

    /** 没有服务端时请求失败, 评论列表收到失败回调(结束刷新、回退页码) */
    @Test
    public void failedModelRequestReachesViewFailure() throws Exception {
        // Binding port 0 yields a free port, and closing it leaves nothing listening there, so the
        // request is refused.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        // BASE_URL is static and shared, so its value is kept and put back once the result is in.
        String saved = BaseModel.BASE_URL;
        BaseModel.BASE_URL = "http://127.0.0.1:" + port + "/sbdep";

        new GetCommentsPresenter(RuntimeEnvironment.getApplication(), new IGetCommentsView() {
            public void onGetCommentsSuccess(ArrayList<CommentBean> items, ArrayList<CommentLabelBean> labels, String score) {
                mResult[0] = "success";
            }

            public void onGetCommentsFailed(String mes) {
                mResult[0] = "failed";
            }

            public void showProgress(String content, boolean canCanceled) {}
            public void hideProgress() {}
            public void onError(String error) {}
            public void noNetwork() {}
            public void onLoginExpired(String message) {}
        }).getComments("1", "1", false);
        waitResult();
        BaseModel.BASE_URL = saved;

        assertEquals("failed", mResult[0]);
    }

    private void waitResult() throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s, idling the main looper each time so that
        // callbacks posted there can run.
        for (int i = 0; i < 400 && mResult[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
