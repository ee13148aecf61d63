/*
 * Stand-in for Baidu's offline TTS engine, which no registry here serves: only the members that
 * this app calls. It will not start without the text and speech model files, and it hands the
 * text to Android's own TextToSpeech.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final int ERROR_MODEL_FILE = -1;
    public static final int ERROR_NOT_INITIALIZED = -2;

    private static SpeechSynthesizer sInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private Context mContext;
    private TextToSpeech mTextToSpeech;

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setParam(String key, String value) {
        mParams.put(key, value);
    }

    /** Returns 0 when the engine started, ERROR_MODEL_FILE when a model file is missing. */
    public int initTts() {
        if (!isFile(mParams.get(PARAM_TTS_TEXT_MODEL_FILE))
                || !isFile(mParams.get(PARAM_TTS_SPEECH_MODEL_FILE))) {
            return ERROR_MODEL_FILE;
        }
        release();
        mTextToSpeech = new TextToSpeech(mContext, null);
        return 0;
    }

    public int speak(String text) {
        if (mTextToSpeech == null) {
            return ERROR_NOT_INITIALIZED;
        }
        return mTextToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
    }

    private void release() {
        if (mTextToSpeech != null) {
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
    }

    private static boolean isFile(String path) {
        return path != null && new File(path).isFile();
    }
}
