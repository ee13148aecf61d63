/*
 * Reads and writes the app's on/off switches as booleans in one private preferences file, reached
 * through the application singleton. Also looks up the installed version of the package named by
 * WatchNotificationService.WECHAT_PACKAGE. Each getter supplies its own default for a missing key:
 * speaking notifications starts on, the screen-only and headset-only limits start off, and privacy
 * agreement starts false.
 */
package com.ly.wxzs.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.ly.wxzs.MyApplication;
import com.ly.wxzs.service.WatchNotificationService;

/**
 * 应用设置，保存在SharedPreferences中
 */
public class AppSettings {
    private static final String PREFS_NAME = "app_settings";
    /**
     * Privacy agreement is stored under this key, so renaming it would reset every stored
     * agreement to false.
     */
    private static final String KEY_FIRST_START = "first_start";
    private static final String KEY_NOTI_SPEAK = "noti_speak";
    private static final String KEY_SCREEN = "screen";
    private static final String KEY_HEADSET = "headset";

    /**
     * Looked up on every call through MyApplication.getInstance(), so the application object must
     * exist before any setting is read or written.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void put(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after a set already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * 用户是否已同意隐私政策
     */
    public static boolean isPrivacyAgreed() {
        return prefs().getBoolean(KEY_FIRST_START, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        put(KEY_FIRST_START, agreed);
    }

    /**
     * 是否播报通知
     */
    public static boolean isNotiSpeakAble() {
        return prefs().getBoolean(KEY_NOTI_SPEAK, true);
    }

    public static void setNotiSpeakAble(boolean able) {
        put(KEY_NOTI_SPEAK, able);
    }

    /**
     * 是否仅在屏幕关闭时播报
     */
    public static boolean isScreenAble() {
        return prefs().getBoolean(KEY_SCREEN, false);
    }

    public static void setScreenAble(boolean able) {
        put(KEY_SCREEN, able);
    }

    /**
     * 是否仅在连接耳机时播报
     */
    public static boolean isHeadsetAble() {
        return prefs().getBoolean(KEY_HEADSET, false);
    }

    public static void setHeadsetAble(boolean able) {
        put(KEY_HEADSET, able);
    }

    /**
     * 已安装微信的版本号，未安装时为空
     */
    public static String getWeixinVersion() {
        try {
            return MyApplication.getInstance().getPackageManager()
                    .getPackageInfo(WatchNotificationService.WECHAT_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers can test the result with isEmpty and need no null check.
            return "";
        }
    }
}
