// Stand-in for the pull-to-refresh library's PullToRefreshBase (a view wrapping a refreshable view),
// written from this app's callers. A drag down at the top (or up at the end) of the inner view,
// setRefreshing() or setRefreshingFromEnd() starts a refresh that the Mode allows; the listener is
// then called (posted) and the view stays refreshing until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    protected final TextView mLabel;
    protected final T mRefreshableView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setPadding(0, 8, 0, 8);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateLabel();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        updateLabel();
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Starts a refresh from the start, as a pull down would. */
    public void setRefreshing() {
        startRefresh(true);
    }

    /** Starts a refresh from the end, as a pull up would. */
    public void setRefreshingFromEnd() {
        startRefresh(false);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        updateLabel();
    }

    private void startRefresh(final boolean fromStart) {
        boolean allowed = mMode == Mode.BOTH
                || mMode == (fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
        if (mRefreshing || !allowed) {
            return;
        }
        mRefreshing = true;
        updateLabel();
        mHandler.post(() -> {
            if (mListener != null) {
                if (fromStart) {
                    mListener.onPullDownToRefresh(this);
                } else {
                    mListener.onPullUpToRefresh(this);
                }
            }
        });
    }

    private void updateLabel() {
        if (mRefreshing) {
            mLabel.setText("正在刷新...");
        } else {
            mLabel.setText(mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH ? "下拉刷新" : "");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float pull = 60 * getResources().getDisplayMetrics().density;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - mDownY;
            if (dy > pull && isReadyForPullStart()) {
                startRefresh(true);
            } else if (dy < -pull && isReadyForPullEnd()) {
                startRefresh(false);
            }
        }
        boolean handled = super.dispatchTouchEvent(event);
        // Keep receiving the gesture even where no child takes it (e.g. an empty list).
        return handled || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
