/*
 * Tests that the customer-service chat opens from the row on the My tab and from a floating
 * screenshot thumbnail. Before each test the user is signed in through AppDriver and
 * MediaStoreImages is registered for the media store authority, so saving an image adds a row and
 * notifies observers of the images URI. openMain then starts MainAct and waits until a chat token
 * has been saved. The screenshot tests switch the overlay-drawing setting to choose between a
 * thumbnail shown over the app and a request for the overlay permission, and overlay finds that
 * thumbnail among the window manager's views.
 */
package com.lordavik.salary.module.home;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.WindowManager;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.config.AppConstants;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service chat from the My tab, and the screenshot prompt that leads to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CustomerServiceTest {
    // Set again before every test by signedIn, since each Robolectric test gets its own
    // application.
    private Application app;

    /** The media store as the system keeps it: images are rows; a new row notifies its observers. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Static and never cleared, so rows from earlier inserts remain, but query only ever reads
         * back the last one added; the column order here fixes the indexes query copies by.
         */
        static final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start; there is nothing to set up because rows
            // is static.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // the newest row only ("date_added desc limit 1")
            MatrixCursor newest = new MatrixCursor(rows.getColumnNames());
            // moveToLast is false on an empty cursor, so before any image is saved the result has
            // the four columns and no row.
            if (rows.moveToLast()) {
                // Copies by index in the column order rows declares: path, time taken, width,
                // height.
                newest.addRow(new Object[]{rows.getString(0), rows.getLong(1), rows.getInt(2), rows.getInt(3)});
            }
            return newest;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A key missing from values comes back from getAs... as null and is stored as null in
            // the row.
            rows.addRow(new Object[]{values.getAsString(MediaStore.Images.Media.DATA), values.getAsLong(MediaStore.Images.Media.DATE_TAKEN),
                    values.getAsInteger(MediaStore.Images.Media.WIDTH), values.getAsInteger(MediaStore.Images.Media.HEIGHT)});
            // Without this notification, observers of the images URI would never learn of the new
            // row, and saveImage would trigger nothing in the app.
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns the table URI it was given, not a URI for the new row.
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        // StubServer.start returns the base address, which is published in the salary.api.base
        // property once, before any test in the class runs.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signedIn() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.signIn();
        // A saved gesture pattern makes the signed-in user one who has set a gesture.
        new PrefsStore(app).saveEncryptedString(AppConstants.GESTURE_PWD_KEY, "0,1,2,5");
        new PrefsStore(app).saveBoolean("mainshwoTradepwdDialog", true);
        // Registered before MainAct starts, so resolver calls on media URIs, EXTERNAL_CONTENT_URI
        // included, reach MediaStoreImages.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        // Drops intents started during sign-in, so nextStarted sees only what the test itself
        // causes.
        shadowOf(app).clearNextStartedActivities();
    }

    private MainAct openMain() {
        // Started with the same flag MainActTest uses when it opens MainAct directly.
        MainAct main = AppDriver.start(MainAct.class, new Intent(app, MainAct.class).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        // MainAct fetches the user's Udesk token
        assertTrue(AppDriver.pumpUntil(() -> !android.text.TextUtils.isEmpty(new PrefsStore(app).getEncryptedString("user_udesk_token")), 60));
        // Discards whatever MainAct started while loading, so the next intent popped is the one
        // the tap causes.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** The chat screen opened for the signed-in user. */
    private static void assertChat(Intent chat) {
        // The chat screen is checked by class name, then by its token extra and by the phone
        // seeded in StubState.
        assertEquals("cn.udesk.UdeskChatActivity", chat.getComponent().getClassName());
        assertEquals("udesk-10001", chat.getStringExtra("sdk_token"));
        assertEquals(StubState.SEED_PHONE, chat.getStringExtra("cellphone"));
    }

    @Test
    public void serviceRowOpensChat() throws Exception {
        MainAct main = openMain();
        // Child 2 of the tab widget is the My tab; idling lets the fragment switch run so
        // lay_to_kefu exists when looked up.
        AppDriver.tap(((FragmentTabHost) main.findViewById(R.id.tab_bottom)).getTabWidget().getChildAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.tap(main.findViewById(R.id.lay_to_kefu));
        Intent chat = AppDriver.nextStarted();
        assertChat(chat);
        // Following the intent also creates the chat screen itself, not just the intent that asks
        // for it.
        AppDriver.follow(chat);
    }

    private void saveImage(String path) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, path);
        // Taken now, so this row is also the newest, the one query returns.
        row.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        row.put(MediaStore.Images.Media.WIDTH, 100);
        row.put(MediaStore.Images.Media.HEIGHT, 100);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // A condition that is never true makes pumpUntil run the looper for its full bound of 20,
        // giving the observer time to react; the result is ignored.
        AppDriver.pumpUntil(() -> false, 20);
    }

    /** The screenshot thumbnail floating over the app, or null. */
    private View overlay() {
        // The window manager's views include any window added directly, such as the thumbnail; the
        // first view that holds iv_short_screen is taken as the thumbnail.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(R.id.iv_short_screen) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void screenshotOverlayOpensChat() throws Exception {
        // With the overlay right granted, a screenshot should show the thumbnail instead of asking
        // for the right.
        ShadowSettings.setCanDrawOverlays(true);
        openMain();
        // The Screenshots folder in the path marks this image as a screenshot; the camera photo in
        // the last test lives elsewhere.
        saveImage("/storage/emulated/0/Pictures/Screenshots/Screenshot_20240101-120000.png");
        assertTrue(AppDriver.pumpUntil(() -> overlay() != null, 100));
        AppDriver.tap(overlay());
        // The tap must also remove the thumbnail before the chat intent is checked.
        assertNull(overlay());
        assertChat(AppDriver.nextStarted());
    }

    @Test
    public void cameraPhotoNoPromptAndNoOverlayRightAskedFor() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        openMain();
        saveImage("/storage/emulated/0/DCIM/Camera/IMG_20240101_120000.jpg");
        // A camera photo starts nothing, not even the overlay-permission request.
        assertNull(AppDriver.nextStarted());
        saveImage("/storage/emulated/0/Pictures/Screenshots/Screenshot_20240101-120001.png");
        // Without the overlay right, a screenshot opens the overlay-permission settings screen
        // instead.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", AppDriver.nextStarted().getAction());
        assertNull(overlay());
    }
}
