/*
 * Runs as a scheduled job that restarts the app's background services when any of them is missing
 * from the running-service list. onStartCommand schedules this class as a periodic job. When the
 * system runs the job, onStartJob checks LocalService, KeepAliveRemoteService and
 * WatchNotificationService by class name and starts all three if one is absent, and onStopJob
 * repeats a similar check. Detection relies on isServiceRunning walking ActivityManager's running
 * services.
 */
package com.ly.wxzs.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.orhanobut.logger.Logger;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobHandlerService extends JobService {

    private JobScheduler jobScheduler;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("守护进程服务被创建");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            int jobId = 1;// 同一id的任务会被替换，不会重复堆积
            JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(getPackageName(), JobHandlerService.class.getName()));
            // The period is in milliseconds. The job runs only while the device is charging and
            // idle. setPersisted keeps the job across reboots, which the platform allows only when
            // the app holds the boot-completed permission.
            builder.setPeriodic(5000);
            builder.setRequiresCharging(true);
            builder.setPersisted(true);
            builder.setRequiresDeviceIdle(true);

            int schedule = jobScheduler.schedule(builder.build());
            // JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so zero or
            // below is logged as failure.
            if (schedule <= 0) {
                Logger.d("守护进程工作失败");
            } else {
                Logger.d("守护进程工作成功");
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // scheduling again.
        return Service.START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.d("守护进程开始工作");
        if (!isServiceRunning(this, "com.ly.wxzs.service.KeepAliveRemoteService")
                || !isServiceRunning(this, "com.ly.wxzs.service.LocalService")
                ||!isServiceRunning(this,"com.ly.wxzs.service.WatchNotificationService")) {
            Intent i = new Intent(this, LocalService.class);
            startService(i);
            i = new Intent(this, KeepAliveRemoteService.class);
            startService(i);
            i = new Intent(this, WatchNotificationService.class);
            startService(i);
        }
        // Returning false tells the scheduler the work finished synchronously, so it does not wait
        // for jobFinished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Here the notification service is checked on its own. The other two services are then
        // started together if either one is missing.
        if (!isServiceRunning(this, "com.ly.wxzs.service.WatchNotificationService")) {
            Intent j = new Intent(this, WatchNotificationService.class);
            startService(j);
        }
        if (!isServiceRunning(this, "com.ly.wxzs.service.KeepAliveRemoteService")
                || !isServiceRunning(this, "com.ly.wxzs.service.LocalService")) {
            Intent i = new Intent(this, LocalService.class);
            startService(i);
            i = new Intent(this, KeepAliveRemoteService.class);
            startService(i);
        }
        return false;
    }

    /**
     * 用来判断服务是否运行.
     *
     * @param context
     * @param className 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matching is by exact fully qualified class name. temp counts the matches, so any nonzero
        // count means the service is running.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        int temp = 0;
        for (ActivityManager.RunningServiceInfo e : serviceList) {
            System.out.println(e.service.getClassName());
            if (e.service.getClassName().equals(className)) {
                temp++;
            }
        }
        if (temp != 0) {
            isRunning = true;
        }
        return isRunning;
    }



}
