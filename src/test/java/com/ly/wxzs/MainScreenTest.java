/*
 * Robolectric tests for the main screen. They cover its toolbar title, three tabs and first page,
 * the privacy dialog that returns on each launch until agreed, the about and donate menu entries,
 * double back to exit, the enabled notification listener component, and the overlay ball that
 * flips night mode. Stored settings carry over between launches within a test, so tests that need
 * no dialog set privacy agreement before launching.
 */
package com.ly.wxzs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ly.wxzs.c.AppSettings;
import com.ly.wxzs.mvp.activity.DonateActivity;
import com.ly.wxzs.mvp.activity.MainActivity;
import com.ly.wxzs.mvp.fragment.MainFragment;
import com.ly.wxzs.service.WatchNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import static com.ly.wxzs.TestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void mainScreenShowsToolbarThreeTabsAndTheFirstPage() {
        MainActivity main = TestSupport.launchMain();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals(app().getString(R.string.app_name), toolbar.getTitle());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("主页", tabs.getTabAt(0).getText());
        assertEquals("设置", tabs.getTabAt(1).getText());
        assertEquals("应用", tabs.getTabAt(2).getText());
        ViewPager pager = (ViewPager) main.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());
        // The first fragment held by the manager is MainFragment, which shows the pager built its
        // first page.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MainFragment);
        assertTrue(main.findViewById(R.id.sb_noti_speak).isShown());
    }

    @Test
    public void privacyDialogShowsUntilTheUserAgrees() {
        MainActivity main = TestSupport.launchMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        assertFalse(shadowOf(dialog).isCancelable());
        TextView privacy = dialog.findViewById(R.id.tv_privacy);
        assertEquals(app().getString(R.string.privacy1), privacy.getText().toString());

        dialog.findViewById(R.id.tv_quit).performClick();
        assertTrue(main.isFinishing());
        // Quitting finishes the activity without storing agreement, so the next launch must show a
        // dialog again.
        assertFalse(AppSettings.isPrivacyAgreed());

        TestSupport.launchMain();
        Dialog again = ShadowDialog.getLatestDialog();
        // A different dialog object proves the second launch built its own dialog.
        assertTrue(again != dialog && again.isShowing());
        again.findViewById(R.id.tv_agree).performClick();
        assertFalse(again.isShowing());
        assertTrue(AppSettings.isPrivacyAgreed());

        TestSupport.launchMain();
        // No new dialog after agreement, so the latest dialog is still the one dismissed above.
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }

    @Test
    public void menuShowsAboutAndOpensDonate() {
        AppSettings.setPrivacyAgreed(true);
        MainActivity main = TestSupport.launchMain();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings_about));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertEquals(app().getString(R.string.about),
                ((TextView) shadowOf(about).getView()).getText().toString());
        assertEquals("关闭", about.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings_donate));
        // The donate entry's intent names DonateActivity as its component.
        assertEquals(DonateActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsAndOnceOnlyWarns() {
        AppSettings.setPrivacyAgreed(true);
        MainActivity main = TestSupport.launchMain();
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press ends the process: stop System.exit where it asks leave to exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
                // Only exit checks throw; every other permission check passes, so the rest of the
                // test runs normally.
                if (permission.getName().startsWith("exitVM")) {
                    throw new SecurityException(permission.getName());
                }
            }
        });
        try {
            main.onBackPressed();
            fail("the second press exits");
        } catch (SecurityException expected) {
            // exitVM.0 shows System.exit was called with status 0.
            assertEquals("exitVM.0", expected.getMessage());
        } finally {
            // Cleared in finally so the blocking manager never outlives this test.
            System.setSecurityManager(null);
        }
        // The activity is finishing even though the exit was blocked, so finish runs before the
        // exit call.
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationListenerEndsEnabled() {
        TestSupport.launchMain();
        // Launching the main screen leaves WatchNotificationService's component explicitly
        // enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app(), WatchNotificationService.class)));
    }

    @Test
    public void floatBallShowsOnceAndTogglesNightMode() {
        TestSupport.launchMain();
        // Without overlay permission no ball is added.
        assertTrue(overlays().isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        // Launching twice after permission is granted checks that the static guard keeps a single
        // ball.
        TestSupport.launchMain();
        TestSupport.launchMain();
        List<View> balls = overlays();
        assertEquals(1, balls.size());
        View ball = balls.get(0);
        // Night mode starts off in a fresh application.
        assertFalse(app().isNightMode());
        ball.performClick();
        assertTrue(app().isNightMode());
        assertEquals("夜间模式已开启", ShadowToast.getTextOfLatestToast());
        ball.performClick();
        assertFalse(app().isNightMode());
        assertEquals("夜间模式已关闭", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keeps only views added with TYPE_APPLICATION_OVERLAY, which FloatWindowHelper uses from
     * Android 8.0 on, so other windows such as dialogs are ignored.
     */
    private static List<View> overlays() {
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<View> overlays = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }
}
