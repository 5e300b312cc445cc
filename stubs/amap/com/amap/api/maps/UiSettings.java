// Stand-in for the AMap map SDK's UiSettings (map control switches; kept only), written from this app's callers.
package com.amap.api.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setLogoBottomMargin(int px) {
    }
}
