/*
 * Copies the shared text data file and one voice data file, chosen by voice type, from the app's
 * assets into a storage directory and keeps their full paths for the speech engine. The
 * constructor calls setVoiceType, so both paths are set before any getter runs.
 */
package com.ly.wxzs.d.tts;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

/*
* 所需要使用的资源控制类
* 从assets中拷贝相关文件到应用内部存储中
* 这样子就可以给百度TTS播报器进行播报
* */
public class TtsResourceLoader {
    private static final String ENGINE_DIR_NAME = "baiduTTS";
    public static final String VOICE_MALE = "M";
    public static final String VOICE_FEMALE = "F";

    private AssetManager assetManager;
    private String cacheDir;

    private String voicePath;
    private String textPath;

    public TtsResourceLoader(Context context, String voiceType) throws IOException {
        Context appContext = context.getApplicationContext();
        assetManager = appContext.getAssets();
        cacheDir = AssetUtils.getStorageDir(appContext);
        setVoiceType(voiceType);
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getTextPath() {
        return textPath;
    }

    /**
     * Only "M" and "F" are accepted; anything else, null included, throws a RuntimeException
     * before any copy is made.
     */
    public void setVoiceType(String voiceType) throws IOException {
        String voiceFileName;
        if (VOICE_MALE.equals(voiceType)) { //选择语音包
            voiceFileName = "bd_etts_speech_male.dat";
        } else if(VOICE_FEMALE.equals(voiceType)) {
            voiceFileName = "bd_etts_speech_female.dat";
        } else {
            throw new RuntimeException("voice type is not in list");
        }
        String textFileName = "bd_etts_text.dat";
        // Text is copied first, so a failed voice copy leaves textPath updated and voicePath
        // unchanged.
        this.textPath = copyAsset(textFileName);
        this.voicePath = copyAsset(voiceFileName);
    }

    /**
     * 将所选音库和通用资源复制到内部存储中
     */
    private String copyAsset(String sourceFileName) throws IOException {
        // E.g. cacheDir "/a" and "bd_etts_text.dat" give "/a/bd_etts_text.dat".
        String ttsFileName = cacheDir + "/" + sourceFileName;
        AssetUtils.copyFromAssets(assetManager, sourceFileName, ttsFileName, false);
        Log.i("ContentValues", "文件复制成功：" + ttsFileName);
        return ttsFileName;
    }
}
