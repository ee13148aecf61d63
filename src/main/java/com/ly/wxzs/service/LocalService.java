/*
 * Hosts the local side of the keep-alive pair together with the screen and headset monitors.
 * onCreate prepares the binder and the connection, then creates a ScreenListener with this service
 * as its callback and starts a HeadsetMonitor. Each onStartCommand binds to
 * KeepAliveRemoteService, and if that binding drops, the connection restarts and rebinds the
 * remote service. Screen callbacks write the screen state into MyApplication, and onDestroy undoes
 * the binding and both receiver registrations.
 */
package com.ly.wxzs.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.ly.wxzs.MyAidlInterface;
import com.ly.wxzs.MyApplication;

public class LocalService extends Service implements ScreenListener.ScreenStateListener{

    private ServiceConnection remoteConnection;
    /**
     * Set once a bind to the remote service has been requested, so onDestroy knows whether
     * unbindService is needed.
     */
    private boolean remoteBound;
    private LocalBinder binder;

    private ScreenListener screenListener;
    private HeadsetMonitor headsetMonitor;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        startMonitors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (remoteBound) {
            unbindService(remoteConnection);
        }
        if (screenListener != null) {
            screenListener.unregister();
        }
        if (headsetMonitor != null) {
            headsetMonitor.unregister();
        }
    }

    private void init(){
        // The connection object is created once and reused. The rebind in RemoteConnection passes
        // the same instance that onDestroy later unbinds.
        if (remoteConnection == null) {
            remoteConnection = new RemoteConnection();
        }
        binder = new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("本地进程启动");
        Intent remoteIntent = new Intent();
        remoteIntent.setClass(LocalService.this, KeepAliveRemoteService.class);
        bindService(remoteIntent, remoteConnection, Context.BIND_IMPORTANT);
        remoteBound = true;
        return Service.START_STICKY;
    }

    private void startMonitors() {
        if (screenListener == null) {
            screenListener = new ScreenListener(this);
            // setStateListener registers the screen receiver and reports the current screen state
            // at once. The screenOn flag is therefore set before the first screen broadcast
            // arrives.
            screenListener.setStateListener(this);
        }
        if (headsetMonitor == null) {
            headsetMonitor = new HeadsetMonitor(this);
            headsetMonitor.begin();
        }

    }

    class LocalBinder extends MyAidlInterface.Stub {

        @Override
        public String getName() throws RemoteException {
            return null;
        }
    }

    class RemoteConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d("获取连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d("远程连接被干掉了");
            //断开连接之后，自动重启远程服务进程，绑定后开启守护
            startService(new Intent(LocalService.this, KeepAliveRemoteService.class));
            bindService(new Intent(LocalService.this, KeepAliveRemoteService.class), remoteConnection, Context.BIND_IMPORTANT);
        }
    }

    @Override
    public void onScreenOn() {
        Logger.d("onScreenOn");
        MyApplication.getInstance().setScreenOn(true);
    }

    @Override
    public void onScreenOff() {
        Logger.d("onScreenOff");
        MyApplication.getInstance().setScreenOn(false);
    }

    /**
     * An unlock also sets the screen-on flag, the same as a screen-on broadcast.
     */
    @Override
    public void onUserPresent() {
        MyApplication.getInstance().setScreenOn(true);
    }
}
