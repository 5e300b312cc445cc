// Stand-in for the AndroidPicker library's SinglePicker (one wheel of items), written from this app's callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public class SinglePicker<T> extends WheelPicker {
    private final List<T> mItems;
    private int mSelectedIndex;
    private OnItemPickListener<T> mListener;

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        mItems = items;
    }

    public void setSelectedItem(T item) {
        int index = mItems.indexOf(item);
        if (index >= 0) {
            mSelectedIndex = index;
        }
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        mListener = listener;
    }

    @Override
    protected View makeCenterView() {
        WheelView wheel = createWheelView();
        wheel.setItems(mItems, mSelectedIndex);
        wheel.setOnItemSelectListener(index -> mSelectedIndex = index);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (mListener != null && !mItems.isEmpty()) {
            mListener.onItemPicked(mSelectedIndex, mItems.get(mSelectedIndex));
        }
    }
}
