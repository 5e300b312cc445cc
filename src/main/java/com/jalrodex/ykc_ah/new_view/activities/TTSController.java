/*
 * Speaks text aloud through a cloud speech synthesizer, shared through one static instance. The
 * synthesizer is created with fixed voice, speed, volume and engine settings, either by init() or
 * lazily on the first playText call. The controller passes itself as the listener for each
 * utterance. Its callbacks set isfinish to false when speech begins and back to true when it
 * completes.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音播放控制器
 */
public class TTSController implements SynthesizerListener {

    public static final String TAG = TTSController.class.getSimpleName();

    /**
     * Holds the single instance. The context from the first getInstance call is the one kept, and
     * contexts passed in later calls are ignored.
     */
    public static TTSController ttsManager;

    private Context mContext;
    private SpeechSynthesizer mSpeechSynthesizer;
    /**
     * Set to false by onSpeakBegin, and to true by onCompleted or startSpeaking.
     */
    boolean isfinish = true;

    /**
     * 单例
     *
     * @param context
     * @return
     */
    public static TTSController getInstance(Context context) {
        if (ttsManager == null) {
            ttsManager = new TTSController(context);
        }
        return ttsManager;
    }

    /**
     * 单例,不需要重新初始化
     *
     * @param context
     */
    TTSController(Context context) {
        mContext = context;
    }

    /**
     * 初始化，
     * 请在使用前在Activity中调用
     */
    public void init() {
        // 语音合成对象
        mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, null);
        // 初始化合成对象
        initSpeechSynthesizer();
    }

    /**
     * 重置播放完成标记
     */
    public void startSpeaking() {
        // Only resets the flag; no speech is started here.
        isfinish = true;
    }

    /**
     * 播放文字，
     * 合成对象未创建时先创建并初始化
     *
     * @param playText
     */
    public void playText(String playText) {
        // Covers callers that never ran init(): the first playText builds and configures the
        // synthesizer itself.
        if(null==mSpeechSynthesizer){
            mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(mContext, null);
            initSpeechSynthesizer();
        }
        // This object is passed as the listener, so its callbacks below receive the begin,
        // progress and completion events of this utterance.
        mSpeechSynthesizer.startSpeaking(playText, this);
    }

    /**
     * 停止播放
     */
    public void destroy() {
        // Same effect as stopSpeaking; the synthesizer is kept, so a later playText reuses it.
        if (mSpeechSynthesizer != null) {
             mSpeechSynthesizer.stopSpeaking();

        }
    }

    /**
     * 停止播放
     */
    public void stopSpeaking() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stopSpeaking();
        }
    }

    /**
     * 初始化设置属性
     * 这些是对合成的属性设置
     */
    private void initSpeechSynthesizer() {
        // 设置发音人
        mSpeechSynthesizer.setParameter("voice_name", "aisxmeng");
        // 设置语速
        mSpeechSynthesizer.setParameter("speed", "50");
        // 设置音量
        mSpeechSynthesizer.setParameter("volume", "90");
        // All parameter values are passed as strings; this one selects the cloud engine.
        mSpeechSynthesizer.setParameter("engine_type", "cloud");
    }


    @Override
    public void onBufferProgress(int progress, int beginPos, int endPos,
                                 String info) {
        // 合成进度
        Log.d(TAG, "onBufferProgress");
    }

    @Override
    public void onCompleted(SpeechError error) {
        if (error != null) {
            Log.e(TAG, error.getErrorDescription());
        }
        Log.d(TAG, "onCompleted");
        // Runs whether or not an error was reported, so the flag returns to true even after a
        // failed utterance.
        isfinish = true;
    }

    @Override
    public void onSpeakBegin() {
        Log.d(TAG, "onSpeakBegin");
        isfinish = false;
    }

    @Override
    public void onSpeakPaused() {
        Log.d(TAG, "onSpeakPaused");
    }

    @Override
    public void onSpeakProgress(int progress, int beginPos, int endPos) {
        // 播放进度回调
    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
    }
}
