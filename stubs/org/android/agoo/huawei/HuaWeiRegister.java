/*
 * Stand-in for the Huawei channel of the Umeng push SDK, which no registry here serves. There is
 * no push server here: it registers nothing.
 */
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
