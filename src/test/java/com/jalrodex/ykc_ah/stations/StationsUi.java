package com.jalrodex.ykc_ah.stations;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_model.beans.StationFilterBean;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the stations tests: the stand-in, a location fix near 新街口, waiting, clicking, reading. */
public abstract class StationsUi {
    protected StubServer mServer;

    @Before
    public void resetServer() throws Exception {
        mServer = StubServer.shared();
        mServer.reset();
        Finals.user = null;
        MyGlobal.sFilter = new StationFilterBean();
        MyGlobal.hasCityUpdteTip = false;
        // 上一个测试留下的静态状态: 城市字典、定位
        MyGlobal.setCities(null);
        MyGlobal.setPileKws(null);
        Finals.Lbsx = Finals.Lbsy = 0;
        Finals.city = "南京市";
        AMapLocationClient.setTestFix(32.040, 118.780, 20, "江苏省", "南京市", "320104");
    }

    /** Signs in the seeded user u1 (the sign-in screen has its own tests). */
    protected User logIn() {
        User u = new Gson().fromJson(mServer.state().users.get("u1"), User.class);
        Finals.user = u;
        MyApplication.getInstance().saveObject("curr_user", u);
        return u;
    }

    /** What a station row hands to the detail screen: the stand-in's StationBean of that station. */
    protected Intent detailIntent(String stationId) {
        JsonObject s = stubserver.StationsApi.station(mServer.state().find("stations", "id", stationId));
        return new Intent(RuntimeEnvironment.getApplication(), UIStationDetail.class)
                .putExtra("select_station", new Gson().fromJson(s, StationBean.class));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (replies and images arrive from worker threads). */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (cond.call()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    static void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static <T extends Activity> T start(Class<T> cls, Intent i) {
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Opens the activity a screen started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName()))
            fail("expected " + cls.getSimpleName() + ", got " + i);
        return start(cls, i);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View view(Fragment f) {
        return f.getView();
    }

    /** Every text shown in a view tree, joined with "|". */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The shown rows of a list (header excluded), each as the texts of its row view. */
    static List<String> rows(View list) {
        ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount(); i++)
            out.add(texts(a.getView(i, null, lv)));
        return out;
    }

    /** Clicks the row whose texts contain the given text, as a tap on the list would. */
    static void clickRow(View list, String contains) {
        ListView lv = list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView() : (ListView) list;
        List<String> r = rows(list);
        for (int i = 0; i < r.size(); i++)
            if (r.get(i).contains(contains)) {
                int pos = i + lv.getHeaderViewsCount();
                lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
                idle();
                return;
            }
        fail("no row with " + contains + " in " + r);
    }

    /** The latest popup window's content. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks the chip (tv_pay_value) with that text in a grid of a popup or view. */
    static void clickChip(View root, int gridId, String label) {
        clickChip(root, gridId, label, R.id.tv_pay_value);
    }

    static void clickChip(View root, int gridId, String label, int chipId) {
        GridView g = root.findViewById(gridId);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            View v = g.getAdapter().getView(i, null, g);
            if (texts(v).contains(label)) {
                v.findViewById(chipId).performClick();
                idle();
                return;
            }
        }
        fail("no chip " + label);
    }

    /** The first view of that class in a tree (depth first), or null. */
    static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        return null;
    }

    static List<View> buttons(View v) {
        List<View> out = new ArrayList<>();
        if (v instanceof android.widget.Button) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.getWindow().getDecorView();
    }
}
