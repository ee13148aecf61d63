/*
 * Presenter for the main screen: it hands the pager adapter to the attached view and, if
 * WatchNotificationService is not listed as running in this process, disables and re-enables that
 * service's component.
 */
package com.ly.wxzs.mvp.presenter;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.FragmentPagerAdapter;

import com.ly.wxzs.base.BasePresenter;
import com.ly.wxzs.mvp.view.MainView;
import com.ly.wxzs.service.WatchNotificationService;

import java.util.List;

public class MainPresenter extends BasePresenter<MainView> {

    public void setPagerAdapter(FragmentPagerAdapter adapter) {
        getView().onAttach(adapter);
    }

    public void ensureServiceRunning() {
        ComponentName cn = new ComponentName(getContext(), WatchNotificationService.class);
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        boolean isRunning = false;
        // Integer.MAX_VALUE asks for the whole list; a service counts only if both its component
        // and its pid match this process.
        List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(Integer.MAX_VALUE);
        // If the list is null the method does nothing, so the toggle happens only when a list was
        // returned and no match was found.
        if (serviceInfos != null) {
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
                if (serviceInfo.service.equals(cn) && serviceInfo.pid == Process.myPid()) {
                    isRunning = true;
                }
            }
            // 如果服务没有运行
            if (!isRunning) {
                toggleServiceComponent();
            }
        }
    }

    private void toggleServiceComponent() {
        // 设置服务的组建状态
        ComponentName componentName = new ComponentName(getContext(), WatchNotificationService.class);
        PackageManager pm = getContext().getPackageManager();
        // DONT_KILL_APP keeps this process alive while the component is set disabled and then
        // enabled again.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
