package com.ly.wxzs;

import android.Manifest;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.ly.wxzs.d.TtsManager;
import com.ly.wxzs.mvp.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.robolectric.Shadows.shadowOf;

/** What several tests share: the app, its permissions, the main screen and the spoken text. */
public class TestSupport {
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    public static void grantAll() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    public static MainActivity launchMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The speech engine is a process-wide singleton: start it again on this test's application. */
    public static void restartSpeech() {
        TtsManager.getInstance().initSpeech();
    }

    public static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }
}
