/*
 * Callback contract for saving a car number, with separate success and failure signals, neither
 * carrying data.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 保存车号的回调
 */
public interface ICarNoSaveView extends IBaseView {
    void onCarNoSaveSuccess();

    void onCarNoSaveFailed();
}
