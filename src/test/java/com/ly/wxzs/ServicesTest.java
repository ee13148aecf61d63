/*
 * Exercises the app's background services under Robolectric. It covers the notification listener
 * that speaks the tickers of switched-on apps, its broadcast command for clearing notifications,
 * the local service that tracks screen and wired-headset state, and the job service that schedules
 * a keep-alive job and starts and rebinds the services. It also covers the accessibility reader,
 * which in night mode long-presses chat bubbles, copies their text and speaks it with the sender.
 * Spoken text is read back from the last TextToSpeech instance Robolectric records. Switches are
 * stored AppInfo rows and the speaking rules are AppSettings flags, while chat windows are
 * hand-built AccessibilityNodeInfo trees under ChatNodeShadow.
 */
package com.ly.wxzs;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.accessibility.*;
import android.widget.*;

import com.ly.wxzs.bean.AppInfo;
import com.ly.wxzs.c.AppSettings;
import com.ly.wxzs.service.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.ly.wxzs.TestSupport.app;
import static com.ly.wxzs.TestSupport.lastSpoken;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatNodeShadow.class)
public class ServicesTest {
    /**
     * Prefix that node() puts before a short id to form a full view id resource name, so
     * node(View.class, "ji") carries the id "com.tencent.mm:id/ji".
     */
    private static final String WEIXIN_ID = "com.tencent.mm:id/";

    /**
     * Robolectric gives each test a fresh application, so the speech engine is started again
     * before any service here tries to speak.
     */
    @Before
    public void speech() {
        TestSupport.restartSpeech();
    }

    @Test
    public void notificationsOfSwitchedOnAppsAreSpokenUnderTheSpeakingRules() {
        // One package is switched on and one off, and a third package used below has no stored row
        // at all; only the switched-on one may be spoken.
        saveApp("com.example.chat", true);
        saveApp("com.example.off", false);
        WatchNotificationService reader = Robolectric.buildService(WatchNotificationService.class).create().get();

        reader.onNotificationPosted(notification("com.example.off", "off"));
        reader.onNotificationPosted(notification("com.example.unlisted", "unlisted"));
        // Null rather than an old text: nothing has been spoken since speech was restarted, so
        // both rejected notifications produced no speech.
        assertNull(lastSpoken());
        reader.onNotificationPosted(notification("com.example.chat", "晚饭好了"));
        assertEquals("晚饭好了", lastSpoken());

        // Each of the next three notifications is posted with one setting moved from its default:
        // reading off, the screen option on, then the headset option on with no headset plugged;
        // the assert after them shows none of them replaced the earlier text.
        AppSettings.setNotiSpeakAble(false);
        reader.onNotificationPosted(notification("com.example.chat", "reading off"));
        AppSettings.setNotiSpeakAble(true);
        AppSettings.setScreenAble(true);
        reader.onNotificationPosted(notification("com.example.chat", "screen on"));
        AppSettings.setScreenAble(false);
        AppSettings.setHeadsetAble(true);
        reader.onNotificationPosted(notification("com.example.chat", "no headset"));
        assertEquals("晚饭好了", lastSpoken());

        // The local service is created before the plug broadcast so the app can record the
        // headset, and with a headset connected the headset rule lets the ticker through.
        Robolectric.buildService(LocalService.class).create();
        plugHeadset(1);
        reader.onNotificationPosted(notification("com.example.chat", "耳机已连接"));
        assertEquals("耳机已连接", lastSpoken());
    }

