/*
 * Calls MainActivity's public methods the way the game and Android call them, then reads the SDK
 * and Unity logs, toasts, started intents, the clipboard, the main looper's schedule and copied
 * files. Most tests start from Host.launch. The back-before-init and lifecycle tests build the
 * activity themselves so that they choose which callbacks run.
 */
package com.garrivio.cssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.tool.IScreenshotListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

// Jobs 1, 4 to 11 and 15 to 18, 20: MainActivity called as Android and the game call it.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds the asset copy's destination and is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launchShowsUnityAndRegistersTheSdkListeners() {
        MainActivity activity = Host.launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The UnityPlayer must be the content root and hold focus after launch.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertTrue(content.getChildAt(0).isFocused());
        // read from this launch's log: the stand-in's kept listeners may be a previous test's
        assertTrue(Host.sdk().containsAll(Arrays.asList("init [APP_KEY_PLACEHOLDER]", "setSwitchAccountListener []",
                "setBackToGameLoginListener []", "setScreenshotListener []", "performFeature [authResultCheck, null]")));
    }

    @Test
    public void gameReadyReplaysTheMissedStatusOnce() {
        MainActivity activity = Host.launch();
        // Launch alone sends the game nothing; its messages wait for onNotifyGameOk.
        assertTrue(gameMessages().isEmpty());
        activity.onNotifyGameOk();
        activity.onNotifyGameOk();
        // The first ready call sends the IDs, hook 1 and the version. The second sends hook 2 and
        // the version again, so the ID message appears only once.
        assertEquals(Arrays.asList(
                "GameManagerGO.notifyGameIDAndPID(gameid=1000001&pid=1)",
                "GameManagerGO.reportHookID(1)",
                "GameManagerGO.setSdkVersion(34)",
                "GameManagerGO.reportHookID(2)",
                "GameManagerGO.setSdkVersion(34)"), gameMessages());
    }

    private static List<String> gameMessages() {
        List<String> lines = Host.unity();
        // Keeps only GameManagerGO messages and drops player lines such as pause. The list is a
        // fresh copy from Host.log, so the log itself is untouched.
        lines.removeIf(line -> !line.startsWith("GameManagerGO."));
        return lines;
    }

    @Test
    public void chargePaysAtTheSdkAndStaysUnpaid() {
        MainActivity activity = Host.launch();
        activity.charge("iap.6", "CNY", 6, "1", "ext", 2L, "http://ok", 3, 4, 5.9f);
        String pay = Host.sdk().stream().filter(line -> line.startsWith("pay ")).findFirst().get();
        // The order id is A followed by digits, and the float 5.9 arrives as 5; the other
        // arguments pass through in order.
        assertTrue(pay, pay.matches("pay \\[A\\d+, iap\\.6, CNY, 6, 1, ext, 2, http://ok, 3, 4, 5\\]"));
    }

    @Test
    public void roleDataCreatesLevelsUpAndLogsInTheRole() {
        MainActivity activity = Host.launch();
        activity.submitRoleData(1, 9, "s9", 77L, "hero", 10, 2, "party", 300, 1000L, 2000L);
        activity.submitRoleData(2, 9, "s9", 77L, "hero", 11, 2, "party", 300, 1000L, 2000L);
        activity.submitRoleData2(3, 1, "s9", 77L, "hero", 12, 2, "party", 300, 1000L, 2000L, 3000L);
        List<String> sdk = Host.sdk();
        // A created role carries roleLevelMTime -1, the level-up carries level 11 and the last
        // argument 2000, and submitRoleData2's extra 3000 becomes serverTime.
        assertTrue(sdk.stream().anyMatch(l -> l.startsWith("creatRoleInfo") && l.contains("roleLevelMTime=-1")));
        assertTrue(sdk.stream().anyMatch(l -> l.startsWith("upgradeRoleInfo") && l.contains("roleLevelMTime=2000")
                && l.contains("roleLevel=11")));
        assertTrue(sdk.stream().anyMatch(l -> l.startsWith("submitRoleInfo") && l.contains("serverTime=3000")));
    }

    @Test
    public void exitConfirmedTellsUnityAndEndsTheProcessLater() {
        MainActivity activity = Host.launch();
        activity.exitGame();
        assertTrue(Host.sdk().contains("showExitDailog []"));
        // A failure answer from the exit dialog sends Unity no onExit.
        Host.listener("showExitDailog").onFailture(0, "cancel");
        assertFalse(Host.unity().contains("GameManagerGO.onExit()"));

        long now = SystemClock.uptimeMillis();
        // The back key opens the same exit dialog, which gives a second showExitDailog line.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, Host.sdk().stream().filter("showExitDailog []"::equals).count());
        Host.listener("showExitDailog").onSuccess(new Bundle());
        assertTrue(Host.unity().contains("GameManagerGO.onExit()"));
        // System.exit is posted 2 s later; the test never lets it run.
        assertEquals(now + 2000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void backBeforeInitShowsNoExitDialog() {
        // Built without create, so the launch-time init has not run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        activity.getResources();
        // Back is still consumed and returns true, but no exit dialog is asked for.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(Host.sdk().contains("showExitDailog []"));
    }

    @Test
    public void openUrlEachWay() {
        MainActivity activity = Host.launch();
        // Mode 1 opens the SDK web dialog, 2 the transparent web dialog feature, and 3 a browser
        // VIEW intent that also goes through the SDK's startActivity.
        activity.openUrl("http://a.example/1", 1);
        activity.openUrl("http://a.example/2", 2);
        activity.openUrl("http://a.example/3", 3);
        assertTrue(Host.sdk().contains("showSQWebDialog [http://a.example/1]"));
        assertTrue(Host.sdk().contains("performFeature [showTransparentWebDialog, http://a.example/2]"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://a.example/3", browser.getDataString());
        assertTrue(Host.sdk().stream().anyMatch(l -> l.startsWith("startActivity [Intent { act=android.intent.action.VIEW")));
    }

    @Test
    public void copyTextPutsItOnTheClipboard() {
        MainActivity activity = Host.launch();
        activity.CopyTextToClipboard("player-42");
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // The clip is labeled playerId and holds the text unchanged.
        assertEquals("playerId", clip.getDescription().getLabel());
        assertEquals("player-42", clip.getItemAt(0).getText());
    }

    @Test
    public void restartStartsTheLaunchIntentAndEndsTheProcess() throws Exception {
        MainActivity activity = Host.launch();
        activity.restartApplication();
        assertTrue(activity.isFinishing());
        // The process kill may follow later, so it is polled; the started launch intent names
        // MainActivity.
        Host.waitFor(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void copyAnAssetOrReportWhyNot() throws Exception {
        MainActivity activity = Host.launch();
        File to = new File(folder.getRoot(), "copy.txt");
        // The asset exists, so its bytes are copied and Unity gets onAndroidCopyEnd with a
        // yyyy-MM-dd HH:mm:ss time.
        activity.notifyAndroidToCopy("Android/firstPackage/placeholder.txt", to.getPath());
        String copied = new String(Files.readAllBytes(to.toPath()), StandardCharsets.UTF_8);
        assertTrue(copied.startsWith("Placeholder"));
        assertTrue(gameMessages().get(0).matches(
                "GameManagerGO\\.onAndroidCopyEnd\\(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\)"));
        assertTrue(Host.log("MyAssets").contains("Android/firstPackage/placeholder.txt文件存在"));

        // A missing asset sends the asset path in place of the time and logs that the file does
        // not exist.
        activity.notifyAndroidToCopy("Android/firstPackage/missing.txt", new File(folder.getRoot(), "m").getPath());
        assertEquals("GameManagerGO.onAndroidCopyEnd(Android/firstPackage/missing.txt)", gameMessages().get(1));
        assertTrue(Host.log("MyAssets").contains("Android/firstPackage/missing.txt文件不存在"));
    }

    @Test
    public void ageReminderUrlGoesToUnityWhenThere() {
        MainActivity activity = Host.launch();
        activity.requestAgeAppropriateUrl();
        assertTrue(Host.sdk().contains("performFeature [age_appropriate_icon, null]"));
        Host.listener("age_appropriate_icon").onSuccess(Host.bundle("age_appropriate_icon", ""));
        // The empty URL is dropped, so Unity receives only the non-empty one, and only once.
        Host.listener("age_appropriate_icon").onSuccess(Host.bundle("age_appropriate_icon", "http://a.example/age.png"));
        assertEquals(Arrays.asList("GameManagerGO.notifyUnityOfAgeAppropriateUrl(http://a.example/age.png)"),
                gameMessages());
        activity.onClickAgeAppropriate();
        assertTrue(Host.sdk().contains("performFeature [showAgeAppropriate, null]"));
    }

    @Test
    public void agreementAndShareReachTheSdk() {
        MainActivity activity = Host.launch();
        activity.showUAgreement();
        assertTrue(Host.sdk().contains("showUAgreement []"));
        activity.shareWX();
        // share reaches the SDK with a fixed number, and a success answer shows a toast.
        assertTrue(Host.sdk().contains("share [78278]"));
        Host.listener("share").onSuccess(new Bundle());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleAndInputReachUnityAndTheSdk() {
        // setup runs the full launch without Host.launch; the cool-down plays no part in this
        // test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Pausing, stopping and coming back again exercises every lifecycle callback in turn.
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent("again"));
        activity.onActivityResult(7, 1, null);
        activity.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        // A copy of the current configuration with only the orientation changed.
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        activity.onWindowFocusChanged(false);
        activity.onLowMemory();
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // A single touch down at (1,1); both touch handlers must report it as handled.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        assertTrue(activity.onTouchEvent(touch));
        assertTrue(activity.onGenericMotionEvent(touch));
        assertNotNull(activity.getClassLoader());
        // destroy sends onDestroy to the SDK and quit to the player.
        controller.destroy();

        // Each callback reaches the SDK with its arguments; 2 is ORIENTATION_LANDSCAPE.
        assertTrue(Host.sdk().containsAll(Arrays.asList("onPause []", "onStop []", "onRestart []", "onStart []",
                "onResume []", "onNewIntent [Intent { act=again }]", "onActivityResult [7, 1, null]",
                "onRequestPermissionsResult [8, [p], [0]]", "onConfigurationChanged [2]",
                "onWindowFocusChanged [false]", "getResources []", "getClassLoader []", "onDestroy []")));
        // Key code 29 is KEYCODE_A and motion action 0 is ACTION_DOWN, and destroy ends in quit.
        assertTrue(Host.unity().containsAll(Arrays.asList("pause", "resume", "configurationChanged 2",
                "windowFocusChanged false", "injectEvent key 29", "injectEvent motion 0", "quit")));
        // lowMemory is logged twice, once for onLowMemory and once for the critical trim level.
        assertEquals(2, Host.unity().stream().filter("lowMemory"::equals).count());
    }

    @Test
    public void screenshotDrawsTheActivityWindow() {
        MainActivity activity = Host.launch();
        // The SDK's screenshot listener must capture the window at the decor view's exact size.
        Bitmap shot = ((IScreenshotListener) SQwanCore.getInstance().getListener("setScreenshotListener"))
                .createScreenshot();
        View decor = activity.getWindow().getDecorView();
        assertEquals(decor.getWidth(), shot.getWidth());
        assertEquals(decor.getHeight(), shot.getHeight());
    }
}
