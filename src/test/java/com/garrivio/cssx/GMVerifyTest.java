/*
 * Tests GMVerify against a local MockWebServer. The verify request must percent-encode the account
 * and password in its query, a successful body must reach Unity as an onLogin message, and an
 * unreachable server must show a failure toast. Results come back on OkHttp's threads, so both
 * tests poll through Host.waitFor.
 */
package com.garrivio.cssx;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

// Job 12: the GM login, checked at the game's login server (MockWebServer).
@RunWith(RobolectricTestRunner.class)
public class GMVerifyTest {
    @Rule
    public MockWebServer server = new MockWebServer();

    @Test
    public void theVerifiedAnswerLogsTheGameIn() throws Exception {
        MainActivity activity = Host.launch();
        GMVerify gmVerify = new GMVerify(activity);
        // Points the check at the mock server in place of the configured endpoint.
        gmVerify.gmVerifyPhp = server.url("/37sdk").toString();
        server.enqueue(new MockResponse().setBody("uid=9&auth=gm"));
        gmVerify.verifyToken("gm 01", "p&w#1+", 1000001, 1);
        // The space becomes %20 and &, # and + are escaped, so the password cannot break up the
        // query.
        assertEquals("/37sdk/gmVerifyAccount.php?account=gm%2001&pass=p%26w%231%2B&gid=1000001&pid=1",
                server.takeRequest(5, TimeUnit.SECONDS).getPath());
        Host.waitFor(() -> Host.unity().contains("GameManagerGO.onLogin(uid=9&auth=gm)"));
    }

    @Test
    public void aFailedRequestShowsAToast() throws Exception {
        MainActivity activity = Host.launch();
        GMVerify gmVerify = new GMVerify(activity);
        gmVerify.gmVerifyPhp = server.url("/37sdk").toString();
        // A shut-down server refuses the connection, which drives the failure path.
        server.shutdown();
        gmVerify.verifyToken("gm01", "pw", 1000001, 1);
        Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Get 失败"));
    }
}
