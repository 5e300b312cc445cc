/*
 * Lets the user pick a place to search for stations around. Each non-empty edit of the input field
 * sends an AMap input-tips query limited to Finals.city, and the tips that carry coordinates fill
 * the field's drop-down. Picking a suggestion, tapping a history row, or pressing search after a
 * pick adds the point to the history and opens UISearchStationResult with it under "point". The
 * history is one shared ArrayList that the list adapter reads directly; it is saved as Gson JSON
 * under "search_history", kept unique by name and capped at ten entries. mSelectPoint is the
 * selection that every path reads, and it is dropped once the typed text stops matching it.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.SuggestPointBean;
import com.jalrodex.ykc_ah.ui.UIParentLocation;
import com.jalrodex.ykc_ah.ui.adapter.SearchAdapter;
import com.jalrodex.ykc_ah.ui.adapter.SuggestAdapter;
import com.jalrodex.ykc_ah.util.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UISearchStations extends UIParentLocation implements View.OnClickListener, Inputtips.InputtipsListener {
    private static final String TAG = "UIStations";
    /**
     * Built on first use by readHistory, addHistory or clearHistory; after that it is only
     * notified, because it wraps mLstHistory itself.
     */
    private BaseAdapter mAdapter = null;
    private ListView mLvSearchHistory;
    private TextView mTvClear;    // 清空搜索记录
    private TextView mTvTip;
    private AutoCompleteTextView mEtKey;

    // 搜索历史记录
    private ArrayList<SuggestPointBean> mLstHistory = new ArrayList<SuggestPointBean>();
    /**
     * Replaced by a fresh adapter on every successful tips response, so suggestions from an
     * earlier query never mix with a newer one.
     */
    private SuggestAdapter sugAdapter;
    /**
     * Null until a suggestion or history row is chosen; the search button and addHistory need it,
     * and the text watcher resets it when the text no longer equals its name.
     */
    private SuggestPointBean mSelectPoint;    // 选择的位置点

    @Override
    protected void create() {
        setContentView(R.layout.ui_search_station_list);
        init();
    }

    @Override
    protected void resume() {
        // Location updates run only between resume and pause.
        startLocation();
    }

    @Override
    protected void pause() {
        stopLocation();
    }

    @Override
    protected void stop() {
    }

    private void resetTop() {
        RelativeLayout mBgTitle = findViewById(R.id.top_bar);
        ImageButton top_back = findViewById(R.id.top_back);
        Button btnSearch = findViewById(R.id.btn_search);
        // The top bar gets a light background, a dark back icon and gray search text.
        mBgTitle.setBackgroundColor(Color.rgb(251, 251, 251));
        top_back.setImageResource(R.drawable.btn_back);
        if (btnSearch != null)
            btnSearch.setTextColor(getResources().getColor(R.color.common_text_gray_color));
    }

    private void init() {
        initViews();
        initData();
    }

    private void initViews() {
        initListView();
        mTvTip = findViewById(R.id.tv_history_flag);
        ImageButton ibtnBack = findViewById(R.id.top_back);
        Button btnSearch = findViewById(R.id.btn_search);
        mEtKey = findViewById(R.id.et_station_search);
        // Suggestions may drop down from the first typed character.
        mEtKey.setThreshold(1);
        ibtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = mEtKey.getText().toString();
                // Typed text alone is not enough: a point must have been picked from the
                // suggestions or the history, since only a picked point carries coordinates.
                if (Util.isStringEmpty(key) || mSelectPoint == null) {
                    Util.tipToask(UISearchStations.this, "请输入要搜索的地址");
                } else {
                    addHistory();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("point", mSelectPoint);
                    jumpToPage(UISearchStationResult.class, bundle, false);
                }
            }
        });
        mEtKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mEtKey.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drop-down items are the SuggestPointBean objects added in onGetInputtips, so
                // this cast holds.
                mSelectPoint = (SuggestPointBean) parent.getItemAtPosition(position);
                String key = mEtKey.getText().toString();
                if (Util.isStringEmpty(key) || mSelectPoint == null) {
                    Util.tipToask(UISearchStations.this, "请输入要搜索的地址");
                } else {
                    addHistory();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("point", mSelectPoint);
                    jumpToPage(UISearchStationResult.class, bundle, false);
                }
            }
        });

        mTvClear = findViewById(R.id.tv_clear_history);
        mTvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty history the tap does nothing, and the "no history" label stays in
                // place.
                if (mLstHistory.size() > 0) {
                    clearHistory();
                    mTvTip.setVisibility(View.GONE);
                }
            }
        });

        mEtKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Any edit that makes the text differ from the picked name drops the selection, so
                // an old point is never searched under new text; setting the exact name, as the
                // history click does, keeps it.
                if (mSelectPoint != null && !cs.toString().equals(mSelectPoint.getPointName())) {
                    mSelectPoint = null;
                }
                // Clearing the field sends no query, but every other change sends one, so fast
                // typing issues several requests; whichever response arrives last replaces the
                // adapter.
                if (cs.length() > 0) {
                    searchByKey(cs.toString());
                }
            }
        });
    }

    // 初始化listView，并为其设置点击事件
    private void initListView() {
        mLvSearchHistory = (ListView) findViewById(R.id.lv_search_history);
        mLvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                int size = mLstHistory.size();
                if (size >= 1) {
                    // Rows are counted from the end of the stored list: with 3 entries, row 0
                    // reads index 2, the most recently added point.
                    mSelectPoint = mLstHistory.get(size - position - 1);
                    if (mSelectPoint != null) {
                        // Setting the text fires the watcher, which keeps the selection because
                        // the name matches, and also sends a tips query for that name.
                        mEtKey.setText(mSelectPoint.getPointName());
                        mEtKey.setSelection(mEtKey.getText().length());
                        // Re-adding moves this point to the end of the history before the page
                        // changes.
                        addHistory();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("point", mSelectPoint);
                        jumpToPage(UISearchStationResult.class, bundle, false);
                    }
                }
            }
        });
        resetTop();
    }

    // 数据初始化,绑定历史记录
    private void initData() {
        // 读取历史记录
        readHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void readHistory() {
        // Cleared first, so a missing or empty stored string leaves an empty list; in that case no
        // adapter is attached and the labels keep their layout defaults.
        mLstHistory.clear();
        String strHistory = MyApplication.getInstance().readString("search_history", null);
        if (!Util.isStringEmpty(strHistory)) {
            Type listType = new TypeToken<ArrayList<SuggestPointBean>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson returns a new list that replaces the field's earlier instance.
            mLstHistory = gson.fromJson(strHistory, listType);
            if (mAdapter == null) {
                mAdapter = new SearchAdapter(this, mLstHistory);
                mLvSearchHistory.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            if (mLstHistory.size() > 0) {
                mTvTip.setVisibility(View.VISIBLE);
                mTvClear.setText("清空历史记录");
            } else {
                mTvTip.setVisibility(View.GONE);
                mTvClear.setText("暂无历史记录");
            }
        }
    }

    // 添加历史记录
    private void addHistory() {
        // Removing any entry with the same name first moves a repeated point to the end instead of
        // storing it twice.
        checkInHistory(mSelectPoint);
        // The oldest entry is trimmed only when the list is full. With 10 entries an unseen point
        // drops index 0 and the list ends at 10; with a repeat, its entry was already removed,
        // leaving 9, so nothing is trimmed.
        if (mLstHistory.size() == 10) {
            mLstHistory.remove(0);
        }
        mLstHistory.add(mSelectPoint);
        // The whole list is rewritten on every add, so the stored JSON mirrors the list in memory.
        MyApplication.getInstance().saveString("search_history", new Gson().toJson(mLstHistory));
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(UISearchStations.this, mLstHistory);
            mLvSearchHistory.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mLstHistory.size() > 0) {
            mTvClear.setText("清空历史记录");
            mTvTip.setVisibility(View.VISIBLE);
        } else {
            mTvClear.setText("暂无历史记录");
            mTvTip.setVisibility(View.GONE);
        }
    }

    /*
     * 检测历史记录中是否已经存在当前搜索点,如果存在则移除
     */
    private void checkInHistory(SuggestPointBean point) {
        // Needs a non-null point with a non-null name; matching is by exact name only, so two
        // places with the same name count as one.
        String name = point.getPointName();
        int size = mLstHistory.size();
        int oldIndex = -1;
        for (int i = 0; i < size; i++) {
            if (name.equals(mLstHistory.get(i).getPointName())) {
                oldIndex = i;
                break;
            }
        }
        // Only the first match is removed, and entries added through addHistory have unique names.
        if (oldIndex != -1)
            mLstHistory.remove(oldIndex);
    }

    private void clearHistory() {
        mLstHistory.clear();
        // An empty string is stored, which readHistory treats as having no history.
        MyApplication.getInstance().saveString("search_history", "");
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(this, mLstHistory);
            mLvSearchHistory.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mLstHistory.size() > 0) {
            mTvClear.setText("清空历史记录");
        } else {
            mTvClear.setText("暂无历史记录");
        }
    }

    private void searchByKey(String key) {
        InputtipsQuery inputQuery = new InputtipsQuery(key, Finals.city);
        // Limits the tips to Finals.city.
        inputQuery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this, inputQuery);
        inputTips.setInputtipsListener(this);
        // The answer arrives later in onGetInputtips.
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        // On any other code the code is shown in a toast and the current suggestions stay.
        if (rCode == 1000) { // 正确返回
            sugAdapter = new SuggestAdapter(this, R.layout.item_point);

            for (int i = 0; i < tipList.size(); i++) {
                Tip tip = tipList.get(i);
                if (tip != null) {
                    // Tips without coordinates are skipped, since each bean stores a latitude and
                    // a longitude.
                    LatLonPoint point = tip.getPoint();

                    if (point != null) {
                        SuggestPointBean bean = new SuggestPointBean();
                        bean.setPointName(tip.getName());
                        bean.setLat(point.getLatitude());
                        bean.setLng(point.getLongitude());

                        sugAdapter.add(bean);
                    }
                }
            }
            // The new adapter is set before showDropDown, so the list opens with this response's
            // items.
            mEtKey.setAdapter(sugAdapter);
            sugAdapter.notifyDataSetChanged();
            mEtKey.showDropDown();
        } else {
            Util.tipToask(UISearchStations.this, "search err:" + rCode);
        }
    }
}
