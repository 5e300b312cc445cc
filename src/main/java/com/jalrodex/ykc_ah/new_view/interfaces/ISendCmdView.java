/*
 * Callback contract for sending a command, with bare success and failure signals and no payload.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 发送指令的回调
 */
public interface ISendCmdView extends IBaseView {
    void onSendCmdSuccess();

    void onSendCmdFailed();
}
