/*
 * Draws one horizontal dashed line across the full width at the view's vertical centre, gray by
 * default. Stroke width and dash sizes scale with screen density, and setColor changes the colour
 * and redraws.
 */
package com.jalrodex.ykc_ah.ui.pubView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水平虚线
 */
public class DashedLineView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public DashedLineView(Context context) {
		this(context, null);
	}

	public DashedLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = context.getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(d);
		// The dash pattern is 4 dp drawn, then a 3 dp gap; at density 3 that is a 3 px stroke with
		// 12 px dashes and 9 px gaps.
		mPaint.setPathEffect(new DashPathEffect(new float[] { 4 * d, 3 * d }, 0));
		// 虚线效果需要软件绘制
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setColor(int argb) {
		mPaint.setColor(argb);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw, so the line follows size changes.
		float y = getHeight() / 2f;
		mPath.reset();
		mPath.moveTo(0, y);
		mPath.lineTo(getWidth(), y);
		canvas.drawPath(mPath, mPaint);
	}
}
