/*
 * Checks the three pages of the main screen. The first page's switches show AppSettings, write any
 * change at once and keep it across a relaunch. The second page has three entries that each open a
 * system settings screen. The third page lists launcher apps from the package manager and keeps
 * exactly one AppInfo row per package. Each test starts with the privacy agreement recorded as
 * given.
 */
package com.ly.wxzs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ly.wxzs.bean.AppInfo;
import com.ly.wxzs.c.AppSettings;
import com.ly.wxzs.mvp.activity.MainActivity;
import com.ly.wxzs.widget.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

import static com.ly.wxzs.TestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private static final String CHAT = "com.example.chat";

    @Before
    public void agreed() {
        AppSettings.setPrivacyAgreed(true);
    }

    @Test
    public void mainTabSwitchesShowAndStoreTheSettings() {
        // Only the screen flag is set here; speaking on and headset off are what a fresh app
        // shows.
        AppSettings.setScreenAble(true);
        MainActivity main = TestSupport.launchMain();
        SwitchButton speak = (SwitchButton) main.findViewById(R.id.sb_noti_speak);
        SwitchButton screen = (SwitchButton) main.findViewById(R.id.sb_screen);
        SwitchButton headset = (SwitchButton) main.findViewById(R.id.sb_headset);
        assertTrue(speak.isChecked());
        assertTrue(screen.isChecked());
        assertFalse(headset.isChecked());

        // Each click flips its switch, and the asserts right after show the new value is already
        // stored before any lifecycle change.
        speak.performClick();
        screen.performClick();
        headset.performClick();
        assertFalse(AppSettings.isNotiSpeakAble());
        assertFalse(AppSettings.isScreenAble());
        assertTrue(AppSettings.isHeadsetAble());

        main.finish();
        // A new instance must read the flipped values back from the settings.
        MainActivity restarted = TestSupport.launchMain();
        assertFalse(((SwitchButton) restarted.findViewById(R.id.sb_noti_speak)).isChecked());
        assertFalse(((SwitchButton) restarted.findViewById(R.id.sb_screen)).isChecked());
        assertTrue(((SwitchButton) restarted.findViewById(R.id.sb_headset)).isChecked());
    }

    @Test
    public void settingsTabEntriesOpenTheSystemScreens() {
        // Entries are clicked by position and compared with actions[i], so their order on the page
        // must match this array.
        RecyclerView list = list(TestSupport.launchMain(), 1);
        String[] actions = {Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                Settings.ACTION_ACCESSIBILITY_SETTINGS, Settings.ACTION_MANAGE_OVERLAY_PERMISSION};
        assertEquals(actions.length, list.getAdapter().getItemCount());
        Intent intent = null;
        for (int i = 0; i < actions.length; i++) {
            list.getChildAt(i).performClick();
            intent = TestSupport.nextStarted();
            assertEquals(actions[i], intent.getAction());
        }
        // Only the last intent, the overlay permission screen, carries the app's package as
        // "package:<name>" data.
        assertEquals("package:" + app().getPackageName(), intent.getDataString());
    }

    @Test
    public void appTabListsLaunchableAppsAndStoresTheirSwitch() {
        // Registers one fake app so that a MAIN/LAUNCHER query returns it with the label "Chat".
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = CHAT;
        chat.activityInfo.name = CHAT + ".Main";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        chat.activityInfo.applicationInfo.packageName = CHAT;
        chat.nonLocalizedLabel = "Chat";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), chat);

        View row = chatRow(TestSupport.launchMain());
        assertEquals("Chat", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.iv_name)).getDrawable());
        SwitchButton able = (SwitchButton) row.findViewById(R.id.sb_able);
        // Listing the app already stored its row, switched off.
        assertFalse(able.isChecked());
        assertFalse(stored().isAble());

        able.performClick();
        assertTrue(stored().isAble());
        // The relaunched page shows the stored value, and clicking again flips that same row
        // rather than adding a second.
        SwitchButton again = (SwitchButton) chatRow(TestSupport.launchMain()).findViewById(R.id.sb_able);
        assertTrue(again.isChecked());
        again.performClick();
        assertFalse(stored().isAble());
    }

    /**
     * Fragments are taken in page order: 0 main, 1 settings, 2 apps.
     */
    private static RecyclerView list(MainActivity main, int page) {
        List<android.support.v4.app.Fragment> pages = main.getSupportFragmentManager().getFragments();
        return (RecyclerView) pages.get(page).getView().findViewById(R.id.recycler_view);
    }

    /**
     * Only rows already laid out as children are searched, matched by their package-name text.
     */
    private static View chatRow(MainActivity main) {
        RecyclerView list = list(main, 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (CHAT.equals(((TextView) row.findViewById(R.id.tv_pkg_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + CHAT);
    }

    /** The one stored row of the chat app. */
    private static AppInfo stored() {
        // Filters all rows instead of querying, so the count assert catches a duplicate row for
        // the package.
        List<AppInfo> rows = new ArrayList<>();
        for (AppInfo info : DataSupport.findAll(AppInfo.class)) {
            if (CHAT.equals(info.getPackName())) {
                rows.add(info);
            }
        }
        assertEquals(1, rows.size());
        return rows.get(0);
    }
}
