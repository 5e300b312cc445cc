// Stand-in for the AMap map SDK's CameraUpdate (a described camera change; plain data), written from this app's callers.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
    final LatLng mTarget;
    final float mZoom;           // NaN keeps the current zoom
    final LatLngBounds mBounds;  // when set, target and zoom come from the map's size
    final int mPadding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mPadding = padding;
    }
}
