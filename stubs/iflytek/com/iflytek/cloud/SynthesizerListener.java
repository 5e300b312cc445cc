// Stand-in for the iFlytek speech SDK's SynthesizerListener, written from this app's callers.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {
    void onBufferProgress(int progress, int beginPos, int endPos, String info);

    void onCompleted(SpeechError error);

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakProgress(int progress, int beginPos, int endPos);

    void onSpeakResumed();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