    @Test
    public void clearAllCommandClearsTheNotifications() {
        WatchNotificationService reader = Robolectric.buildService(WatchNotificationService.class).create().get();
        shadowOf(reader).addActiveNotification(notification("com.example.chat", "a"));
        // The command travels as an app-wide broadcast with the command in an extra, and idling
        // the main looper delivers it before the active notifications are counted.
        app().sendBroadcast(new Intent(WatchNotificationService.ACTION_COMMAND)
                .putExtra(WatchNotificationService.EXTRA_COMMAND, WatchNotificationService.COMMAND_CLEAR_ALL));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, reader.getActiveNotifications().length);
    }

    @Test
    public void localServiceFollowsScreenAndWiredHeadset() {
        // Once the service exists, the screen starts out counted as on and then follows each
        // screen broadcast after the main looper has delivered it.
        Robolectric.buildService(LocalService.class).create();
        assertTrue(app().isScreenOn());
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app().isScreenOn());
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app().isScreenOn());

        // A headset-plug broadcast with state 1 counts as connected and state 0 as disconnected.
        plugHeadset(1);
        assertTrue(app().isHeadsetConnected());
        plugHeadset(0);
        assertFalse(app().isHeadsetConnected());
    }

    @Test
    public void keepAliveJobStartsTheServicesAndTheyRebindEachOther() {
        // Starting the job service is expected to leave exactly one pending job, periodic and
        // persisted, that runs this same service class.
        JobHandlerService jobService = Robolectric.buildService(JobHandlerService.class).create()
                .startCommand(0, 1).get();
        List<JobInfo> jobs = app().getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertTrue(jobs.get(0).isPeriodic() && jobs.get(0).isPersisted());
        assertEquals(JobHandlerService.class.getName(), jobs.get(0).getService().getClassName());

        // nextService pops started-service intents one at a time, so these three asserts also fix
        // the order in which the job starts the services.
        jobService.onStartJob(null);
        assertEquals(LocalService.class.getName(), nextService());
        assertEquals(KeepAliveRemoteService.class.getName(), nextService());
        assertEquals(WatchNotificationService.class.getName(), nextService());

        // Each binder must be its own local Stub, so asInterface returns the same object instead
        // of wrapping it in a proxy.
        IBinder local = Robolectric.buildService(LocalService.class).create().startCommand(0, 1).get().onBind(null);
        IBinder remote = Robolectric.buildService(KeepAliveRemoteService.class).create().startCommand(0, 1).get().onBind(null);
        assertSame(local, MyAidlInterface.Stub.asInterface(local));
        assertSame(remote, MyAidlInterface.Stub.asInterface(remote));
        // Dropping connection 0 starts the remote service again and dropping connection 1 starts
        // the local one; each restart also binds again, taking the count from 2 to 4.
        List<ServiceConnection> connections = shadowOf(app()).getBoundServiceConnections();
        assertEquals(2, connections.size());
        connections.get(0).onServiceDisconnected(null);
        assertEquals(KeepAliveRemoteService.class.getName(), nextService());
        connections.get(1).onServiceDisconnected(null);
        assertEquals(LocalService.class.getName(), nextService());
        assertEquals(4, shadowOf(app()).getBoundServiceConnections().size());
    }

    @Test
    public void weixinTextMessageIsCopiedAndSpokenInNightModeOnly() {
        // The text bubble is a long-clickable view with non-empty bounds, placed in a chat window
        // built by chatWindow.
        AccessibilityNodeInfo bubble = node(View.class, "ji");
        bubble.setLongClickable(true);
        bubble.setBoundsInParent(new Rect(0, 0, 300, 60));
        AccessibilityNodeInfo window = chatWindow(bubble);

        WXWatchService reader = Robolectric.buildService(WXWatchService.class).create().get();
        shadowOf(reader).setRootInActiveWindow(window);
        // Night mode is off, so a content change must not press the bubble.
        reader.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        assertTrue(shadowOf(bubble).getPerformedActions().isEmpty());

        // With night mode on, the same event leads to a long click on the bubble; the menu that
        // follows is built by hand below.
        app().setNightMode(true);
        reader.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        assertEquals(AccessibilityNodeInfo.ACTION_LONG_CLICK, (int) shadowOf(bubble).getPerformedActions().get(0));

        // The menu window holds a single clickable text view labelled with the copy text.
        AccessibilityNodeInfo copy = node(TextView.class, null);
        copy.setText("复制");
        copy.setClickable(true);
        AccessibilityNodeInfo menu = node(FrameLayout.class, null);
        shadowOf(menu).addChild(copy);
        shadowOf(reader).setRootInActiveWindow(menu);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // An old clip is seeded first. The first state change comes before any click listener, so
        // the clip stays as it was; the second click replaces it with an intent clip that has no
        // text.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "旧的"));
        reader.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        shadowOf(copy).setOnPerformActionListener((action, arguments) -> {
            clipboard.setPrimaryClip(ClipData.newIntent(null, new Intent()));
            return true;
        });
        reader.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertNull(lastSpoken()); // neither the old clip nor one with no text is spoken

        // Now the click puts plain text on the clipboard, and the reader speaks it after the
        // sender part of the avatar's description and a colon.
        shadowOf(copy).setOnPerformActionListener((action, arguments) -> {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, "明天见"));
            return true;
        });
        reader.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertEquals("张三:明天见", lastSpoken());
    }

    @Test
    public void weixinStickerIsSpokenOnceAsSentByTheSender() throws InterruptedException {
        // The sticker is a layout whose children are one image view and, added below, a null
        // entry.
        AccessibilityNodeInfo sticker = node(LinearLayout.class, null);
        shadowOf(sticker).addChild(node(ImageView.class, null));
        // a child gone while the window changes
        ReflectionHelpers.<List<AccessibilityNodeInfo>>getField(shadowOf(sticker), "children").add(null);
        WXWatchService reader = Robolectric.buildService(WXWatchService.class).create().get();
        shadowOf(reader).setRootInActiveWindow(chatWindow(sticker));
        app().setNightMode(true);
        reader.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        // The spoken line is the sender's name followed by a fixed sticker phrase.
        assertEquals("张三发了动画表情", lastSpoken());
        Thread.sleep(600); // past the scan interval
        // A second scan of the same window after the interval must not repeat it: the spoken list
        // still holds exactly one entry.
        reader.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        assertEquals(1, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
    }

    /**
     * Builds window, then list, then message row; the row holds a clickable avatar whose content
     * description carries the sender, followed by the given content node.
     */
    private static AccessibilityNodeInfo chatWindow(AccessibilityNodeInfo content) {
        AccessibilityNodeInfo avatar = node(ImageView.class, null);
        avatar.setClickable(true);
        avatar.setContentDescription("张三头像");
        AccessibilityNodeInfo message = node(RelativeLayout.class, "y");
        shadowOf(message).addChild(avatar);
        shadowOf(message).addChild(content);
        AccessibilityNodeInfo list = node(ListView.class, null);
        shadowOf(list).addChild(message);
        AccessibilityNodeInfo window = node(FrameLayout.class, null);
        shadowOf(window).addChild(list);
        return window;
    }

    /**
     * Returns a fresh node of the given class; a null weixinId leaves the view id unset.
     */
    private static AccessibilityNodeInfo node(Class<?> viewClass, String weixinId) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(viewClass.getName());
        if (weixinId != null) {
            node.setViewIdResourceName(WEIXIN_ID + weixinId);
        }
        return node;
    }

    /**
     * Writes one AppInfo row with its switch through the row's own save().
     */
    private static void saveApp(String packName, boolean able) {
        AppInfo info = new AppInfo();
        info.setPackName(packName);
        info.setAble(able);
        info.save();
    }

    /**
     * The ticker is the notification's only content. The package serves as both package and op
     * package, with id 1, no tag, and this process's uid and user.
     */
    private static StatusBarNotification notification(String packName, String ticker) {
        Notification notification = new Notification();
        notification.tickerText = ticker;
        return new StatusBarNotification(packName, packName, 1, null, Process.myUid(), 0,
                notification, UserHandle.getUserHandleForUid(Process.myUid()), null, 0);
    }

    /**
     * Idles the main looper so the broadcast has been handled before this returns.
     */
    private static void plugHeadset(int state) {
        app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails with a NullPointerException when no started service is left in the queue.
     */
    private static String nextService() {
        return shadowOf(app()).getNextStartedService().getComponent().getClassName();
    }
}
