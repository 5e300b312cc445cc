// Stand-in for the iFlytek speech SDK's SpeechUtility: no speech service here, it only lets the code run.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
