/*
 * Callback contract for loading station comments: success passes the comment list, the label list
 * and a score kept as a String, while failure passes a message.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.new_beans.CommentBean;
import com.jalrodex.ykc_ah.new_beans.CommentLabelBean;

import java.util.ArrayList;

/**
 * 获取充电站评价的回调
 */
public interface IGetCommentsView extends IBaseView {
    void onGetCommentsSuccess(ArrayList<CommentBean> items, ArrayList<CommentLabelBean> labels, String score);

    void onGetCommentsFailed(String mes);
}
