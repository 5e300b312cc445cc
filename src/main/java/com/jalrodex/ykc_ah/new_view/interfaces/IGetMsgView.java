/*
 * Callback contract for loading the message list: success passes a list of MyMsg items, while
 * failure carries nothing.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.models.bean.MyMsg;

import java.util.ArrayList;

/**
 * 获取消息列表的回调
 */
public interface IGetMsgView extends IBaseView {
    void onGetMsgFailed();

    void onGetMsgSuccess(ArrayList<MyMsg> msgs);
}
