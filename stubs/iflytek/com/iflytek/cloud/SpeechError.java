// Stand-in for the iFlytek speech SDK's SpeechError, written from this app's callers.
package com.iflytek.cloud;

public class SpeechError {
    private final String mDescription;

    public SpeechError(String description) {
        mDescription = description;
    }

    public String getErrorDescription() {
        return mDescription;
    }
}
