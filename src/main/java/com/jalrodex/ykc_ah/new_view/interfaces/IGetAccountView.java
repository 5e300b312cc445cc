/*
 * Callback contract for fetching account data: success hands over one MyAccount object, while
 * failure carries no message.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.models.bean.MyAccount;

/**
 * 获取账户信息的回调
 */
public interface IGetAccountView extends IBaseView {
    void onGetAccountFailed();

    void onGetAccountSuccess(MyAccount items);
}
