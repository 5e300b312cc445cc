/*
 * Robolectric tests that drive the station search, the discount station list and a station's
 * detail screen against the shared stub server. StationsUi clears the filter, the city data and
 * the location before each test, and sets a fix at 32.040, 118.780 in 南京市. Each test edits server
 * state through mServer.state().find(...) before it opens a screen, so that the screen loads the
 * edited data. It then calls waitFor until the replies arrive from worker threads. Rows are
 * compared as the "|"-joined texts of their visible views.
 */
package com.jalrodex.ykc_ah.stations;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.amap.api.services.help.Inputtips;
import com.github.mikephil.charting.charts.LineChart;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_view.activities.AMapNavActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.ui.charging.UICharging;
import com.jalrodex.ykc_ah.ui.charging.UISearchStationResult;
import com.jalrodex.ykc_ah.ui.charging.UISearchStations;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;
import com.jalrodex.ykc_ah.ui.charging.UIStations;
import com.jalrodex.ykc_ah.ui.login.UILogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, the pass-card station list, and a station's detail screen with its piles, chart and navigation. */
@RunWith(RobolectricTestRunner.class)
public class StationDetailTest extends StationsUi {

    @Test
    public void searchSuggestsPlacesKeepsHistoryAndListsStationsNearThePlace() throws Exception {
        // Inputtips keeps its places in a static list, so it is cleared first to stop entries from
        // earlier tests leaking in. The test expects a single suggestion for "万达", so the 无锡市
        // place must be left out while the current city is 南京市.
        Inputtips.clearPlaces();
        Inputtips.addPlace("河西万达广场", "南京市", 32.005, 118.731);
        Inputtips.addPlace("万达茂", "无锡市", 31.5, 120.3);
        UISearchStations a = start(UISearchStations.class);
        AutoCompleteTextView key = a.findViewById(R.id.et_station_search);
        // 没有选中地点不能搜索
        click(a.getWindow().getDecorView(), R.id.btn_search);
        // A search with no place picked from the suggestions only shows a toast and opens no
        // screen.
        assertEquals("请输入要搜索的地址", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        key.setText("万达");
        // Suggestions arrive asynchronously, so the test waits for the dropdown before it counts
        // the adapter.
        waitFor(() -> key.isPopupShowing());
        assertEquals(1, key.getAdapter().getCount());
        // Picking the suggestion from the latest list popup is what starts the result screen;
        // idle() runs the work that the click posts.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        idle();
        UISearchStationResult r = next(a, UISearchStationResult.class);
        View lv = r.findViewById(R.id.lv_stations);
        // Four stations are listed near the picked place. The 0.15km in the first row is measured
        // from that place, not from the device fix.
        waitFor(() -> rows(lv).size() == 4);
        assertTrue(rows(lv).get(0), rows(lv).get(0).startsWith("河西万达广场充电站|") && rows(lv).get(0).contains("|0.15km|"));
        assertTrue(rows(lv).get(3).startsWith("玄武湖公园充电站|"));

        UISearchStations again = start(UISearchStations.class);
        // Reopening the search screen shows the picked place at the top of the history. Only its
        // name is visible in the row, hence the single trailing "|".
        assertEquals("河西万达广场|", rows(again.findViewById(R.id.lv_search_history)).get(0));
        assertEquals("清空历史记录", text(again.getWindow().getDecorView(), R.id.tv_clear_history));
    }

    @Test
    public void passCardListsOnlyDiscountStations() throws Exception {
        // The "is_discount" = "Y" extra restricts the list to discount stations, so only one row
        // remains.
        UIStations a = start(UIStations.class, new Intent().putExtra("is_discount", "Y"));
        View lv = a.findViewById(R.id.lv_stations);
        waitFor(() -> rows(lv).size() == 1);
        assertTrue(rows(lv).get(0).startsWith("玄武湖公园充电站|"));
        clickRow(lv, "玄武湖公园充电站");
        next(a, UIStationDetail.class);
    }

    @Test
    public void detailShowsPilesDetailsAndCommentTabs() throws Exception {
        // The pile is set to charging with a SOC before the screen starts, so the detail request
        // returns the changed pile and row 0 reads 充电中.
        mServer.state().find("stations", "id", "s1").getAsJsonArray("piles").get(0).getAsJsonObject().addProperty("pileStatus", "3");
        mServer.state().find("stations", "id", "s1").getAsJsonArray("piles").get(0).getAsJsonObject().addProperty("soc", "56");
        UIStationDetail d = start(UIStationDetail.class, detailIntent("s1"));
        View root = d.getWindow().getDecorView();
        View piles = root.findViewById(R.id.lv_piles);
        waitFor(() -> rows(piles).size() == 3);
        assertTrue(rows(piles).get(0), rows(piles).get(0).startsWith("电桩号:1001|充电中|类型 : 直流  60KW|"));
        // The second pile shows an extra 地锁 field, and the third pile shows 离线.
        assertTrue(rows(piles).get(1), rows(piles).get(1).startsWith("电桩号:1002|空闲|地锁|类型 : 直流  60KW|"));
        assertTrue(rows(piles).get(2), rows(piles).get(2).startsWith("电桩号:1003|离线|类型 : 交流  7KW|"));

        click(root, R.id.tv_station_detail);
        // The detail tab is page 1 of the pager.
        assertEquals(1, ((ViewPager) root.findViewById(R.id.pager)).getCurrentItem());
        // tv_work_time's root view is used as the tree of the detail page, and only its visible
        // texts are collected.
        String detail = texts(root.findViewById(R.id.tv_work_time).getRootView());
        assertTrue(detail, detail.contains("|直流60kW|||交流7kW|") && detail.contains("营业时间|00:00-24:00|服务对象|对外开放|停车费|停车前2小时免费|")
                && detail.contains("\n08:00~22:00  0.90+0.80元/度\n"));
        click(root, R.id.tv_station_comments);
        // The comments tab label is updated to the count once the comment reply arrives.
        waitFor(() -> text(root, R.id.tv_station_comments).equals("评论(0)"));
    }

    @Test
    public void pileRowNeedsLoginThenLowersTheLockAndOpensCharging() throws Exception {
        UIStationDetail d = start(UIStationDetail.class, detailIntent("s1"));
        View piles = d.findViewById(R.id.lv_piles);
        waitFor(() -> rows(piles).size() == 3);
        clickRow(piles, "1002|");
        // Finals.user is null after resetServer, so tapping a pile opens the sign-in screen
        // instead of charging.
        assertEquals(UILogin.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // logIn() stores u1 directly and skips the sign-in screen, so the same detail screen can
        // be tapped again.
        logIn();
        clickRow(piles, "1002|");
        waitFor(() -> dialog() != null && texts(dialog()).contains("该桩有地锁,是否打开地锁?"));
        click(dialog(), R.id.btn_sure);
        // peekNextStartedActivity waits without removing the intent; the getNextStartedActivity
        // call that follows consumes it.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent charging = shadowOf(d).getNextStartedActivity();
        assertEquals(UICharging.class.getName(), charging.getComponent().getClassName());
        assertEquals("3201040002", charging.getStringExtra("pile_number"));
        // lockDown "1" on piles[1] in the server state shows that lowering the lock reached the
        // server for pile 1002.
        assertEquals("1", mServer.state().find("stations", "id", "s1").getAsJsonArray("piles").get(1).getAsJsonObject().get("lockDown").getAsString());

        // 再解另一根桩的地锁: 打开的是这一根
        mServer.state().find("stations", "id", "s1").getAsJsonArray("piles").get(0).getAsJsonObject().addProperty("isLock", "1");
        // With pile 1001 now marked as locked, the pile_number expected in the intent shows that
        // the dialog acts on the clicked pile.
        clickRow(piles, "1001|");
        // An earlier dialog may still be the latest one, so the test waits for one that is showing
        // and has btn_sure.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialog().findViewById(R.id.btn_sure) != null);
        click(dialog(), R.id.btn_sure);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals("3201040001", shadowOf(d).getNextStartedActivity().getStringExtra("pile_number"));
    }

    @Test
    public void busyChartShowsTheHourlyOccupancy() throws Exception {
        // One pile of s2 is set to charging, which gives the first hour its value of 50 in the
        // chart.
        mServer.state().find("stations", "id", "s2").getAsJsonArray("piles").get(0).getAsJsonObject().addProperty("pileStatus", "3");
        UIStationDetail d = start(UIStationDetail.class, detailIntent("s2"));
        View root = d.getWindow().getDecorView();
        click(root, R.id.tv_station_detail);
        click(root, R.id.tv_station_phd);
        // The busy-chart tab shows the ly_home_ad panel, and iv_del hides it again.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ly_home_ad).getVisibility());
        LineChart chart = root.findViewById(R.id.line_chart);
        waitFor(() -> chart.getData() != null);
        // 未来10小时, 从当前整点起
        assertEquals(10, chart.getData().getDataSets().get(0).getValues().size());
        // The first point is the current hour's value.
        assertEquals(50f, chart.getData().getDataSets().get(0).getValues().get(0).getY(), 0.01);
        click(root, R.id.iv_del);
        assertEquals(View.GONE, root.findViewById(R.id.ly_home_ad).getVisibility());
    }

    @Test
    public void navigationStartsFromTheDetailTab() throws Exception {
        // GPS is enabled so that the location request from MainActivity gets the fix set in
        // StationsUi.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity m = start(MainActivity.class);
        // StationsUi resets Finals.Lbsy to 0, so a non-zero value means a location fix has been
        // stored.
        waitFor(() -> Finals.Lbsy != 0);
        UIStationDetail d = start(UIStationDetail.class, detailIntent("s3"));
        View root = d.getWindow().getDecorView();
        click(root, R.id.tv_station_detail);
        click(root.findViewById(R.id.tv_work_time).getRootView(), R.id.fy_navigation);
        Intent nav = shadowOf(d).getNextStartedActivity();
        assertEquals(AMapNavActivity.class.getName(), nav.getComponent().getClassName());
        assertEquals(32.006, nav.getDoubleExtra("end_lat", 0), 1e-6);
        // end_lat is the station's latitude, and start_lat is 32.040 from the test fix.
        assertEquals(32.040, nav.getDoubleExtra("start_lat", 0), 1e-6);
    }
}
