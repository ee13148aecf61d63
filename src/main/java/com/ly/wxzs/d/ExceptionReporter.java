/*
 * Process-wide crash handler. install records whatever default handler was set and puts this
 * reporter in its place. Each uncaught exception then has its stack trace written to a crash log
 * file and is passed on to that earlier handler.
 */
package com.ly.wxzs.d;

import android.content.Context;
import android.text.TextUtils;

import com.ly.wxzs.MyApplication;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 全局异常捕获：把崩溃堆栈写入缓存目录，再交给原来的处理器
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public ExceptionReporter(Context context) {
        mContext = context;
    }

    public static void install(ExceptionReporter reporter) {
        // Must read the old handler before replacing it; in the other order the reporter would
        // record itself and call itself again.
        reporter.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(reporter);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // cacheDir is set after the reporter is installed, so a crash before that uses the app's own cache
        String dir = TextUtils.isEmpty(MyApplication.cacheDir)
                ? mContext.getCacheDir().toString() : MyApplication.cacheDir;
        // The millisecond timestamp in the name keeps logs from separate crashes in separate
        // files.
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Logger.e("崩溃日志写入失败：" + e);
        }
        // With no earlier handler, nothing runs after the log is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
