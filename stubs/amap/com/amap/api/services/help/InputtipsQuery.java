// Stand-in for the AMap search SDK's InputtipsQuery, written from this app's callers.
package com.amap.api.services.help;

public class InputtipsQuery {
    final String mKeyword;
    final String mCity;
    boolean mCityLimit;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    public void setCityLimit(boolean cityLimit) {
        mCityLimit = cityLimit;
    }
}
