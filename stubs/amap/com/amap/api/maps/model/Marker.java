// Stand-in for the AMap map SDK's Marker (a point on the map), written from this app's callers.
package com.amap.api.maps.model;

public class Marker {
    private final MarkerOptions mOptions;
    private final Runnable mOnChange;
    private boolean mRemoved;
    private float mRotateAngle;

    /** Made by the map's addMarker, which keeps its own copy of the options; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        mOptions = new MarkerOptions().icon(options.getIcon()).anchor(options.getAnchorU(), options.getAnchorV())
                .position(options.mPosition).snippet(options.mSnippet);
        mOnChange = onChange;
    }

    public MarkerOptions getOptions() {
        return mOptions;
    }

    public String getSnippet() {
        return mOptions.mSnippet;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    public void setPosition(LatLng position) {
        mOptions.mPosition = position;
        mOnChange.run();
    }

    public float getRotateAngle() {
        return mRotateAngle;
    }

    public void setRotateAngle(float angle) {
        mRotateAngle = angle;
        mOnChange.run();
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    public void remove() {
        mRemoved = true;
        mOnChange.run();
    }
}
