/*
 * Callback contract for submitting feedback, with bare success and failure signals and no payload.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 反馈的回调
 */
public interface IFeedBackView extends IBaseView {
    void onFeedBackSuccess();

    void onFeedBackFailed();
}
