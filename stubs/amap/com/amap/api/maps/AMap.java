// Stand-in for the AMap map SDK's AMap (the map: camera, markers, listeners), written from this app's callers.
// The map is a plain view: each marker is a child image placed by a flat projection around the
// camera target; tapping it reaches the OnMarkerClickListener. Camera callbacks are posted.
package com.amap.api.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = 10f;
    private LocationSource mLocationSource;
    private OnCameraChangeListener mCameraListener;
    private OnMapTouchListener mTouchListener;
    private OnMarkerClickListener mMarkerClickListener;
    private MapLayout mView;
    private final Runnable mRedraw = () -> {
        mMarkers.removeIf(Marker::isRemoved);
        if (mView != null) {
            mView.sync();
        }
    };

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    View createView(Context context) {
        mView = new MapLayout(context);
        mView.sync();
        return mView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mLocationSource == null) {
            return;
        }
        if (enabled) {
            // The listener passed to activate does nothing, so fixes from the location source are
            // dropped; the real AMap draws them as the my-location point.
            mLocationSource.activate(location -> { });
        } else {
            mLocationSource.deactivate();
        }
    }

    /**
     * Ignored, whereas the real AMap switches its my-location display mode.
     */
    public void setMyLocationType(int type) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mRedraw);
        mMarkers.add(marker);
        mRedraw.run();
        return marker;
    }

    /**
     * Returns the circle without drawing it; the real AMap shows it on the map.
     */
    public Circle addCircle(CircleOptions options) {
        return new Circle(options);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(mTarget, mZoom);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mBounds != null) {
            LatLngBounds b = update.mBounds;
            mTarget = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2,
                    (b.southwest.longitude + b.northeast.longitude) / 2);
            int w = mView == null ? 0 : mView.getWidth() - 2 * update.mPadding;
            int h = mView == null ? 0 : mView.getHeight() - 2 * update.mPadding;
            double span = Math.max(b.northeast.latitude - b.southwest.latitude,
                    b.northeast.longitude - b.southwest.longitude);
            if (w > 0 && h > 0 && span > 0) {
                // Uses a flat scale of 256 pixels per 360 degrees at zoom 0, not the real AMap's
                // Mercator projection; for example, 512 px across a 1.40625-degree span gives
                // log2(512) = 9, clamped to 3..19.
                double zoom = Math.log(Math.min(w, h) * 360 / (256 * span)) / Math.log(2);
                mZoom = (float) Math.max(3, Math.min(19, zoom));
            }
        } else {
            if (update.mTarget != null) {
                mTarget = update.mTarget;
            }
            if (!Float.isNaN(update.mZoom)) {
                mZoom = update.mZoom;
            }
        }
        mRedraw.run();
        final CameraPosition position = getCameraPosition();
        mHandler.post(() -> {
            if (mCameraListener != null) {
                mCameraListener.onCameraChange(position);
                mCameraListener.onCameraChangeFinish(position);
            }
        });
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * The listener is dropped, so map taps never call it, unlike the real AMap.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /** The map on screen: one child image per marker, tagged with its Marker. */
    private class MapLayout extends FrameLayout {
        MapLayout(Context context) {
            super(context);
            setBackgroundColor(0xFFE8EEDC);
        }

        void sync() {
            removeAllViews();
            for (final Marker marker : mMarkers) {
                ImageView icon = new ImageView(getContext());
                if (marker.getOptions().getIcon() != null && marker.getOptions().getIcon().getBitmap() != null) {
                    icon.setImageBitmap(marker.getOptions().getIcon().getBitmap());
                } else {
                    icon.setMinimumWidth(24);
                    icon.setMinimumHeight(24);
                    icon.setBackgroundColor(0xFF1E88E5);
                }
                icon.setRotation(marker.getRotateAngle());
                icon.setTag(marker);
                icon.setOnClickListener(v -> {
                    if (!marker.isRemoved() && mMarkerClickListener != null) {
                        mMarkerClickListener.onMarkerClick(marker);
                    }
                });
                addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            requestLayout();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            double pxPerDegree = 256 * Math.pow(2, mZoom) / 360;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Marker marker = (Marker) child.getTag();
                LatLng p = marker.getPosition();
                if (p == null) {
                    continue;
                }
                int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
                int x = (int) ((r - l) / 2.0 + (p.longitude - mTarget.longitude) * pxPerDegree
                        - cw * marker.getOptions().getAnchorU());
                int y = (int) ((b - t) / 2.0 - (p.latitude - mTarget.latitude) * pxPerDegree
                        - ch * marker.getOptions().getAnchorV());
                child.layout(x, y, x + cw, y + ch);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (mTouchListener != null) {
                mTouchListener.onTouch(event);
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
