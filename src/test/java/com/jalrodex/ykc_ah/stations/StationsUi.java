package com.jalrodex.ykc_ah.stations;

import android.content.Intent;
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
import com.jalrodex.ykc_ah.new_model.beans.StationFilterBean;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;
import com.jalrodex.ykc_ah.user.UiTest;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/** Steps of the stations tests beyond UiTest's: a location fix near 新街口, list rows, chips, popups. */
public abstract class StationsUi extends UiTest {
    @Before
    public void resetStations() {
        MyGlobal.sFilter = new StationFilterBean();
        MyGlobal.hasCityUpdteTip = false;
        // 上一个测试留下的静态状态: 城市字典、定位
        MyGlobal.setCities(null);
        MyGlobal.setPileKws(null);
        Finals.Lbsx = Finals.Lbsy = 0;
        Finals.city = "南京市";
        AMapLocationClient.setTestFix(32.040, 118.780, 20, "江苏省", "南京市", "320104");
    }

    /** What a station row hands to the detail screen: the stand-in's StationBean of that station. */
    protected Intent detailIntent(String stationId) {
        JsonObject s = stubserver.StationsApi.station(mServer.state().find("stations", "id", stationId));
        return new Intent(RuntimeEnvironment.getApplication(), UIStationDetail.class)
                .putExtra("select_station", new Gson().fromJson(s, StationBean.class));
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
}
