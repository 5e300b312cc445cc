/*
 * Callback contract for querying a charging pile's status: success passes one PileBean, while
 * failure passes a message string.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.models.bean.PileBean;

/**
 * 查看充电桩状态的回调
 */
public interface IGetPileStatusView extends IBaseView {
    void onGetPileStatusSuccess(PileBean pileBean);

    void onGetPileStatusFailed(String mes);
}
