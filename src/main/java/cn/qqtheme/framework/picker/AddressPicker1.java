/*
 * Shows a three-wheel picker over a StationCity, StationArea and Station tree, with the left or
 * right wheel optionally hidden. The constructor flattens the tree into an AddressProvider that
 * serves each wheel's list by index. The picker keeps the selected index and item of each level in
 * fields inherited from LinkagePicker. Wheel listeners update those fields top-down and refill the
 * lower wheels whenever an upper one moves. onSubmit reads the selection back through the
 * getSelected methods and hands it to the OnAddressPickListener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.qqtheme.framework.entity.Station;
import cn.qqtheme.framework.entity.StationArea;
import cn.qqtheme.framework.entity.StationCity;
import cn.qqtheme.framework.util.LogUtils;
import cn.qqtheme.framework.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器（省份-城市-区县）
 */
@SuppressWarnings("unused")
public class AddressPicker1 extends LinkagePicker<StationCity, StationArea, Station> {
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private OnAddressPickListener onAddressPickListener;
    private OnWheelListener onWheelListener;
    /**
     * Kept alongside the provider's copy so the getSelected methods can walk the original tree by
     * the selected indices.
     */
    private ArrayList<StationCity> provinces = new ArrayList<>();

    public AddressPicker1(Activity activity, ArrayList<StationCity> provinces) {
        // The provider walks the whole tree once here and also writes each parent's area id into
        // its children.
        super(activity, new AddressProvider(provinces));
        this.provinces = provinces;
    }

    /**
     * 根据关键字选中某个地址
     *
     * @param province 省
     * @param city     城市
     * @param county   区县
     */
    @Override
    public void setSelectedItem(StationCity province, StationArea city, Station county) {
        super.setSelectedItem(province, city, county);
    }

    /**
     * 根据关键字选中某个地址
     *
     * @param province 省，不可省略
     * @param city     城市，不可省略
     * @param county   区县，当{@link #hideCounty}为true时可省略
     */
    public void setSelectedItem(String province, String city, String county) {
        // Wraps each name in a new entity through its one-argument constructor, so only the names
        // are set; the county name is wrapped even when hideCounty is true.
        this.setSelectedItem(new StationCity(province), new StationArea(city), new Station(county));
    }

    public StationCity getSelectedProvince() {
        // Reads by selectedFirstIndex, so it needs at least one province; on an empty list get
        // throws.
        return this.provinces.get(this.selectedFirstIndex);
    }

    public StationArea getSelectedCity() {
        List<StationArea> cities = getSelectedProvince().getCities();
        // Returns null when the selected province has no cities, rather than indexing an empty
        // list.
        return cities.size() == 0 ? null : cities.get(this.selectedSecondIndex);
    }

    public Station getSelectedCounty() {
        StationArea city = getSelectedCity();
        // No city means no county, so null passes straight through.
        if (city == null) {
            return null;
        }
        List<Station> counties = city.getCounties();
        return counties.size() == 0 ? null : counties.get(selectedThirdIndex);
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /**
     * 监听滚轮滚动
     */
    public interface OnWheelListener {
        void onProvinceWheeled(int index, StationCity item);

        void onCityWheeled(int index, StationArea item);

        void onCountyWheeled(int index, Station item);
    }

    /**
     * 当点击确定按钮后，将回调此方法
     */
    public interface OnAddressPickListener {
        void onAddressPicked(StationCity province, StationArea city, Station county);
    }

    @SuppressWarnings("unused")
    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    @Override
    @Deprecated
    public final void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        // Always throws, and is final, so results can only arrive through OnAddressPickListener.
        throw new UnsupportedOperationException("Please use setOnAddressPickListener instead.");
    }

