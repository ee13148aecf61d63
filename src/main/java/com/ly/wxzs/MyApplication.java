/*
 * Sets up process-wide services when the app starts and keeps a few shared flags that other code
 * reaches through the static instance. onCreate runs once per process before any activity. It
 * stores the instance, registers ToastUtils, installs an ExceptionReporter, picks a cache
 * directory, starts the analytics and push SDKs, registers for push and initializes LitePal last.
 * The screen, night-mode and headset flags are plain fields with no synchronization or
 * persistence, so they start from their defaults in each new process.
 */
package com.ly.wxzs;

import android.app.Application;
import android.os.Environment;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.ly.wxzs.d.ExceptionReporter;
import com.ly.wxzs.d.ToastUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.litepal.LitePal;

public class MyApplication extends Application {

    private static MyApplication sInstance;
    //sd卡缓存文件地址
    public static String cacheDir = "";
    //屏幕是否开启
    public boolean screenOn = true;
    //是否开启夜间模式
    public boolean nightMode = false;
    //耳机是否已连接
    public boolean headsetConnected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // isLoggable returns false for every priority and tag, so the Logger calls in this class,
        // including the device token output, print nothing.
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
        //注册ToastUtils
        ToastUtils.register(this);
        ExceptionReporter.install(new ExceptionReporter(getApplicationContext()));
        //根据SDCARD是否可用来决定文件缓存地址
        if ((getApplicationContext().getExternalCacheDir() != null) && isExternalStorageMounted()) {
            // The external cache is used only when its directory is non-null and storage is
            // mounted; otherwise the internal cache directory is used.
            cacheDir = getApplicationContext().getExternalCacheDir().toString();
        } else {
            cacheDir = getApplicationContext().getCacheDir().toString();
        }

        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        HuaWeiRegister.register(this);
        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");

        final PushAgent mPushAgent = PushAgent.getInstance(MyApplication.this);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Logger.e("deviceToken---------:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.e(s + s1);
            }
        });

        LitePal.initialize(this);
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    /**
     * 屏幕是否开启
     */
    public boolean isScreenOn() {
        return screenOn;
    }

    /**
     * 设置屏幕状态
     */
    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    /**
     * 是否是夜间模式
     */
    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * 设置耳机连接状态
     */
    public void setHeadsetConnected(boolean headsetConnected) {
        this.headsetConnected = headsetConnected;
    }

    /**
     * 耳机是否已连接
     */
    public boolean isHeadsetConnected() {
        return headsetConnected;
    }

    /**
     * 设置日夜间模式
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
