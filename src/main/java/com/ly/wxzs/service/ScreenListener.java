/*
 * Reports screen-on, screen-off and unlock broadcasts to one ScreenStateListener. setStateListener
 * stores the listener, registers the receiver on the context and immediately reports the current
 * screen state. unregister() removes the receiver and clears the listener.
 */
package com.ly.wxzs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * 屏幕监听事件
 */
public class ScreenListener {
    private Context mContext;

    /**
     * This field is static, so every ScreenListener shares it and the static receiver class reads
     * it. The last call to setStateListener wins, and unregister on any instance clears it for all
     * instances.
     */
    private static ScreenStateListener screenStateListener;
    private ScreenBroadcastReceiver screenReceiver;

    public ScreenListener(Context context) {
        mContext = context;
        screenReceiver = new ScreenBroadcastReceiver();
    }

    public void setStateListener(ScreenStateListener listener){
        screenStateListener = listener;
        register();
        notifyInitialState();
    }

    /**
     * 通知初始化状态
     */
    private void notifyInitialState(){
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // PowerManager.isScreenOn supplies the starting state, so one callback fires even before
        // any screen broadcast arrives.
        if (powerManager.isScreenOn()) {
            if (screenStateListener != null) {
                screenStateListener.onScreenOn();
            }
        } else {
            if (screenStateListener != null) {
                screenStateListener.onScreenOff();
            }
        }
    }

    public void unregister(){
        mContext.unregisterReceiver(screenReceiver);
        screenStateListener = null;
    }

    private void register(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(screenReceiver, filter);
    }


    public static class ScreenBroadcastReceiver extends BroadcastReceiver{

        private String lastAction = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before a listener is set, or after unregister, are dropped.
            if (screenStateListener==null) {
                return;
            }

            lastAction = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                screenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                screenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                screenStateListener.onUserPresent();
            }
        }
    }


    public interface ScreenStateListener{
        void onScreenOn();
        void onScreenOff();
        void onUserPresent();
    }
}