    @Override
    @NonNull
    protected View makeCenterView() {
        // Every wheel below reads its items from provider.
        if (provider == null) {
            throw new IllegalArgumentException("please set address provider before make view");
        }
        float provinceWeight = firstColumnWeight, cityWeight = secondColumnWeight,
                countyWeight = thirdColumnWeight;
        // Both side wheels cannot be hidden together: hiding the county switches province hiding
        // back off, and this write persists past this call.
        if (hideCounty) {//隐藏区县时不隐藏省份
            hideProvince = false;
        }
        // The province column gets no width, and city and county move to the first and second
        // column weights, so the two visible wheels size like the first two columns of the full
        // layout.
        if (hideProvince) {
            provinceWeight = 0.0f;
            cityWeight = firstColumnWeight;
            countyWeight = secondColumnWeight;
        }
        dividerConfig.setRatio(0.0f);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView provinceView = createWheelView();
        provinceView.setUseWeight(true);
        // Width 0 with a weight lets LinearLayout split the row by weight alone.
        provinceView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, provinceWeight));
        layout.addView(provinceView);
        if (hideProvince) {
            // GONE rather than INVISIBLE, so the hidden wheel takes no room; it is still filled
            // and still updates the index fields.
            provinceView.setVisibility(View.GONE);
        }

        final WheelView cityView = createWheelView();
        cityView.setUseWeight(true);
        cityView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, cityWeight));
        layout.addView(cityView);

        final WheelView countyView = createWheelView();
        countyView.setUseWeight(true);
        countyView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, countyWeight));
        layout.addView(countyView);
        if (hideCounty) {
            countyView.setVisibility(View.GONE);
        }

        // Each wheel starts at the index stored in the inherited field, so a selection set before
        // the view is made shows here.
        provinceView.setItems(provider.initFirstData(), selectedFirstIndex);
        provinceView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // Example: moving to province index 2 resets both lower indices to 0, loads
                // linkageSecondData(2) into the city wheel and linkageThirdData(2, 0) into the
                // county wheel, and stores their first items.
                selectedFirstIndex = index;
                selectedFirstItem = getSelectedProvince();
                if (onWheelListener != null) {
                    onWheelListener.onProvinceWheeled(selectedFirstIndex, selectedFirstItem);
                }

                LogUtils.verbose(this, "change cities after province wheeled: index=" + index);
                // Lower indices reset before the refill because the old ones may be out of range
                // for the new province's lists.
                selectedSecondIndex = 0;
                selectedThirdIndex = 0;
                List<StationArea> cities = provider.linkageSecondData(selectedFirstIndex);
                if (cities.size() > 0) {
                    selectedSecondItem = cities.get(selectedSecondIndex);
                    cityView.setItems(cities, selectedSecondIndex);
                } else {
                    // A province without cities leaves the city item null and the wheel empty; the
                    // county lookup below then gets an empty list from the provider's bounds
                    // check.
                    selectedSecondItem = null;
                    cityView.setItems(new ArrayList<StationArea>());
                }
                List<Station> counties = provider.linkageThirdData(selectedFirstIndex, selectedSecondIndex);
                if (counties.size() > 0) {
                    selectedThirdItem = counties.get(selectedThirdIndex);
                    countyView.setItems(counties, selectedThirdIndex);
                } else {
                    selectedThirdItem = null;
                    countyView.setItems(new ArrayList<Station>());
                }
            }
        });

        cityView.setItems(provider.linkageSecondData(selectedFirstIndex), selectedSecondIndex);
        cityView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // Only the county level depends on the city, so the province fields stay as they
                // are.
                selectedSecondIndex = index;
                selectedSecondItem = getSelectedCity();
                if (onWheelListener != null) {
                    onWheelListener.onCityWheeled(selectedSecondIndex, selectedSecondItem);
                }

                LogUtils.verbose(this, "change counties after city wheeled: index=" + index);
                selectedThirdIndex = 0;
                List<Station> counties = provider.linkageThirdData(selectedFirstIndex, selectedSecondIndex);
                if (counties.size() > 0) {
                    selectedThirdItem = counties.get(selectedThirdIndex);
                    countyView.setItems(counties, selectedThirdIndex);
                } else {
                    selectedThirdItem = null;
                    countyView.setItems(new ArrayList<Station>());
                }
            }
        });

        countyView.setItems(provider.linkageThirdData(selectedFirstIndex, selectedSecondIndex), selectedThirdIndex);
        countyView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                // The lowest wheel refills nothing; it only records its index and item.
                selectedThirdIndex = index;
                selectedThirdItem = getSelectedCounty();
                if (onWheelListener != null) {
                    onWheelListener.onCountyWheeled(selectedThirdIndex, selectedThirdItem);
                }
            }
        });

        return layout;
    }

    @Override
    public void onSubmit() {
        // With no listener set, confirming does nothing.
        if (onAddressPickListener != null) {
            StationCity province = getSelectedProvince();
            StationArea city = getSelectedCity();
            Station county = null;
            // A hidden county wheel reports null even when the city has counties.
            if (!hideCounty) {
                county = getSelectedCounty();
            }
            onAddressPickListener.onAddressPicked(province, city, county);
        }
    }


    /**
     * Serves wheel data from three parallel lists indexed by province, by province and city, and
     * by province, city and county, built once from the tree.
     */
    private static class AddressProvider implements LinkagePicker
            .Provider<StationCity, StationArea, Station> {
        private List<StationCity> firstList = new ArrayList<>();//省
        private List<List<StationArea>> secondList = new ArrayList<>();//城
        private List<List<List<Station>>> thirdList = new ArrayList<>();//区县（或县级市）

        /**
         * 默认就显示省、市和县全部数据
         *
         * @param data 省份数据
         */
        public AddressProvider(List<StationCity> data) {
            parseData(data);
        }

        @Override
        public boolean isOnlyTwo() {
            // parseData adds one thirdList entry per province, so this is true only when the data
            // had no provinces.
            return thirdList.size() == 0;
        }

        @Override
        @NonNull
        public List<StationCity> initFirstData() {
            return firstList;
        }

        @Override
        @NonNull
        public List<StationArea> linkageSecondData(int firstIndex) {
            return secondList.get(firstIndex);
        }

        @Override
        @NonNull
        public List<Station> linkageThirdData(int firstIndex, int secondIndex) {
            // Each province entry holds one county list per city, so a province with no cities
            // gives an empty outer list; for secondIndex 0, 0 < 0 fails and a fresh empty list is
            // returned.
            List<List<Station>> counties = thirdList.get(firstIndex);
            // 省份下没有城市时返回空列表
            return secondIndex < counties.size() ? counties.get(secondIndex) : new ArrayList<Station>();
        }

        /**
         * Puts the caller's own entity objects into the lists and sets each city's province id and
         * each station's city id, so the passed tree is modified.
         */
        private void parseData(List<StationCity> data) {
            int provinceSize = data.size(), x, y, z;
            for (x = 0; x < provinceSize; x++) {//Province
                StationCity pro = data.get(x);
                firstList.add(pro);
                List<StationArea> cities = pro.getCities();
                List<StationArea> xCities = new ArrayList<>();
                List<List<Station>> xCounties = new ArrayList<>();
                int citySize = cities.size();
                for (y = 0; y < citySize; y++) {//city
                    StationArea cit = cities.get(y);
                    cit.setStationCityId(pro.getAreaId());
                    xCities.add(cit);
                    List<Station> counties = cit.getCounties();
                    ArrayList<Station> yCounties = new ArrayList<>();
                    int countySize = counties.size();
                    for (z = 0; z < countySize; z++) {//country
                        Station cou = counties.get(z);
                        cou.setCityId(cit.getAreaId());
                        yCounties.add(cou);
                    }
                    // Added even when empty, so a province's city and county lists stay aligned
                    // one to one.
                    xCounties.add(yCounties);
                }
                secondList.add(xCities);
                thirdList.add(xCounties);
            }
        }

    }
}
