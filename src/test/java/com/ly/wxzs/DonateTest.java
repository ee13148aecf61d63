/*
 * Robolectric tests for the donate screen. They cover the toolbar's navigation button, the Alipay
 * and Weixin buttons with and without those packages installed, the long press on the
 * public-account image, and swipe-back compared with the main screen. A package counts as
 * installed once a PackageInfo is registered with the shadow package manager. Each click is
 * followed by idling the main looper, and swipes are driven by three raw touch events.
 */
package com.ly.wxzs;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ly.wxzs.base.SwipeBackActivity;
import com.ly.wxzs.mvp.activity.DonateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import static com.ly.wxzs.TestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DonateTest {

    @Test
    public void toolbarBackArrowClosesTheScreen() {
        DonateActivity donate = launch();
        Toolbar toolbar = (Toolbar) donate.findViewById(R.id.toolbar);
        // The navigation icon is an ImageButton child of the toolbar, so clicking every
        // ImageButton child presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(donate.isFinishing());
    }

    @Test
    public void alipayOpensWithThePayCodeOnlyWhenInstalled() {
        DonateActivity donate = launch();
        click(donate, R.id.iv_donate_alipay);
        assertEquals("您未安装支付宝", ShadowToast.getTextOfLatestToast());
        // nextStarted returning null shows that no activity was started while Alipay was missing.
        assertNull(TestSupport.nextStarted());

        install("com.eg.android.AlipayGphone");
        click(donate, R.id.iv_donate_alipay);
        Intent intent = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the scheme prefix and the pay code suffix are checked, so the middle of the URI can
        // change without failing the test.
        assertTrue(intent.getDataString().startsWith("alipayqr://platformapi/startapp?"));
        assertTrue(intent.getDataString().endsWith("YOUR_ALIPAY_PAY_CODE"));
    }

    @Test
    public void weixinSavesThePayImagesAndOpensWeixinOnlyWhenInstalled() {
        DonateActivity donate = launch();
        click(donate, R.id.iv_donate_weixin);
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        // No image is written while Weixin is missing.
        assertFalse(picture("weixin_pay").exists());

        install("com.tencent.mm");
        click(donate, R.id.iv_donate_weixin);
        assertTrue(picture("weixin_pay").length() > 0);
        assertEquals("请打开微信扫一扫然后点击右上角从相册中选取二维码图片", ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mm.ui.LauncherUI", TestSupport.nextStarted().getComponent().getClassName());
        // The first recorded broadcast is the media scan for the saved pay image, so its path must
        // equal the file's path.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(picture("weixin_pay").getAbsolutePath(), scan.getData().getPath());

        // performLongClick returns true only if a long-click listener consumed the press.
        assertTrue(donate.findViewById(R.id.iv_weixin_gzh).performLongClick());
        assertTrue(picture("weixin_gzh").length() > 0);
        assertEquals("com.tencent.mm.ui.LauncherUI", TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void swipeFromTheLeftEdgeClosesDonateButNotMain() {
        DonateActivity donate = launch();
        // A drag across 20% of the width leaves the screen open and 60% closes it, so the close
        // threshold lies between those shares.
        assertFalse(swipe(donate, 0.2f).isFinishing());
        assertTrue(swipe(donate, 0.6f).isFinishing());

        // Agreed first so the main screen opens without its privacy dialog.
        com.ly.wxzs.c.AppSettings.setPrivacyAgreed(true);
        // The same 60% drag must not finish the main screen, so swipe-back is off there.
        assertFalse(swipe(TestSupport.launchMain(), 0.6f).isFinishing());
    }

    private static DonateActivity launch() {
        // setup runs the lifecycle through resume and makes the window visible, so views are laid
        // out and have widths.
        return Robolectric.buildActivity(DonateActivity.class).setup().get();
    }

    private static void click(DonateActivity donate, int id) {
        donate.findViewById(id).performClick();
        // Butter Knife's debouncing listener takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set, which is enough for getPackageInfo lookups to succeed.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static File picture(String name) {
        // Same directory and name.jpg pattern that ImageSaver writes to.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                name + ".jpg");
    }

    /** Drags from the left edge across the given share of the width and lets go. */
    private static SwipeBackActivity swipe(SwipeBackActivity activity, float share) {
        SwipeBackLayout layout = activity.getSwipeBackLayout();
        // A zero width would put every drag's end at x 0, so the activity must already be laid
        // out.
        assertTrue(layout.getWidth() > 0);
        float endX = layout.getWidth() * share;
        long now = SystemClock.uptimeMillis();
        // Touch down 2 pixels from the left edge at height 100, move to endX after 50 ms, release
        // there after 100 ms; e.g. a 1000-pixel-wide layout with share 0.6 ends at x 600.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, endX, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, endX, 100, 0));
        return activity;
    }
}
