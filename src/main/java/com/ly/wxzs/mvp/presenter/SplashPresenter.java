/*
 * Checks and requests the four runtime permissions the splash screen needs, starts the speech
 * engine through TtsManager, and starts background services that differ by API level. permissions
 * and permissionRationaleIds are parallel arrays, so index i of one matches index i of the other,
 * and permissionIndex is shared with SplashActivity.
 */
package com.ly.wxzs.mvp.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ly.wxzs.R;
import com.ly.wxzs.base.BasePresenter;
import com.ly.wxzs.d.ToastUtils;
import com.ly.wxzs.d.TtsManager;
import com.ly.wxzs.mvp.view.SplashView;
import com.ly.wxzs.service.JobHandlerService;
import com.ly.wxzs.service.KeepAliveRemoteService;
import com.ly.wxzs.service.LocalService;

public class SplashPresenter extends BasePresenter<SplashView> {
    public int permissionIndex = 0;
    public final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                         Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                         Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                         Manifest.permission.READ_PHONE_STATE};
    public final int[] permissionRationaleIds = {R.string.no_read_external_storage_permission,
                                                 R.string.no_modify_audio_settings_permission,
                                                 R.string.no_write_external_storage_permission,
                                                 R.string.no_read_phone_state_permission};


    public boolean checkPermissions() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so OR-ing all results stays 0 only
        // when every permission is granted; e.g. 0 | -1 | 0 | 0 gives -1 and the method returns
        // false.
        int result = 0;
        for (int i = 0; i < permissions.length; i++) {
            permissionIndex = i;
            String permission = permissions[i];
            result |= ContextCompat.checkSelfPermission(getContext(), permission);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public boolean requestPermissionsIfNeeded(int permissionRequestCode) {
        boolean isPermissionOk = true;
        if (!checkPermissions()) {
            isPermissionOk = false;
            // From API 23 the system dialog is shown and its answer arrives in the activity's
            // onRequestPermissionsResult; earlier releases grant permissions at install, so only a
            // toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(getActivity(), permissions, permissionRequestCode);
            } else {
                ToastUtils.showShortToast(getString(permissionRationaleIds[permissionIndex]));
            }
        }
        return isPermissionOk;
    }

    public void initSpeechEngine() {
        TtsManager.getInstance().initSpeech();
    }


    public void startBackgroundServices() {
        // From API 21 one service is started; older releases start two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent();
            intent.setClass(getContext(), JobHandlerService.class);
            getContext().startService(intent);
        } else {
            getContext().startService(new Intent(getContext(), LocalService.class));
            getContext().startService(new Intent(getContext(), KeepAliveRemoteService.class));
        }
    }
}
