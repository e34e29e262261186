/*
 * Covers unlocking a locked account against the stub server. Before each test the seed phone is
 * marked locked on the stub, and external storage and the camera and storage permissions are made
 * available. The happy path starts at a refused sign-in and goes through the warning dialog to the
 * identity screen. There it fills identity, bank card and phone, and fetches and types an SMS
 * code. On the upload screen it supplies both sides of the ID card through a pick-then-crop round
 * trip. Finishing unlocks the account, so a new sign-in goes on to gesture setup. The refusal
 * tests cover an empty field, a wrong code, one missing photo and a cancelled crop, checking that
 * no request is sent where none should be.
 */
package com.lordavik.salary.module.login.unlockaccount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.login.LoginAct;
import com.lordavik.salary.module.user.gesture.GesturePwdSetAct;
import com.lordavik.salary.stub.LoginRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A locked account, refused at sign-in, is unlocked with the owner's identity, an SMS code and ID card photos. */
@RunWith(RobolectricTestRunner.class)
public class UnlockAccountTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void locked() {
        // A mounted external storage state and the granted permissions let the photo steps write
        // and read their files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Marks the seed phone as locked on the stub, so that its sign-in is refused.
        StubServer.state().lockedPhones.add(StubState.SEED_PHONE);
    }

    private static Intent signIn() {
        LoginAct login = AppDriver.start(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        ((EditText) login.findViewById(R.id.cet_login_name)).setText(StubState.SEED_PHONE);
        ((EditText) login.findViewById(R.id.cet_login_pwd)).setText(StubState.SEED_PASSWORD);
        AppDriver.tap(login.findViewById(R.id.login_btn_login));
        // Returns null when the sign-in tap started no activity, which is what a locked account
        // gives.
        return AppDriver.nextStarted();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The identity screen, filled in, its code fetched and the given code typed. */
    private static Activity identity(String code) throws Exception {
        Activity input = AppDriver.start(InformationInputAct.class, new Intent(RuntimeEnvironment.getApplication(), InformationInputAct.class));
        type(input, R.id.et_name, "张三");
        type(input, R.id.et_idcard, StubState.SEED_ID);
        type(input, R.id.et_bankcard, "6222020200112233445");
        type(input, R.id.et_mobile, StubState.SEED_PHONE);
        // Removes any earlier code for the seed phone, so that the wait below sees only the code
        // this tap requests.
        StubServer.state().smsCodes.remove(StubState.SEED_PHONE);
        AppDriver.tap(input.findViewById(R.id.tv_captcha));
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().smsCodes.containsKey(StubState.SEED_PHONE), 100));
        type(input, R.id.et_captcha, code);
        AppDriver.tap(input.findViewById(R.id.tv_next));
        return input;
    }

    /** Picks a picture from the album for one side of the card; the cropper is asked for next. */
    private static Intent pick(Activity upload, int side) throws Exception {
        // The side's image view opens a chooser dialog; the wait lets its option be laid out
        // before it is tapped.
        AppDriver.tap(upload.findViewById(side));
        AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone).getWidth() > 0, 10);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone));
        Intent pick = AppDriver.nextStarted();
        // Answers the album pick with a media content URI, after which the app asks for the
        // cropper that is returned.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        return AppDriver.nextStarted();
    }

    /** Picks a picture for one side of the card; the cropper writes it where the app asks. */
    private static void photo(Activity upload, int side) throws Exception {
        Intent crop = pick(upload, side);
        // The cropper intent names its output file; the test writes there itself in place of a
        // real cropper.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream os = new FileOutputStream(out.getPath())) {
            // An 80 by 50 bitmap saved as a JPEG at quality 90 is enough for the upload screen to
            // accept that side.
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // The OK result carries an empty intent, so the app reads the photo from the output file
        // it chose.
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** The text of the app's one custom toast (CustomToast). */
    private static String toast() {
        // Line breaks are removed from the toast text, so the comparisons do not depend on how the
        // text wraps.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString().replace("\n", "");
    }

    @Test
    public void lockedAccountUnlocksWithIdentityAndIdCardPhotos() throws Exception {
        // The locked sign-in starts nothing at once; instead a warning dialog shows, and its
        // confirm button opens the identity screen.
        assertNull(signIn());
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_confirm));
        assertEquals(InformationInputAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        Activity input = identity(LoginRoutes.SMS_CODE);
        Intent next = AppDriver.nextStarted();
        assertEquals(UploadCredentialsAct.class.getName(), next.getComponent().getClassName());
        Activity upload = AppDriver.follow(next);
        photo(upload, R.id.iv_foreground);
        photo(upload, R.id.iv_background);
        TextView button = (TextView) upload.findViewById(R.id.tv_next);
        AppDriver.tap(button);
        // After the upload, the same button changes its label to finish, and the result text
        // reports success.
        assertTrue(AppDriver.pumpUntil(() -> "完成".equals(button.getText().toString()), 100));
        assertEquals("解锁成功", ((TextView) upload.findViewById(R.id.tv_result)).getText().toString());
        // The second tap closes both screens, the upload screen and the identity screen under it.
        AppDriver.tap(button);
        AppDriver.pumpUntil(() -> false, 10);
        assertTrue(upload.isFinishing());
        assertTrue(input.isFinishing());

        // The stub no longer treats the phone as locked, so signing in now leads to gesture setup.
        assertEquals(GesturePwdSetAct.class.getName(), signIn().getComponent().getClassName());
    }

    @Test
    public void emptyFieldWrongCodeOrOnePhotoRefused() throws Exception {
        // Snapshots the size of the call list, so the check below proves that the empty form sent
        // no code request.
        int sent = StubServer.state().calls.size();
        Activity input = AppDriver.start(InformationInputAct.class, new Intent(RuntimeEnvironment.getApplication(), InformationInputAct.class));
        AppDriver.tap(input.findViewById(R.id.tv_captcha));
        // With every field empty, the first check to fail is the name, and its toast shows.
        assertEquals("请输入姓名", toast());
        AppDriver.pumpUntil(() -> false, 10);
        assertEquals(sent, StubServer.state().calls.size());

        identity("135790");
        // A code the test expects to be refused yields an error toast, and no next screen starts.
        assertTrue(AppDriver.pumpUntil(() -> "验证码错误".equals(toast()), 100));
        assertNull(AppDriver.nextStarted());

        identity(LoginRoutes.SMS_CODE);
        Activity upload = AppDriver.follow(AppDriver.nextStarted());
        photo(upload, R.id.iv_foreground);
        // The snapshot is taken after the front photo, so any request sent by the next button
        // would show up.
        sent = StubServer.state().calls.size();
        AppDriver.tap(upload.findViewById(R.id.tv_next));
        // With only the front side given, the next button asks for the back side and sends
        // nothing.
        assertEquals("请上传身份证反面", toast());
        AppDriver.pumpUntil(() -> false, 10);
        assertEquals(sent, StubServer.state().calls.size());
    }

    /** A crop the user leaves leaves that side of the card missing: nothing is sent. */
    @Test
    public void cancelledCropLeavesThatSideMissing() throws Exception {
        identity(LoginRoutes.SMS_CODE);
        Activity upload = AppDriver.follow(AppDriver.nextStarted());
        photo(upload, R.id.iv_foreground);
        // The crop for the back side ends as cancelled with no data, so only the front photo is
        // held.
        shadowOf(upload).receiveResult(pick(upload, R.id.iv_background), Activity.RESULT_CANCELED, null);
        int sent = StubServer.state().calls.size();
        AppDriver.tap(upload.findViewById(R.id.tv_next));
        assertEquals("请上传身份证反面", toast());
        AppDriver.pumpUntil(() -> false, 10);
        assertEquals(sent, StubServer.state().calls.size());
    }
}
