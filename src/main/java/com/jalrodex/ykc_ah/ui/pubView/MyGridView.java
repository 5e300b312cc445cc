/*
 * Replaces the parent's height constraint with a very large AT_MOST limit, so the grid sizes
 * itself to all of its rows and leaves scrolling to an enclosing container.
 */
package com.jalrodex.ykc_ah.ui.pubView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 按全部内容测量高度的 GridView，用于 ScrollView 或弹窗中显示全部条目。
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the 30 bits MeasureSpec leaves for size
		// beside its two mode bits; the full Integer.MAX_VALUE would spill into the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
