/*
 * Tests the screens that find stations: map markers and their info panel, the paged station list,
 * switching between the located city and the chosen one, and the list's filters. openList starts
 * main, waits until the city dictionary and a location fix are present, then switches to the list
 * tab and keeps the activity in mMain for the later selected-city lookups. addSuzhou adds a second
 * city and one station in it to server state before the screens start. stationMarkers reads the
 * map view's children, each tagged with its Marker, and keeps only those with a snippet.
 */
package com.jalrodex.ykc_ah.stations;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.new_view.activities.AMapNavActivity;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map tab, list tab, city and filter: the jobs that find stations. */
@RunWith(RobolectricTestRunner.class)
public class MapAndListTest extends StationsUi {

    /** Marker views on the map (one child per marker, tagged with it), only the stations' ones. */
    static List<View> stationMarkers(Fragment map) {
        // Children with no Marker tag or with a null snippet are skipped, so the count reflects
        // station markers only.
        ViewGroup mapView = (ViewGroup) map.getChildFragmentManager().findFragmentById(R.id.map_main).getView();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            Marker m = (Marker) mapView.getChildAt(i).getTag();
            if (m != null && m.getSnippet() != null) out.add(mapView.getChildAt(i));
        }
        return out;
    }

    private MainActivity mMain;

    /** The station list tab, opened from the map's list button. */
    private View openList() throws Exception {
        mMain = start(MainActivity.class);
        // 定位和城市字典都到了再切到列表
        waitFor(() -> MyGlobal.getCities() != null && !MyGlobal.getCities().isEmpty() && Finals.Lbsy != 0);
        // The map's stations button swaps in the list fragment, whose view is returned.
        click(mMain.getSupportFragmentManager().findFragmentByTag("tab_map").getView(), R.id.tv_stations);
        return mMain.getSupportFragmentManager().findFragmentByTag("tab_list").getView();
    }

    /** A second city (苏州市) with one station. */
    private void addSuzhou() {
        JsonObject city = JsonParser.parseString("{cityCode:'320500',cityName:'苏州市',areas:[{areaCode:'320508',areaName:'姑苏区'}]}").getAsJsonObject();
        mServer.state().list("cities").add(city);
        // Copies the first station, then changes its id, name, city, area and coordinates so that
        // the copy belongs to the new city.
        JsonObject s = mServer.state().list("stations").get(0).getAsJsonObject().deepCopy();
        s.addProperty("id", "s9");
        s.addProperty("sName", "观前街充电站");
        s.addProperty("cityCode", "320500");
        s.addProperty("areaCode", "320508");
        s.addProperty("latitude", "31.31");
        s.addProperty("longitude", "120.62");
        mServer.state().list("stations").add(s);
    }

    @Test
    public void mapShowsAMarkerPerStationAndItsPanel() throws Exception {
        // 没有logo的充电站也要有标记
        mServer.state().list("stations").get(3).getAsJsonObject().addProperty("appLogoImg", "");
        // An orientation sensor is registered so the map has one to listen to, and after pause its
        // listener list must be empty.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = mc.get();
        Fragment map = m.getSupportFragmentManager().findFragmentByTag("tab_map");
        waitFor(() -> stationMarkers(map).size() == 4);
        View panel = map.getView().findViewById(R.id.ly_pop_station_info);
        assertEquals(View.GONE, panel.getVisibility());
        // 新街口站的标记
        for (View v : stationMarkers(map))
            if (((Marker) v.getTag()).getPosition().latitude == 32.041) v.performClick();
        idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(texts(panel), texts(panel).contains("|0.39km|南京市秦淮区中山南路1号|对外开放|交流 0/1|直流 2/2|"));
        click(panel, R.id.ly_go_station);
        assertEquals("新街口地下停车场充电站", text(next(m, UIStationDetail.class).getWindow().getDecorView(), R.id.top_title));
        // 离开地图: 方向传感器都停下
        mc.pause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void listPagesByTwentyNearestFirst() throws Exception {
        JsonArray stations = mServer.state().list("stations");
        // Twenty copies of station 2 at latitudes 31.9 down to 31.71 bring the total to 24; the
        // first page holds 20 rows, nearest first, loading from the end adds the last 4 ending
        // with copy 19, and refreshing from the top brings it back to 20.
        for (int i = 0; i < 20; i++) {
            JsonObject s = stations.get(2).getAsJsonObject().deepCopy();
            s.addProperty("id", "x" + i);
            s.addProperty("sName", "远处充电站" + i);
            s.addProperty("latitude", String.valueOf(31.9 - i * 0.01));
            stations.add(s);
        }
        View list = openList();
        View lv = list.findViewById(R.id.lv_stations);
        waitFor(() -> rows(lv).size() == 20);
        assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("新街口地下停车场充电站|南京市秦淮区中山南路1号|空闲电桩:直流(2/2)  交流(0/1)|"));
        ((PullToRefreshListView) lv).setRefreshingFromEnd();
        waitFor(() -> rows(lv).size() == 24);
        assertTrue(rows(lv).get(23).startsWith("远处充电站19|"));
        ((PullToRefreshListView) lv).setRefreshing();
        waitFor(() -> rows(lv).size() == 20);
    }

    @Test
    public void locatedCityCanReplaceTheChosenOneAndThePopupPicksAnother() throws Exception {
        addSuzhou();
        // The fix lies in the added city's area, so the list asks whether to switch; accepting
        // lists that city's one station and makes 320500 the selected city code.
        AMapLocationClient.setTestFix(31.30, 120.60, 20, "江苏省", "苏州市", "320508");
        View list = openList();
        View lv = list.findViewById(R.id.lv_stations);
        waitFor(() -> dialog() != null && texts(dialog()).contains("是否切换为当前城市"));
        assertEquals("切换", text(dialog(), R.id.btn_tip_dialog_ok));
        click(dialog(), R.id.btn_tip_dialog_ok);
        waitFor(() -> rows(lv).size() == 1);
        assertTrue(rows(lv).get(0).startsWith("观前街充电站|"));
        assertEquals("苏州市", text(list, R.id.tv_select_city));
        assertEquals("320500", Finals.getSelectCity(mMain).getCityCode());

        // The city popup picks the first city again, giving four rows and code 320100.
        click(list, R.id.ly_top);
        clickChip(popup(), R.id.gv_city, "南京市");
        waitFor(() -> rows(lv).size() == 4);
        assertEquals("南京市", text(list, R.id.tv_select_city));
        assertEquals("320100", Finals.getSelectCity(mMain).getCityCode());
    }

    @Test
    public void filterByPowerServiceAndAreaThenReset() throws Exception {
        View list = openList();
        View lv = list.findViewById(R.id.lv_stations);
        waitFor(() -> rows(lv).size() == 4);
        // The 120kW power filter leaves one station, and the reset brings back all four.
        click(list, R.id.fy_pile_type);
        clickChip(popup(), R.id.gv_label, "120kW");
        click(popup(), R.id.btn_sure);
        waitFor(() -> rows(lv).size() == 1);
        assertTrue(rows(lv).get(0).startsWith("河西万达广场充电站|"));

        click(list, R.id.fy_reset);
        waitFor(() -> rows(lv).size() == 4);
        // The service-object toggle drops one station, leaving three, and the area filter for one
        // district then leaves one.
        click(list, R.id.tv_service_object);
        waitFor(() -> rows(lv).size() == 3);
        assertTrue(rows(lv).toString().indexOf("鼓楼医院专用充电站") < 0);
        click(list, R.id.fy_area);
        clickChip(popup(), R.id.gv_label, "玄武区");
        click(popup(), R.id.btn_sure);
        waitFor(() -> rows(lv).size() == 1);
        assertTrue(rows(lv).get(0).startsWith("玄武湖公园充电站|"));

        // Without login, the my-car filter only toasts, and the reset returns the list to four
        // rows.
        click(list, R.id.tv_my_car);
        assertEquals("登录后才可使用此功能", ShadowToast.getTextOfLatestToast());
        click(list, R.id.fy_reset);
        waitFor(() -> rows(lv).size() == 4);
    }

    @Test
    public void myCarFilterUsesTheUsersCarAndShowsTheTip() throws Exception {
        // The carModel is set on the server's user record before login, so the logged-in user
        // carries it.
        mServer.state().users.get("u1").addProperty("carModel", "BYD-QIN");
        logIn();
        View list = openList();
        View lv = list.findViewById(R.id.lv_stations);
        // 我的页取得权限后回到列表
        click(mMain.getWindow().getDecorView(), R.id.rb_main_me);
        // Waits until PermissionsUtil reports the permission checked here as granted, after the me
        // tab has been opened.
        waitFor(() -> PermissionsUtil.hasPermission("41"));
        click(mMain.getWindow().getDecorView(), R.id.rb_main_home);
        waitFor(() -> rows(lv).size() == 4);
        // The tip row stays hidden until the my-car filter is on; turning it on shows the tip,
        // sets the filter's brands to the car model and drops the one station that does not serve
        // it.
        assertEquals(View.GONE, list.findViewById(R.id.ly_tip_sep).getVisibility());
        click(list, R.id.tv_my_car);
        waitFor(() -> list.findViewById(R.id.ly_tip_sep).getVisibility() == View.VISIBLE);
        assertEquals("BYD-QIN", MyGlobal.sFilter.getBrands());
        // 河西万达广场充电站不服务该车型
        waitFor(() -> rows(lv).size() == 3);
        assertTrue(rows(lv).toString().indexOf("河西万达广场充电站") < 0);
    }
}
