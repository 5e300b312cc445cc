/*
 * Checks that requests reach the server set as "server_url", through both the presenter–model path
 * and the older action–handler path, with city and area data coming back decoded. It also checks
 * the server address screen reached from settings: a blank entry is refused, and a new address is
 * only stored, while BaseModel.BASE_URL keeps the current one. mGot collects what the callbacks
 * receive, and waitFor polls it.
 */
package com.jalrodex.ykc_ah.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_model.beans.CityBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_presenter.GetAdPresenter;
import com.jalrodex.ykc_ah.new_view.activities.ServerConfigActivity;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetAdView;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.personcenter.UISettings;
import com.jalrodex.ykc_ah.user.UiTest;
import com.melvetix.model.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 两条请求路径经服务器地址设置到达替身服务器, 以及设置页修改服务器地址 */
@RunWith(RobolectricTestRunner.class)
public class ServerPathsTest extends UiTest {
    /**
     * Collects callback method names in the ad test, and the message's "what:arg1" string then its
     * object in the handler test.
     */
    private final List<Object> mGot = new ArrayList<>();

    /** GetAdPresenter → GetAdModel → MyOkHttpClient (IsSec=1): 加密发送的城市决定返回哪些广告 */
    @Test
    public void adsComeBackForTheEncryptedCityCode() throws Exception {
        assertEquals(mServer.url(), BaseModel.BASE_URL);
        // Each call on the proxied view records the method name and returns null. The test only
        // needs to see that onGetAdSuccess was called.
        IGetAdView view = (IGetAdView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IGetAdView.class}, (p, m, a) -> { mGot.add(m.getName()); return null; });
        // With city code "320200" the server returns a loading ad and an empty marquee. With
        // "320100" it returns a marquee item.
        Finals.setSelectCity(RuntimeEnvironment.getApplication(), new CityBean("无锡市", "320200"));
        try {
            new GetAdPresenter(RuntimeEnvironment.getApplication(), view).getAd();
            waitFor(() -> mGot.contains("onGetAdSuccess"));
            assertEquals(mServer.url() + "/files/ad.png", MyGlobal.getAds().getLoading().get(0).getImageUrl());
            assertTrue(MyGlobal.getAds().getMarquee().isEmpty());

            mGot.clear();
            Finals.setSelectCity(RuntimeEnvironment.getApplication(), new CityBean("南京市", "320100"));
            new GetAdPresenter(RuntimeEnvironment.getApplication(), view).getAd();
            waitFor(() -> mGot.contains("onGetAdSuccess"));
            assertEquals("南京市新增河西万达广场充电站，欢迎使用", MyGlobal.getAds().getMarquee().get(0).getDescription());
        } finally {
            // The selected city is stored by Finals, so it is set back to "320100" whether or not
            // the assertions pass.
            Finals.setSelectCity(RuntimeEnvironment.getApplication(), new CityBean("南京市", "320100"));
        }
    }

    /** PAction → JSONTask: 加密请求 (IsSec=1) 的区域列表回到 Handler */
    @Test
    public void legacyRequestsReachTheHandler() throws Exception {
        PAction action = new PAction(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Both parts are added together, so a size of 2 means one message has arrived.
                mGot.add(msg.what + ":" + msg.arg1);
                mGot.add(msg.obj);
            }
        });
        action.getAreaListByCity("南京市");
        waitFor(() -> mGot.size() == 2);
        // "what" 100 with arg1 equal to GETAREALISTBYCITY marks a successful reply to this
        // request.
        assertEquals("100:" + PAction.GETAREALISTBYCITY, mGot.get(0));
        // The parsed area names end up in the static Response.areas list.
        assertTrue(Response.areas.contains("建邺区"));
    }

    /** 设置页右上角进入服务器设置: 显示当前地址, 只保存新地址 (下次启动生效); 空地址不保存 */
    @Test
    public void serverAddressIsEditedFromSettings() throws Exception {
        UISettings s = start(UISettings.class);
        s.findViewById(R.id.top_action).performClick();
        // Opens the server address screen from the intent that the settings button queued.
        ServerConfigActivity c = start(ServerConfigActivity.class, shadowOf(s).getNextStartedActivity());
        assertEquals(mServer.url(), ((TextView) c.findViewById(R.id.tv_server_current)).getText().toString());
        EditText et = c.findViewById(R.id.et_server_url);
        // A single space counts as empty: the save is refused with a toast, and the stored
        // "server_url" is unchanged.
        et.setText(" ");
        c.findViewById(R.id.tv_server_save).performClick();
        assertEquals("请输入服务器地址", ShadowToast.getTextOfLatestToast());
        assertEquals(mServer.url(), MyApplication.getInstance().readString("server_url", null));

        et.setText("http://127.0.0.1:9/sbdep");
        c.findViewById(R.id.tv_server_save).performClick();
        assertEquals("http://127.0.0.1:9/sbdep", MyApplication.getInstance().readString("server_url", null));
        // The new address is only stored. BaseModel.BASE_URL still points at the current server
        // until the next start, as the toast says.
        assertEquals(mServer.url(), BaseModel.BASE_URL);
        assertEquals("服务器地址已保存，下次启动应用后生效", ShadowToast.getTextOfLatestToast());
    }
}
