/*
 * Adds one round overlay view at the right edge, vertically centred. A click flips the
 * application's night mode and recolours the view, green when on and grey when off. The view is
 * kept in a static field, so once it exists later calls to showFloatBall do nothing, and nothing
 * here removes it.
 */
package com.ly.wxzs.d;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ly.wxzs.MyApplication;

/**
 * 悬浮球：点击切换夜间模式（夜间模式下播报微信聊天），颜色表示当前状态
 */
public class FloatWindowHelper {
    private static final int BALL_SIZE_DP = 48;
    private static final int COLOR_NIGHT_ON = 0xFF07C160;
    private static final int COLOR_NIGHT_OFF = 0xFF9E9E9E;
    /**
     * Set when the ball is created and never cleared; it also serves as the guard against adding a
     * second overlay.
     */
    private static View sFloatBall;

    public static void showFloatBall() {
        final MyApplication app = MyApplication.getInstance();
        // On Android 6.0 and later without overlay permission it returns before creating anything,
        // so a later call made after permission is granted can still add the ball.
        if (sFloatBall != null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(app))) {
            return;
        }
        // Converts 48 dp to pixels, e.g. density 2.0 gives a 96-pixel square; the int cast
        // truncates fractions.
        int size = (int) (BALL_SIZE_DP * app.getResources().getDisplayMetrics().density);
        // TYPE_APPLICATION_OVERLAY is required for app overlays from Android 8.0; earlier versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key input keep going to the window underneath the ball.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        sFloatBall = new View(app);
        // Must come after sFloatBall is assigned, because showNightMode sets its background on
        // that field.
        showNightMode(app.isNightMode());
        sFloatBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean nightMode = !app.isNightMode();
                app.setNightMode(nightMode);
                showNightMode(nightMode);
                ToastUtils.showShortToast(nightMode ? "夜间模式已开启" : "夜间模式已关闭");
            }
        });
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(sFloatBall, params);
    }

    /**
     * Builds a fresh oval drawable on each call and needs sFloatBall already created.
     */
    private static void showNightMode(boolean nightMode) {
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(nightMode ? COLOR_NIGHT_ON : COLOR_NIGHT_OFF);
        sFloatBall.setBackground(ball);
    }
}
