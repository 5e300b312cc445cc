// Stand-in for the AMap search SDK's Inputtips (place suggestions for typed text), written from this app's callers.
// There is no network: the places come from the list a run or test gives with addPlace(...).
// A place matches when its name contains the keyword (and, with the city limit, is in the query's city).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final List<Tip> sPlaces = new ArrayList<>();

    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    /** Adds a place that later queries can find. */
    public static void addPlace(String name, String city, double latitude, double longitude) {
        sPlaces.add(new Tip(name, city, new LatLonPoint(latitude, longitude)));
    }

    public static void clearPlaces() {
        sPlaces.clear();
    }

    public Inputtips(Context context, InputtipsQuery query) {
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        String key = mQuery.mKeyword == null ? "" : mQuery.mKeyword.trim();
        for (Tip place : sPlaces) {
            boolean inCity = !mQuery.mCityLimit || mQuery.mCity == null || mQuery.mCity.equals(place.mCity);
            if (inCity && !key.isEmpty() && place.mName.contains(key)) {
                tips.add(place);
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onGetInputtips(tips, 1000);
            }
        });
    }
}
