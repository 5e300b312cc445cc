/*
 * Draws a pile status badge: a circle filled with the state colour, an optional grey ring with a
 * blue progress arc, and a centred icon decoded from a raw resource. setState stores the three
 * values and calls postInvalidate, so it may be called off the UI thread. onDraw then repaints
 * everything from those fields.
 */
package com.jalrodex.ykc_ah.ui.pubView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.util.Util;

import java.io.InputStream;
import java.util.HashMap;

public class PileStateView extends View{
	private static final String TAG = "PileStateView";
	private float mDensity = 1.5f;
	private Paint paint = null;
	private Context context = null;
	private int mBackColor;
	private int mResource;
	/**
	 * A value of -1 hides the ring and arc, and 0 shows the ring alone.
	 */
	private int mCharePrecent;
	private String mTitle = null;
	private HashMap<Integer, Integer> enableTimes = new HashMap<Integer, Integer>();
	
	
	public PileStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		if(paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		mDensity = MyApplication.getInstance().getDensity();
	}
	
	public void setState(int backColor, int resource, int charePrecent) {
		mBackColor = backColor;
		mResource= resource;
		mCharePrecent = charePrecent;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawState(canvas);
		super.onDraw(canvas);
	}
	
	private void drawState(Canvas canvas) {
		// Centre and radius both come from the width, so the circle sits at (w/2, w/2). It fits
		// only when the view is at least as tall as it is wide.
		int center = getWidth()/2;
		int radio = getWidth()/2;
		
		//画状态
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mBackColor);
		canvas.drawCircle(center, center, radio, paint);
		
		//画进度
		//背景
		if(mCharePrecent != -1) {
			int ringWidth = Util.dip2px(context, 2);

			// The radius is pulled in by half the stroke so the ring lies inside the circle:
			// radius 50 with a 3 px ring gives 48.
			int innerRadio =(int)( radio - ringWidth / 2.0f);

			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(ringWidth);
			paint.setColor(Color.rgb(226, 223, 227));
			canvas.drawCircle(center, center, innerRadio, paint);

			//当前进度
			if(mCharePrecent > 0){
				RectF oval=new RectF(center - innerRadio, center - innerRadio, center + innerRadio, center + innerRadio);
				paint.setColor(Color.rgb(38, 59, 193));
				float angleStart = -90f;
				// The arithmetic is integer before ceil: 33% gives 11880 / 100 = 118 degrees,
				// swept clockwise from twelve o'clock.
				float angleSweep = (float) Math.ceil(mCharePrecent * 360/ 100);
				
				canvas.drawArc(oval, angleStart, angleSweep, false, paint);
			}
		}
				
		
		
		//画logo icon
		if(mResource > 0) {
			InputStream is;
			try {
				is = getResources().openRawResource(mResource);
				// The icon is a 41 dp square whose left and top edges are the centre minus 20 dp.
				int dpWidth = (int) (82 * 0.5);
				int rWidth = Util.dip2px(context, dpWidth);
				int left = center - Util.dip2px(context, (int) (dpWidth *0.5));
				int top = center - Util.dip2px(context, (int) (dpWidth*0.5));
				
				// Decoded on every draw and recycled right after. Any failure is logged and the
				// icon is skipped.
				Bitmap mBitmap = BitmapFactory.decodeStream(is);				
				is.close();
				canvas.drawBitmap(mBitmap, null, new Rect(left, top, left+rWidth, top+rWidth), paint);
				if(mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
					System.gc();
				}

			} catch (Exception e) {
				Log.e(TAG, "drawState: failed to draw icon", e);
			}
		}
		
	}
}
