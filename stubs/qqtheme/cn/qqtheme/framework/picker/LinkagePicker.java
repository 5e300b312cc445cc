// Stand-in for the AndroidPicker library's LinkagePicker (linked first/second/third wheels), written from this app's callers.
// The subclass builds the wheels; this keeps the provider and the selection, finds a preselected
// item by equality or by its shown name, and reports the selection to an OnLinkageListener on confirm.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.List;

import cn.qqtheme.framework.entity.LinkageFirst;
import cn.qqtheme.framework.entity.LinkageSecond;

public abstract class LinkagePicker<F extends LinkageFirst<S>, S extends LinkageSecond<T>, T> extends WheelPicker {
    protected Provider<F, S, T> provider;
    protected int selectedFirstIndex, selectedSecondIndex, selectedThirdIndex;
    protected F selectedFirstItem;
    protected S selectedSecondItem;
    protected T selectedThirdItem;
    protected float firstColumnWeight = 1, secondColumnWeight = 1, thirdColumnWeight = 1;
    private OnLinkageListener mListener;

    public interface Provider<F, S, T> {
        boolean isOnlyTwo();

        List<F> initFirstData();

        List<S> linkageSecondData(int firstIndex);

        List<T> linkageThirdData(int firstIndex, int secondIndex);
    }

    public interface OnLinkageListener {
        void onPicked(Object first, Object second, Object third);
    }

    public LinkagePicker(Activity activity, Provider<F, S, T> provider) {
        super(activity);
        this.provider = provider;
    }

    public void setSelectedItem(F first, S second, T third) {
        List<F> firsts = provider.initFirstData();
        int i = find(firsts, first);
        if (i < 0) {
            return;
        }
        selectedFirstIndex = i;
        selectedFirstItem = firsts.get(i);
        List<S> seconds = provider.linkageSecondData(i);
        int j = find(seconds, second);
        if (j < 0) {
            return;
        }
        selectedSecondIndex = j;
        selectedSecondItem = seconds.get(j);
        if (!provider.isOnlyTwo()) {
            List<T> thirds = provider.linkageThirdData(i, j);
            int k = find(thirds, third);
            if (k >= 0) {
                selectedThirdIndex = k;
                selectedThirdItem = thirds.get(k);
            }
        }
    }

    private static int find(List<?> items, Object item) {
        String name = item == null ? null : item.toString();
        for (int i = 0; item != null && i < items.size(); i++) {
            if (item.equals(items.get(i)) || (name != null && name.equals(String.valueOf(items.get(i))))) {
                return i;
            }
        }
        return -1;
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        mListener = listener;
    }

    @Override
    public void onSubmit() {
        if (mListener != null) {
            mListener.onPicked(selectedFirstItem, selectedSecondItem, selectedThirdItem);
        }
    }
}
