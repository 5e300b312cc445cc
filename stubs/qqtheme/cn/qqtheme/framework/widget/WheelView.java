// Stand-in for the AndroidPicker library's WheelView, written from this app's callers.
// It shows five rows with the selected item in the middle; tapping a row or dragging the wheel
// selects another item and tells the OnItemSelectListener. Items show their toString().
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    private static final int ROWS = 5;
    private final List<Object> mItems = new ArrayList<>();
    private int mSelected;
    private OnItemSelectListener mListener;
    private float mDownY;

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    public static class DividerConfig {
        /**
         * The ratio is ignored here and no divider is drawn. In the library it sets how long the
         * divider line is relative to the wheel.
         */
        public DividerConfig setRatio(float ratio) {
            return this;
        }
    }

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int k = 0; k < ROWS; k++) {
            final int offset = k - ROWS / 2;
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setPadding(0, 12, 0, 12);
            row.setTextSize(offset == 0 ? 18 : 15);
            row.setTextColor(offset == 0 ? 0xFF0288CE : 0xFF999999);
            row.setTypeface(offset == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            row.setOnClickListener(v -> select(mSelected + offset));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setItems(List<?> items) {
        setItems(items, 0);
    }

    public void setItems(List<?> items, int selectedIndex) {
        mItems.clear();
        mItems.addAll(items);
        mSelected = Math.max(0, Math.min(mItems.size() - 1, selectedIndex));
        refresh();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mListener = listener;
    }

    /**
     * The flag is ignored here, unlike the library, where it affects how the wheel is sized by
     * layout weight.
     */
    public void setUseWeight(boolean useWeight) {
    }

    private void select(int index) {
        index = Math.max(0, Math.min(mItems.size() - 1, index));
        if (index == mSelected || index < 0) {
            return;
        }
        mSelected = index;
        refresh();
        if (mListener != null) {
            mListener.onSelected(index);
        }
    }

    private void refresh() {
        for (int k = 0; k < ROWS; k++) {
            int i = mSelected + k - ROWS / 2;
            ((TextView) getChildAt(k)).setText(i >= 0 && i < mItems.size() ? String.valueOf(mItems.get(i)) : "");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int rowHeight = Math.max(1, getChildAt(0).getHeight());
            select(mSelected - Math.round((event.getY() - mDownY) / rowHeight));
        }
        return true;
    }
}
