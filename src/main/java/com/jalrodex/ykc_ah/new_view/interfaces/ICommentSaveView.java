/*
 * Callback contract for saving a comment, with failure passing a message string back to the view.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 保存评价的回调
 */
public interface ICommentSaveView extends IBaseView {
    void onCommentSuccess();

    void onCommentFailed(String mes);
}
