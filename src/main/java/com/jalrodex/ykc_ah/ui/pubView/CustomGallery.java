/*
 * Shows one image from a list of addresses at a time and moves to the next, wrapping to the first,
 * every interval milliseconds on a Handler bound to the thread that created the view. start resets
 * everything: it cancels any pending step, builds one indicator dot per address and shows the
 * first image. show loads an image and marks the dot at the same index with the checked resource.
 * Auto-advance runs only with two or more addresses and reschedules itself until stopTimer removes
 * it.
 */
package com.jalrodex.ykc_ah.ui.pubView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 自动轮播的图片：每隔 interval 毫秒换下一张，指示点跟随当前图片。
 */
public class CustomGallery extends ImageView {

	private final Handler mHandler = new Handler();
	private String[] mUrls;
	private int mIndex;
	private int mInterval;
	private LinearLayout mIndicator;
	private int mCheckedRes, mNormalRes;
	private DisplayImageOptions mOptions;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			// For example, with 3 addresses and mIndex at 2, (2 + 1) % 3 gives 0.
			show((mIndex + 1) % mUrls.length);
			mHandler.postDelayed(this, mInterval);
		}
	};

	public CustomGallery(Context context) {
		super(context);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(Activity activity, String[] urls, int interval, LinearLayout indicator,
			int checkedRes, int normalRes) {
		// Cancels the previous run first, so calling start again does not leave a second advance
		// loop pending.
		stopTimer();
		mUrls = urls;
		mInterval = interval;
		mIndicator = indicator;
		mCheckedRes = checkedRes;
		mNormalRes = normalRes;
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		setScaleType(ScaleType.CENTER_CROP);
		if (mIndicator != null) {
			mIndicator.removeAllViews();
			// Dots are 8 dp square: at density 2 that is 16 px, with an 8 px margin on each side.
			int size = (int) (8 * activity.getResources().getDisplayMetrics().density);
			for (int i = 0; i < urls.length; i++) {
				ImageView dot = new ImageView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
				lp.setMargins(size / 2, 0, size / 2, 0);
				mIndicator.addView(dot, lp);
			}
		}
		if (urls.length > 0) {
			show(0);
		} else {
			setImageDrawable(null);
		}
		if (urls.length > 1) {
			mHandler.postDelayed(mNext, mInterval);
		}
	}

	private void show(int index) {
		mIndex = index;
		// A null address clears the image instead of loading one.
		if (mUrls[index] != null) {
			ImageLoader.getInstance().displayImage(mUrls[index], this, mOptions);
		} else {
			setImageDrawable(null);
		}
		if (mIndicator != null) {
			for (int i = 0; i < mIndicator.getChildCount(); i++) {
				((ImageView) mIndicator.getChildAt(i)).setImageResource(i == index ? mCheckedRes : mNormalRes);
			}
		}
	}

	public void stopTimer() {
		mHandler.removeCallbacks(mNext);
	}
}
