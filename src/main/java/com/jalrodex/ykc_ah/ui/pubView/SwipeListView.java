/*
 * Decides for each gesture whether a touch is a horizontal swipe on a SwipeItemLayout row or
 * ordinary list input. On down it records the start point and the row under it, and if another row
 * is open it closes that row and takes the gesture. A move wider than the touch slop and more
 * horizontal than vertical turns swiping on, either while intercepting or in onTouchEvent. From
 * then on, moves drag the row, and up or cancel settles it and records it as the open row.
 * Everything else goes to ListView.
 */
package com.jalrodex.ykc_ah.ui.pubView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 支持侧滑删除的 ListView：横向滑动交给 SwipeItemLayout 行，同一时间只打开一行；
 * 普通点击照常触发 OnItemClickListener。
 */
public class SwipeListView extends ListView {

	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX;
	private boolean mIsSwiping;
	private SwipeItemLayout mTouchItem;
	private SwipeItemLayout mOpenItem;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mIsSwiping = false;
			// pointToPosition gives an adapter position, so subtracting the first visible position
			// gives the child index; off any row that index has no child, and no row is tracked.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
			// 点到别的行时先关闭已打开的行
			if (mOpenItem != null && mOpenItem != mTouchItem && mOpenItem.isOpen()) {
				mOpenItem.close();
				mOpenItem = null;
				// Returning true takes the gesture away from the children, so this touch only
				// closes the open row.
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mTouchItem != null && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mIsSwiping = true;
				// Stops ancestors from taking the horizontal drag once it has begun.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mIsSwiping) {
			if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchItem != null
					&& Math.abs(ev.getX() - mDownX) > mTouchSlop
					&& Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				mIsSwiping = true;
			} else {
				return super.onTouchEvent(ev);
			}
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Moving the finger 30 px left gives mLastX - x = 30, which increases scrollX and
			// reveals more of the menu.
			mTouchItem.swipeBy((int) (mLastX - ev.getX()));
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchItem.settle();
			// Recorded even when settle closed the row; the isOpen check on the next down covers
			// that case.
			mOpenItem = mTouchItem;
			mIsSwiping = false;
			break;
		}
		mLastX = ev.getX();
		return true;
	}
}
