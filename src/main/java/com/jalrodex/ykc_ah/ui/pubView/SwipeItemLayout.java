/*
 * Holds a content view and a menu view side by side, with the menu placed just past the right
 * edge, and reveals the menu by scrolling the whole layout horizontally. A scroll position of 0 is
 * closed and the menu width is fully open. swipeBy follows the finger within that range, settle
 * chooses a side, and open and close animate there through a Scroller that computeScroll drives.
 * The row takes the content's height, and the menu is stretched to match it.
 */
package com.jalrodex.ykc_ah.ui.pubView;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Scroller;

import com.jalrodex.ykc_ah.R;

/**
 * 可侧滑的列表行：左边是内容，右边是菜单（宽 delete_action_len），横向滑动露出菜单。
 * 由 SwipeListView 驱动。
 */
public class SwipeItemLayout extends ViewGroup {

	private final View mContentView;
	private final View mMenuView;
	private final Scroller mScroller;
	private final int mMenuWidth;

	public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator,
			Interpolator openInterpolator) {
		super(contentView.getContext());
		mContentView = contentView;
		mMenuView = menuView;
		// One Scroller serves both directions; it uses the open interpolator when one is given and
		// the close one otherwise.
		mScroller = new Scroller(getContext(), openInterpolator != null ? openInterpolator : closeInterpolator);
		mMenuWidth = getResources().getDimensionPixelSize(R.dimen.delete_action_len);
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView, new LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT));
	}

	public int getMenuWidth() {
		return mMenuWidth;
	}

	public boolean isOpen() {
		// Any partial reveal counts as open, not only the fully settled state.
		return getScrollX() > 0;
	}

	/** 跟随手指移动 dx（向左为正） */
	public void swipeBy(int dx) {
		// For example, with a 200 px menu at scroll 150, a dx of 80 would reach 230 and is clamped
		// to 200, and a dx of -200 stops at 0.
		int x = Math.max(0, Math.min(mMenuWidth, getScrollX() + dx));
		scrollTo(x, 0);
	}

	/** 手指抬起：超过一半就打开，否则关闭 */
	public void settle() {
		// With a 200 px menu, a release at 120 opens and one at 100 closes, because the test is
		// strictly greater than half.
		if (getScrollX() > mMenuWidth / 2) {
			open();
		} else {
			close();
		}
	}

	public void open() {
		smoothTo(mMenuWidth);
	}

	public void close() {
		smoothTo(0);
	}

	private void smoothTo(int x) {
		// Animates from the current position over 200 ms; opening from 120 covers a distance of
		// 80.
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's position and asks for another frame until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = getMeasuredWidth();
		mContentView.layout(0, 0, w, mContentView.getMeasuredHeight());
		// The menu starts at x equal to the width, outside the visible area, and comes into view
		// as scrollX grows.
		mMenuView.layout(w, 0, w + mMenuWidth, mMenuView.getMeasuredHeight());
	}
}
