/*
 * Checks PasswordInputView's listener: every change reports the digit count, completion is
 * reported only once six digits are present, and input beyond six is not kept.
 */
package com.lordavik.salary.view.traderpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordInputViewTest {

    private String finished;
    private int length;

    @Test
    public void reportsCompletionAtSixDigitsOnly() {
        PasswordInputView view = new PasswordInputView(RuntimeEnvironment.getApplication());
        view.setOnFinishListener(new PasswordInputView.PasswordInputListener() {
            @Override
            public void onInputFinished(String password) {
                finished = password;
            }

            @Override
            public void onInputChanged(int count) {
                length = count;
            }
        });
        // Five digits report a count of 5 but no completion.
        view.setText("12345");
        assertEquals(5, length);
        assertNull(finished);
        // The sixth digit reports the full six-digit password.
        view.append("6");
        assertEquals("123456", finished);
        // A seventh digit is not kept, so the text stays at six characters.
        view.append("7");
        assertEquals(6, view.getText().length());
    }
}
