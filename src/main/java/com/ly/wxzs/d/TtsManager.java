/*
 * Lazily created singleton around SpeechSynthesizer. initSpeech points the engine at the female
 * voice model files from TtsResourceLoader and starts it. speak repeats that setup on each call
 * until it succeeds once, then passes text to the engine.
 */
package com.ly.wxzs.d;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;
import com.ly.wxzs.MyApplication;
import com.ly.wxzs.d.tts.TtsResourceLoader;
import com.orhanobut.logger.Logger;

import java.io.IOException;

/**
 * 语音播报管理，离线引擎使用女声
 */
public class TtsManager {
    private static TtsManager sInstance;
    private SpeechSynthesizer mSynthesizer;
    private boolean mInitialized = false;

    /**
     * synchronized so threads calling together for the first time share one instance.
     */
    public static synchronized TtsManager getInstance() {
        if (sInstance == null) {
            sInstance = new TtsManager();
        }
        return sInstance;
    }

    /**
     * 复制语音资源并初始化引擎
     */
    public void initSpeech() {
        Context context = MyApplication.getInstance();
        try {
            TtsResourceLoader loader = new TtsResourceLoader(context, TtsResourceLoader.VOICE_FEMALE);
            mSynthesizer = SpeechSynthesizer.getInstance();
            mSynthesizer.setContext(context);
            mSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, loader.getTextPath());
            mSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, loader.getVoicePath());
            // initTts returns 0 on success; any other code is logged and leaves mInitialized
            // false, so speak stays silent.
            int result = mSynthesizer.initTts();
            mInitialized = result == 0;
            if (!mInitialized) {
                Logger.e("语音引擎初始化失败：" + result);
            }
        } catch (IOException e) {
            Logger.e("语音资源复制失败：" + e);
        }
    }

    public void speak(String text) {
        if (!mInitialized) {
            // A failed setup is tried again here, so every speak before the first success repeats
            // the resource loading and engine start.
            initSpeech();
        }
        if (mInitialized) {
            mSynthesizer.speak(text);
        }
    }
}
