/*
 * Tracks whether a headset is connected, wired or Bluetooth, and writes the result into the
 * app-wide flag through MyApplication.setHeadsetConnected. The constructor only builds the
 * receiver. begin() registers that receiver on the given context for both broadcasts, and
 * unregister() removes it, so begin() must run before unregister().
 */
package com.ly.wxzs.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.orhanobut.logger.Logger;
import com.ly.wxzs.MyApplication;

public class HeadsetMonitor {
    private HeadsetReceiver headsetReceiver;
    private Context mContext;
    public HeadsetMonitor(Context context){
        this.mContext = context;
        headsetReceiver = new HeadsetReceiver();
    }

    public void begin(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);//有线耳机
        mContext.registerReceiver(headsetReceiver, filter);
        IntentFilter filterBl = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);//蓝牙广播
        mContext.registerReceiver(headsetReceiver,filterBl);
    }

    public void unregister(){
        mContext.unregisterReceiver(headsetReceiver);
    }

    class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // Bluetooth state comes from the adapter's headset profile, not from the intent
                // extras. Any state other than STATE_DISCONNECTED, including connecting, therefore
                // counts as connected.
                if (defaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothHeadset.STATE_DISCONNECTED) {
                    Logger.e("disconnect");
                    MyApplication.getInstance().setHeadsetConnected(false);
                } else {
                    Logger.e("connect");
                    MyApplication.getInstance().setHeadsetConnected(true);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // Wired plug broadcasts carry state 0 when unplugged and a nonzero value when
                // plugged. A broadcast without the extra leaves the flag unchanged.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        Logger.e("disconnect");
                        MyApplication.getInstance().setHeadsetConnected(false);
                    } else {
                        Logger.e("connect");
                        MyApplication.getInstance().setHeadsetConnected(true);
                    }
                }
            }
        }
    }
}
