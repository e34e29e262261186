/*
 * Signs in, opens the feedback screen directly and commits twice. The first text is too short, and
 * the screen refuses it with its custom toast. The second must reach the server, show a
 * confirmation dialog and finish the screen when the dialog is confirmed. commit pauses before
 * each tap so the screen's double-tap guard accepts it.
 */
package com.lordavik.salary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback (older code; nothing starts this screen): a feedback text reaches the stand-in; a too short one is refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackCreateActTest {
    @BeforeClass
    public static void server() throws Exception {
        // The API base is set before any screen builds a request, so every call goes to this local
        // server.
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** A tap on "commit" past the screen's 1 s double-tap guard. */
    private static void commit(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.feedback_content_edt)).setText(text);
        // The condition is never true, so all 100 steps run: about 2 s of looper clock and 1 s of
        // real sleep.
        AppDriver.pumpUntil(() -> false, 20);
        AppDriver.tap(screen.findViewById(R.id.head_over_btn));
    }

    @Test
    public void feedbackSentAndShortOneRefused() {
        AppDriver.signIn();
        Activity screen = AppDriver.start(FeedBackCreateAct.class, new Intent(RuntimeEnvironment.getApplication(), FeedBackCreateAct.class));
        // The toast is read from the app's own toast_content_tv layout, not the toast's plain
        // text.
        commit(screen, "太慢");
        assertEquals(screen.getString(R.string.feedback_less_info), ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_content_tv)).getText().toString());

        commit(screen, "转账页面打开太慢了");
        // Waits up to 100 steps of 60 ms for the confirmation dialog to be showing.
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60));
        // Only the accepted text is on the server, which proves the short one was never sent.
        assertEquals(Arrays.asList("转账页面打开太慢了"), StubServer.state().profile.feedback);
        Dialog done = ShadowDialog.getLatestDialog();
        // Confirming the dialog is what finishes the screen.
        AppDriver.tap(done.findViewById(R.id.btn_single_confirm));
        assertTrue(screen.isFinishing());
    }
}
