/*
 * Service that, once started, binds to LocalService and binds again whenever that connection
 * drops. It returns START_STICKY so the system recreates it after killing it. Its binder
 * implements MyAidlInterface with a getName that returns null. onCreate must create the connection
 * and binder before onBind or onStartCommand use them, and onDestroy unbinds only if a bind was
 * made.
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

import com.ly.wxzs.MyAidlInterface;
import com.orhanobut.logger.Logger;

/**
 * 远程守护服务，与LocalService互相绑定
 */
public class KeepAliveRemoteService extends Service {

    private ServiceConnection localConnection;
    /**
     * Set on the first start command; it guards unbindService in onDestroy, which throws for a
     * connection that was never bound.
     */
    private boolean localBound;
    private RemoteBinder binder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localConnection = new LocalConnection();
        binder = new RemoteBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBound) {
            unbindService(localConnection);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("远程进程启动");
        // Each start command binds again using the same connection object.
        bindService(new Intent(this, LocalService.class), localConnection, Context.BIND_IMPORTANT);
        localBound = true;
        return Service.START_STICKY;
    }

    class RemoteBinder extends MyAidlInterface.Stub {

        @Override
        public String getName() throws RemoteException {
            return null;
        }
    }

    class LocalConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.d("获取本地连接");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d("本地连接被干掉了");
            //断开连接之后，自动重启本地服务，绑定后开启守护
            startService(new Intent(KeepAliveRemoteService.this, LocalService.class));
            bindService(new Intent(KeepAliveRemoteService.this, LocalService.class), localConnection, Context.BIND_IMPORTANT);
        }
    }
}
