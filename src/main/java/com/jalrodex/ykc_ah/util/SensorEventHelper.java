/*
 * Turns a map Marker to follow the phone's heading from the orientation sensor.
 * registerSensorListener starts delivery and unRegisterSensorListener stops it, and both do
 * nothing on a device without that sensor. onSensorChanged corrects the heading for screen
 * rotation, throttles updates and sets the marker's angle, but only while a marker has been set.
 */
package com.jalrodex.ykc_ah.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

/**
 * 方向传感器: 按手机朝向旋转当前位置标记
 */
public class SensorEventHelper implements SensorEventListener {

	/** 两次旋转的最小间隔(毫秒) */
	private static final int TIME_SENSOR = 100;

	private Context mContext;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private long lastTime = 0;
	private float mAngle;
	private Marker mMarker;

	public SensorEventHelper(Context context) {
		mContext = context;
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		}
	}

	public void registerSensorListener() {
		if (mSensorManager != null && mSensor != null) {
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unRegisterSensorListener() {
		if (mSensorManager != null && mSensor != null) {
			mSensorManager.unregisterListener(this, mSensor);
		}
	}

	public Marker getCurrentMarker() {
		return mMarker;
	}

	public void setCurrentMarker(Marker marker) {
		mMarker = marker;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Allows at most one update per TIME_SENSOR ms. lastTime is set only after an actual
		// rotation, so skipped small changes do not restart the interval.
		if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			// Adds the screen rotation to the azimuth and folds the sum into -180..180. For
			// example, 350 + 90 = 440 % 360 = 80, and 300 becomes 300 - 360 = -60.
			float x = (event.values[0] + getScreenRotationOnPhone()) % 360.0f;
			if (x > 180.0f) {
				x -= 360.0f;
			} else if (x < -180.0f) {
				x += 360.0f;
			}
			// Ignores changes of less than 3 degrees, so sensor noise does not turn the marker.
			if (Math.abs(mAngle - x) < 3.0f) {
				return;
			}
			mAngle = Float.isNaN(x) ? 0 : x;
			if (mMarker != null) {
				mMarker.setRotateAngle(360 - mAngle);
			}
			lastTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 屏幕旋转角度 */
	private int getScreenRotationOnPhone() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm == null ? null : wm.getDefaultDisplay();
		if (display == null) {
			return 0;
		}
		switch (display.getRotation()) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return -90;
		default:
			return 0;
		}
	}
}
