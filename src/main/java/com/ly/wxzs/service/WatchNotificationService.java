/*
 * Notification listener that speaks the ticker text of new notifications from apps enabled in the
 * stored AppInfo table, and accepts commands by broadcast. onNotificationPosted checks the
 * speaking switch first. It then checks the screen and headset options from AppSettings against
 * the flags in MyApplication, and finally looks up the posting package among the AppInfo rows. A
 * CommandReceiver, registered in onCreate and removed in onDestroy, handles ACTION_COMMAND, whose
 * command extra selects clearing or listing notifications.
 */
package com.ly.wxzs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.ly.wxzs.MyApplication;
import com.ly.wxzs.bean.AppInfo;
import com.ly.wxzs.c.AppSettings;
import com.ly.wxzs.d.TtsManager;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 通知栏服务
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class WatchNotificationService extends NotificationListenerService {
    /**
     * COMMAND_CLEAR_ALL and COMMAND_LIST are the values of EXTRA_COMMAND that the receiver
     * recognizes.
     */
    public static final String ACTION_COMMAND = "com.ly.COMMAND_NOTIFICATION_LISTENER_SERVICE";
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_CLEAR_ALL = "clearall";
    public static final String COMMAND_LIST = "list";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private CommandReceiver commandReceiver;
    @Override
    public void onCreate() {
        super.onCreate();
        commandReceiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_COMMAND);
        registerReceiver(commandReceiver, intentFilter);
        Logger.d("WatchNotificationService已经创建");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(commandReceiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Logger.d("ID :" + sbn.getId() + "\t" + sbn.getNotification().tickerText + "\t" + sbn.getPackageName());
        if (AppSettings.isNotiSpeakAble()){
            // With the screen option on, nothing is spoken while the screen is on. With the
            // headset option on, nothing is spoken while no headset is connected.
            if (AppSettings.isScreenAble()){
                if (MyApplication.getInstance().isScreenOn()){
                    return;
                }
            }
            if (AppSettings.isHeadsetAble()){
                if (!MyApplication.getInstance().isHeadsetConnected()){
                    return;
                }
            }
            // All rows are loaded through LitePal's DataSupport.findAll for every posted
            // notification.
            List<AppInfo> all = DataSupport.findAll(AppInfo.class);
            // 只处理第一个匹配的应用
            for (AppInfo appInfo :
                    all) {
                // An empty ticker lets no row match, so nothing is spoken. The first row whose
                // package matches decides: it speaks if that row is enabled, then returns, so a
                // later row for the same package is never consulted.
                if (!TextUtils.isEmpty(sbn.getNotification().tickerText)) {
                    if (appInfo.getPackName().equals(sbn.getPackageName())) {
                        if (appInfo.isAble()) {
                            TtsManager.getInstance().speak("" + sbn.getNotification().tickerText);
                        }
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Logger.d("通知栏监听服务Connected");
    }

    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra(EXTRA_COMMAND);
            Logger.d("Command receive:" + command);
            if (COMMAND_CLEAR_ALL.equals(command)) {
                // Dismisses the active notifications through the listener API.
                WatchNotificationService.this.cancelAllNotifications();
            } else if (COMMAND_LIST.equals(command)) {
                // i starts at 1 and rises once per active notification, so two notifications leave
                // i at 3.
                int i = 1;
                StatusBarNotification[] activeNotifications = WatchNotificationService.this.getActiveNotifications();
                for (StatusBarNotification sbn : activeNotifications) {
                    i++;
                }
            }
        }
    }

}
