/*
 * Stand-in for the Umeng push and analytics SDK, which no registry here serves. There is no
 * analytics server here: it keeps nothing and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType,
                            String pushSecret) {
    }
}
