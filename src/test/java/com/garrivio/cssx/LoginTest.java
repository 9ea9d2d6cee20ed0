/*
 * Drives MainActivity's SDK login end to end. Tests play the SDK's answers by calling the
 * listeners it kept, MockWebServer plays the login server, and the Unity log shows what reached
 * the game. Each token check is a GET to verifyToken.php under the URL given to requestLogin,
 * carrying pid, gid and the percent-encoded token. A body like uid=7&auth=abc reaches Unity as
 * GameManagerGO.onLogin, while other text becomes a long toast.
 */
package com.garrivio.cssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.garrivio.cssx.priority.MyPermissionsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

// Jobs 2, 3 and 14: the SDK's login, its token checked at the game's login server (MockWebServer).
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A fresh server for each test, which the rule starts before the test and shuts down after it.
     */
    @Rule
    public MockWebServer server = new MockWebServer();

    private String phpUrl() {
        return server.url("/sdk").toString();
    }

    /** The permissions that the manifest asks for. */
    private static String[] requested(MainActivity activity) throws PackageManager.NameNotFoundException {
        return activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
    }

    private MainActivity launchWithPermissions() throws Exception {
        MainActivity activity = Host.launch();
        // With every manifest permission granted, the permission step answers true at once and
        // login goes straight to the SDK.
        shadowOf(activity.getApplication()).grantPermissions(requested(activity));
        return activity;
    }

    /** Plays the SDK listener's answer with a token, and the login server's answer to its check. */
    private String answerWithToken(String listener, String token, String serverAnswer) throws Exception {
        // The answer is queued first, because the listener sends the check as soon as it gets the
        // token.
        server.enqueue(new MockResponse().setBody(serverAnswer));
        Host.listener(listener).onSuccess(Host.bundle("token", token));
        // takeRequest returns null when no request arrives within five seconds, and the assertion
        // turns that into a readable failure.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no token check reached the login server", request);
        return request.getPath();
    }

    private void waitForLogin(String answer) {
        // The check is answered on another thread, so the Unity log is polled until the message
        // appears.
        Host.waitFor(() -> Host.unity().contains("GameManagerGO.onLogin(" + answer + ")"));
    }

    /**
     * Launches with permissions, logs in with token t0 and waits for onLogin, for the tests that
     * start logged in.
     */
    private MainActivity loggedIn() throws Exception {
        MainActivity activity = launchWithPermissions();
        activity.requestLogin(phpUrl());
        answerWithToken("login", "t0", "uid=1&auth=a0");
        waitForLogin("uid=1&auth=a0");
        return activity;
    }

    @Test
    public void loginAsksForPermissionsThenTellsUnityTheCheckedToken() throws Exception {
        // Host.launch grants nothing, so the login first waits on the permission fragment.
        MainActivity activity = Host.launch();
        activity.requestLogin(phpUrl());
        assertFalse(Host.sdk().contains("login []"));

        MyPermissionsFragment fragment = (MyPermissionsFragment)
                activity.getFragmentManager().findFragmentByTag("MyPermissionsManager");
        String[] permissions = requested(activity);
        // new int[n] holds zeros, which equal PERMISSION_GRANTED, so every permission reads as
        // granted and the SDK login follows.
        fragment.onRequestPermissionsResult(42, permissions, new int[permissions.length]);
        assertTrue(Host.sdk().contains("login []"));

        String path = answerWithToken("login", "tok+1", "uid=7&auth=abc");
        // tok+1 must arrive as %2B, since a raw + would decode as a space.
        assertEquals("/sdk/verifyToken.php?pid=1&gid=1000001&token=tok%2B1", path);
        waitForLogin("uid=7&auth=abc");
        assertEquals(1, Collections.frequency(Host.unity(), "GameManagerGO.onLogin(uid=7&auth=abc)"));
        // A completed login also sends Unity the SDK version and registers the secretary handler
        // with the SDK.
        assertTrue(Host.unity().contains("GameManagerGO.setSdkVersion(34)"));
        assertTrue(Host.sdk().contains("performFeature [registerVivoSecretaryHandler, ]"));
    }

    @Test
    public void anAnswerWithoutAuthIsShownAndNotSentToUnity() throws Exception {
        MainActivity activity = launchWithPermissions();
        activity.requestLogin(phpUrl());
        answerWithToken("login", "bad", "token expired");
        Host.waitFor(() -> "token expired".equals(ShadowToast.getTextOfLatestToast()));
        // The text is shown for the long duration, not the short one.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertFalse(Host.unity().toString().contains("onLogin"));
    }

    @Test
    public void aFailedTokenCheckIsShown() throws Exception {
        MainActivity activity = launchWithPermissions();
        activity.requestLogin(phpUrl());
        // With the server gone the GET fails, and the failure text becomes a toast.
        server.shutdown();
        Host.listener("login").onSuccess(Host.bundle("token", "t"));
        Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Get 失败"));
    }

    @Test
    public void anEmptyPhpUrlIsShownAndNothingIsAsked() throws Exception {
        MainActivity activity = launchWithPermissions();
        SDK37Proxy proxy = ReflectionHelpers.getField(activity, "sdkProxy");
        // Both the proxy's stored URL and the argument are empty, so the check has no URL at all.
        proxy.phpUrl = "";
        activity.requestLogin("");
        Host.listener("login").onSuccess(Host.bundle("token", "t"));
        Host.idle();
        assertEquals("responseStr + phpurl is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aLoginAskedForBeforeInitWaitsForInit() throws Exception {
        MainActivity activity = launchWithPermissions();
        // The SDK reports an init failure before any login is asked for.
        Host.listener("init").onFailture(-1, "no network");
        activity.requestLogin(phpUrl());
        int init = Host.sdk().lastIndexOf("init [APP_KEY_PLACEHOLDER]");
        int login = Host.sdk().indexOf("login []");
        // The login must come after the last init, so a failed init is retried before logging in.
        assertTrue(init >= 0 && login > init);
    }

    @Test
    public void theCoolDownRefusesASecondTap() throws Exception {
        MainActivity activity = launchWithPermissions();
        activity.requestLogin(phpUrl());
        // The second call lands inside the one-second cool-down and is dropped.
        activity.requestLogin(phpUrl());
        assertEquals(1, Collections.frequency(Host.sdk(), "login []"));
        // idleFor moves Robolectric's clock on by two seconds, past the cool-down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.requestLogin(phpUrl());
        assertEquals(2, Collections.frequency(Host.sdk(), "login []"));
    }

    @Test
    public void changeAccountLogsInFirstThenSwitchesAtTheSdk() throws Exception {
        MainActivity activity = launchWithPermissions();
        // Before any login, changeAccount asks the SDK for a plain login.
        activity.changeAccount();
        assertTrue(Host.sdk().contains("login []"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.requestLogin(phpUrl());
        answerWithToken("login", "t0", "uid=1&auth=a0");
        waitForLogin("uid=1&auth=a0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.changeAccount();
        // Once logged in, changeAccount's token arrives on the changeAccount listener and is
        // checked like a login token.
        String path = answerWithToken("changeAccount", "t2", "uid=2&auth=a2");
        assertEquals("/sdk/verifyToken.php?pid=1&gid=1000001&token=t2", path);
        waitForLogin("uid=2&auth=a2");
    }

    @Test
    public void theSdkSendsTheGameBackToLogin() throws Exception {
        loggedIn();
        // The SDK's switch-account answer sends Unity returnToLogin(xfswitch) and also checks the
        // new token.
        String path = answerWithToken("setSwitchAccountListener", "t3", "uid=3&auth=a3");
        assertEquals("/sdk/verifyToken.php?pid=1&gid=1000001&token=t3", path);
        assertTrue(Host.unity().contains("GameManagerGO.returnToLogin(xfswitch)"));
        waitForLogin("uid=3&auth=a3");

        // Back-to-login leaves returnToLogin() as Unity's last message and shows a reset toast.
        Host.listener("setBackToGameLoginListener").onSuccess(new Bundle());
        assertEquals("GameManagerGO.returnToLogin()", Host.unity().get(Host.unity().size() - 1));
        assertEquals("重置游戏状态，回到游戏的登录界面，用户需要重新登录", ShadowToast.getTextOfLatestToast());

        int before = Host.unity().size();
        // A failed auth check adds exactly one message, returnToLogin(), counted from the size
        // taken just before.
        Host.listener("authResultCheck").onFailture(1, "auth failed");
        assertEquals(Collections.singletonList("GameManagerGO.returnToLogin()"),
                Host.unity().subList(before, Host.unity().size()));
    }

    @Test
    public void theVivoSecretaryStateGoesToUnity() throws Exception {
        MainActivity activity = loggedIn();
        Bundle button = new Bundle();
        // Type 0 carries the button's visibility and type 1 carries the message count; each one
        // goes to Unity.
        button.putInt("type", 0);
        button.putBoolean("isShow", true);
        Host.listener("registerVivoSecretaryHandler").onSuccess(button);
        Bundle count = new Bundle();
        count.putInt("type", 1);
        count.putInt("count", 3);
        Host.listener("registerVivoSecretaryHandler").onSuccess(count);
        assertTrue(Host.unity().contains("GameManagerGO.notifyGameToShowXHSButton(true)"));
        assertTrue(Host.unity().contains("GameManagerGO.notifyGameToShowXHSMsgCount(3)"));

        // The game's click on that button is passed back to the SDK as a feature call.
        activity.notifySDKOfGameClickXHS();
        assertTrue(Host.sdk().contains("performFeature [clickVivoSecretaryHandler, ]"));
    }
}
