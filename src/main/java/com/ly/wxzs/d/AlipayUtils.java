/*
 * Checks whether the Alipay package is installed, and opens its payment page by handing the system
 * a view intent for an alipayqr URI.
 */
package com.ly.wxzs.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 支付宝工具
 */
public class AlipayUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String PAYMENT_URI =
            "alipayqr://platformapi/startapp?saId=10000007&qrcode=https%3A%2F%2Fqr.alipay.com%2F";

    public static boolean isAlipayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开支付宝的付款页面
     */
    public static void openAlipayPayment(Activity activity, String payCode) {
        // The pay code is URL-encoded before it is appended to the already percent-encoded qrcode
        // value, so characters such as & or ? in the code cannot split the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAYMENT_URI + Uri.encode(payCode)));
        // Callers check isAlipayInstalled first, since startActivity throws
        // ActivityNotFoundException when no app handles the URI.
        activity.startActivity(intent);
    }
}
