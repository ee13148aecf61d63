/*
 * Drives the splash screen. With all permissions granted, the test expects it to show loading
 * text, start the job service, copy the two speech model files into the files dir and open the
 * main screen at the two-second mark. Without them it requests four permissions and closes on a
 * denial. The file also checks that speech reaches TextToSpeech once the splash has started, and
 * that the default uncaught-exception handler leaves a crash log in the cache dir. Time moves only
 * through ShadowLooper.idleMainLooper, so the timing asserts are exact.
 */
package com.ly.wxzs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ly.wxzs.d.TtsManager;
import com.ly.wxzs.mvp.activity.MainActivity;
import com.ly.wxzs.mvp.activity.SplashActivity;
import com.ly.wxzs.service.JobHandlerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.ly.wxzs.TestSupport.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void grantedSplashStartsServicesCopiesVoiceAndOpensMainAfterTwoSeconds() {
        TestSupport.grantAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TextView loading = (TextView) splash.findViewById(R.id.loading_text);
        assertTrue(loading.isShown());
        // After 500 ms the loading text has gained one dot.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("加载中.", loading.getText().toString());
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(JobHandlerService.class.getName(), service.getComponent().getClassName());
        // SpeechSynthesizer.initTts returns ERROR_MODEL_FILE unless both model files exist, so
        // these copies are what lets speech start.
        assertTrue(new File(app().getFilesDir(), "bd_etts_text.dat").isFile());
        assertTrue(new File(app().getFilesDir(), "bd_etts_speech_female.dat").isFile());

        // 500 + 1400 = 1900 ms is still short of two seconds, so nothing opens yet; the next 100
        // ms reaches 2000 ms and opens the main screen.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(TestSupport.nextStarted());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingPermissionsAreRequestedAndADenialShowsItsReasonAndCloses() {
        // Without grantAll no permission is held, so setup requests all four in the order of
        // TestSupport.PERMISSIONS, and Robolectric also records the request as a started activity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(TestSupport.PERMISSIONS, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, TestSupport.nextStarted().getAction());

        // Only the last result, for read phone state, is a denial; the toast gives that reason,
        // the splash finishes, and three seconds later no main screen has opened.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals(app().getString(R.string.no_read_phone_state_permission),
                ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void allPermissionsGrantedInTheRequestOpenMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Drops the recorded permission-request intent so the next nextStarted sees only what the
        // splash opens itself.
        TestSupport.nextStarted();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[4]);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void speakReachesTextToSpeechAfterStart() {
        TestSupport.grantAll();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TtsManager.getInstance().speak("你好");
        assertEquals("你好", TestSupport.lastSpoken());
    }

    @Test
    public void anUncaughtExceptionLeavesItsStackTraceInTheCacheDir() throws Exception {
        // The handler is called directly on the current thread, and the log must exist by the time
        // it returns.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // files[0] assumes at least one file whose name starts with "crash-".
        File[] files = new File(MyApplication.cacheDir).listFiles((dir, name) -> name.startsWith("crash-"));
        String log = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), "UTF-8");
        assertTrue(log.contains("IllegalStateException: boom"));
    }
}
