/*
 * Single callback signalling that a lock operation is done, with no split between success and
 * failure.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 锁定的回调
 */
public interface ILockView extends IBaseView {
    void onLockDone();
}
