/*
 * Launches whatever activity the launcher intent names, lets two seconds of main-looper time pass
 * and follows at most one started activity. It then prints the reached activity's class, toolbar
 * title, tab labels and visible texts, plus the texts of the latest dialog if it is showing. It
 * asserts nothing.
 */
package com.ly.wxzs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: Robolectric creates the application from the manifest and
 * launches the launcher activity; the user has granted the permissions and the splash's 2 s pass.
 * Prints the screen reached. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MyApplication app = TestSupport.app();
        TestSupport.grantAll();
        // Resolved from the manifest's launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(launch);
        // Only one hop is followed, so if the next screen also starts another activity, the output
        // describes the middle one.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            activity = launch(next);
        }
        System.out.println("Activity: " + activity.getClass().getName());
        // findViewById gives null when the layout has no such view, which is why the toolbar and
        // tabs are optional.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            System.out.println("Toolbar title: " + toolbar.getTitle());
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
        System.out.println("Texts shown:");
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Loads the class named by the intent's component and runs it through setup with that intent;
     * asSubclass throws ClassCastException for a class that isn't an Activity.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Prunes a subtree that is hidden or has no visible area on screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Switches and check boxes are CompoundButtons, so their text gets a [on] or [off]
            // mark.
            String state = view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
            System.out.println("  " + ((TextView) view).getText() + state);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
