// Stand-in for the Tencent (QQ) SDK's Tencent: there is no QQ app here, so every share ends in
// exactly one outcome, posted: cancel, unless a test's own call to setNextShareOutcome chose
// another for the next share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {
    public static final int OUTCOME_CANCEL = 0;
    public static final int OUTCOME_COMPLETE = 1;
    public static final int OUTCOME_ERROR = 2;
    private static int sNextOutcome = OUTCOME_CANCEL;
    private static Bundle sLastShareParams;

    /** For tests: the outcome of the next share only; later shares are cancelled again. */
    public static void setNextShareOutcome(int outcome) {
        sNextOutcome = outcome;
    }

    /** For tests: the params of the last share. */
    public static Bundle getLastShareParams() {
        return sLastShareParams;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        sLastShareParams = new Bundle(params);
        final int outcome = sNextOutcome;
        sNextOutcome = OUTCOME_CANCEL;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (outcome == OUTCOME_COMPLETE) {
                listener.onComplete(new JSONObject());
            } else if (outcome == OUTCOME_ERROR) {
                listener.onError(new UiError(-1, "分享失败"));
            } else {
                listener.onCancel();
            }
        });
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
