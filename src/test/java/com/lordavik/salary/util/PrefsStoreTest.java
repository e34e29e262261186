/*
 * Checks that PrefsStore reads back the exact string it saved under the token key, that the raw
 * value in the "hnczb" preferences file differs from it, and that a removed key reads back as an
 * empty string, not null.
 */
package com.lordavik.salary.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefsStoreTest {

    @Test
    public void encryptedStringRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore store = new PrefsStore(context);
        store.saveEncryptedString(PrefsStore.tokenKey, "abc-123");

        assertEquals("abc-123", store.getEncryptedString(PrefsStore.tokenKey));
        // Reading the same key straight from SharedPreferences shows the value is not stored as
        // given.
        String raw = context.getSharedPreferences("hnczb", Context.MODE_PRIVATE).getString(PrefsStore.tokenKey, null);
        assertNotEquals("abc-123", raw);

        store.remove(PrefsStore.tokenKey);
        assertEquals("", store.getEncryptedString(PrefsStore.tokenKey));
    }
}
