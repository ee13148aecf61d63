/*
 * Shows short or long toasts through one application context stored by register, so callers need
 * no context of their own.
 */
package com.ly.wxzs.d;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局Toast工具，使用前需在Application中注册
 */
public class ToastUtils {
    private static Context sContext;

    public static void register(Context context) {
        // Keeps the application context rather than the one passed in, so an activity handed in
        // here is not held.
        sContext = context.getApplicationContext();
    }

    public static void showShortToast(String message) {
        Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(int resId) {
        showShortToast(sContext.getString(resId));
    }

    public static void showLongToast(String message) {
        Toast.makeText(sContext, message, Toast.LENGTH_LONG).show();
    }
}
