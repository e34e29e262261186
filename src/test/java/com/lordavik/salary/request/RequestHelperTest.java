/*
 * Exercises RequestHelper with real parsers against a StubServer that is started in setUp and
 * stopped after every test; StubState records each call that arrives. The shared listener stores
 * either the parsed result or the error and raises done. run starts a request and idles the main
 * looper until done is raised or ten seconds pass. The tests cover a parsed success, a missing
 * network, an error envelope, and the session-expiry codes that force a sign-out.
 */
package com.lordavik.salary.request;

import com.lordavik.salary.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.config.ApiUrls;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.login.GuideActivity;
import com.lordavik.salary.net.DbInitializer;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;
import com.lordavik.salary.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** RequestHelper + real parsers against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SalaryApplication.class)
public class RequestHelperTest {

    /**
     * JUnit builds a new instance for every test, so these start null or false. run resets only
     * done, and the loop test overwrites failed on each pass.
     */
    private Context app;
    private StubState state;
    private InterfaceParser succeeded;
    private RequestError failed;
    private boolean done;

    private final DataRequestListener<InterfaceParser> listener = new DataRequestListener<InterfaceParser>() {
        @Override
        public void onDataRequestSucceed(InterfaceParser parser) {
            succeeded = parser;
            done = true;
        }

        @Override
        public void onDataRequestError(RequestError error) {
            failed = error;
            done = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Points the request URLs at this test's server directly through ApiUrls rather than a
        // system property.
        ApiUrls.setBaseUrl(StubServer.start());
        state = StubServer.state();
        DbInitializer.init(app);
    }

    @After
    public void tearDown() {
        // Pairs with the start in setUp, so each test gets its own server.
        StubServer.stop();
    }

    /**
     * The context is passed through to RequestHelper; the session test passes an Activity so that
     * a dialog can be shown on it.
     */
    private void run(Context context, InterfaceParser parser) throws Exception {
        done = false;
        new RequestHelper(context, parser, listener).request();
        // The 10 ms sleep between idles gives the request thread time to answer. If the ten
        // seconds run out, the assertion fails with "no answer".
        long deadline = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", done);
    }

    @Test
    public void getParserAnswerIsParsed() throws Exception {
        // A valid token for the seeded user lets logout succeed, and the server must have seen
        // exactly one call, the GET to the logout path.
        String token = state.newToken(state.users.get(StubState.SEED_PHONE));
        new PrefsStore(app).saveEncryptedString("token", token);
        ParserLogout parser = new ParserLogout();
        run(app, parser);
        assertNull(failed);
        assertTrue(((ParserLogout) succeeded).result);
        assertEquals("[GET /api2/auth/logout]", state.calls.toString());
    }

    @Test
    public void noNetworkFailsAtOnceWithCode3() throws Exception {
        // With no active network the failure arrives within request() itself, with errorState 3
        // and no looper idling. The sleep then checks that nothing reached the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new RequestHelper(app, new ParserLogout(), listener).request();
        assertEquals(3, failed.errorState);
        Thread.sleep(200);
        assertTrue(state.calls.isEmpty());
    }

    @Test
    public void errorEnvelopeIsServerError() throws Exception {
        // No token is stored here, so the server answers with an error envelope. That maps to
        // errorState 7, carrying the server's 401 and its message.
        run(app, new ParserLogout());
        assertNull(succeeded);
        assertEquals(7, failed.errorState);
        assertEquals(401, failed.getAppException().getCode());
        assertEquals("登录已失效，请重新登录", failed.getAppException().getMessage());
    }

    @Test
    public void sessionCodesWithStoredTokenClearTheSession() throws Exception {
        // Each pass forces one session code and resets isNeedlogout and the stored token, then
        // runs on a fresh Activity. The result must set isNeedlogout and show a dialog. Confirming
        // the dialog clears the token, where null or empty both count, and starts GuideActivity.
        // isShowUser is true only for codes 1000 and 1001.
        for (int code : new int[]{401, 1000, 1001, 1002, 1003}) {
            state.sessionErrorCode = code;
            PrefsStore prefs = new PrefsStore(app);
            prefs.saveBoolean("isNeedlogout", false);
            prefs.saveEncryptedString("token", "stale-token");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            run(activity, new ParserLogout());
            assertEquals(code, failed.getAppException().getCode());
            assertTrue(prefs.getBoolean("isNeedlogout"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            AppDriver.tap(dialog.findViewById(R.id.btn_single_confirm));
            assertTrue(new PrefsStore(app).getEncryptedString("token") == null
                    || new PrefsStore(app).getEncryptedString("token").isEmpty());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(code == 1000 || code == 1001, next.getBooleanExtra("isShowUser", false));
        }
    }
}
