/*
 * Stand-in for the Xiaomi channel of the Umeng push SDK, which no registry here serves. There is
 * no push server here: it registers nothing.
 */
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
