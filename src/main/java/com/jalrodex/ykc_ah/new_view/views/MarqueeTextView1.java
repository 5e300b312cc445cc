/*
 * TextView that keeps a single-line marquee scrolling by always reporting focus, and pads short
 * text so it is wide enough to scroll.
 */
package com.jalrodex.ykc_ah.new_view.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrodex.ykc_ah.util.Util;

public class MarqueeTextView1 extends TextView {
	// Always reports focus so the marquee keeps running; use with
	// android:ellipsize="marquee"
	// android:singleLine="true"
	public MarqueeTextView1(Context appCon) {
		super(appCon);
	}

	public MarqueeTextView1(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public MarqueeTextView1(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	/**
	 * Empty text is ignored. Before layout getWidth is 0, so no padding is added.
	 */
	public void setItsText(String msg) {
		if (!Util.isStringEmpty(msg)) {
			StringBuffer ad = new StringBuffer(msg);

			float textlen = this.getPaint().measureText(msg);

			int mywidth = getWidth();
			// pad short text with spaces so it is wider than the view
			if (textlen <= mywidth) {
				float ecLen = this.getPaint().measureText(" ");
				// Spaces needed to pass the width: 300 px view, 200 px text, 10 px space gives
				// 100/10 + 1 = 11 spaces, 310 px.
				int charEmptySize = (int) ((mywidth - textlen) / ecLen) + 1;

				for (int i = 0; i < charEmptySize; i++) {
					ad.append(" ");
				}
			}
			setText(ad.toString());
		}
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}
}
