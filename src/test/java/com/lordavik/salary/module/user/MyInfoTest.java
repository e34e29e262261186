/*
 * Exercises the profile screen and the screens it leads to against the stub server: the avatar
 * change through the album or camera and then the crop step, real-name certification, the bank
 * card row and page, and the invoice row. Each test begins signed in, with storage mounted and
 * camera and storage permissions granted, so flows that check for them can run past those checks.
 * Tests change fields on StubServer.state() before acting. They then read back the recorded calls
 * or the stored state to see what the app sent. Screens the app starts are read as intents from
 * AppDriver.nextStarted and followed with AppDriver.follow when their behaviour matters. Pick,
 * camera and crop are answered with shadowOf(activity).receiveResult.
 */
package com.lordavik.salary.module.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.AccountsBankCardsBean;
import com.lordavik.salary.bean.BankCardBean;
import com.lordavik.salary.module.ebank.activity.EBankCardAct;
import com.lordavik.salary.module.user.setting.LogoutTest;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.PrefsStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and avatar, real-name certification, bank card, from FragmentMy's avatar (MyInfoAct). */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        // The mounted state is set before each test because one test switches it to unmounted
        // partway through.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppDriver.signIn();
    }

    private static MyInfoAct myInfo() {
        return AppDriver.start(MyInfoAct.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoAct.class));
    }

    /**
     * This is an exact match against the recorded entries, so the string must be the method and
     * path exactly as the stub records them, for example POST /api2/upload/avatar.
     */
    private static boolean called(String call) {
        return StubServer.state().calls.contains(call);
    }

    @Test
    public void titleBarShowsTheScreensLabel() {
        TextView title = (TextView) myInfo().findViewById(R.id.tv_toolbar_title);
        // isShown together with a positive width checks that the title is laid out and visible,
        // not just present with the right text.
        assertTrue(title.isShown() && title.getWidth() > 0);
        assertEquals("个人信息", title.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is a real JPEG, decoded as on a phone
    public void avatarFromAlbumOrCameraIsCroppedAndUploaded() throws Exception {
        MyInfoAct info = myInfo();
        // The phone row must equal the phone of the seeded user, looked up in the stub by
        // StubState.SEED_PHONE.
        assertEquals(StubServer.state().users.get(com.lordavik.salary.stub.StubState.SEED_PHONE).phone,
                ((TextView) info.findViewById(R.id.tv_my_phone)).getText().toString());

        AppDriver.tap(info.findViewById(R.id.lay_my_info));
        // The condition never holds, so this only pumps the fixed count and gives the picture
        // dialog time to appear before getLatestDialog is read.
        AppDriver.pumpUntil(() -> false, 10);
        // Tapping this view in the picture dialog is expected to start the album pick, as the
        // ACTION_PICK check below shows.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.user_protocol_tv));
        Intent pick = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A content URI answers the pick, and the app is then expected to ask for a crop of that
        // picture.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = AppDriver.nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the cropper is cancelled: nothing is sent
        shadowOf(info).receiveResult(crop, Activity.RESULT_CANCELED, null);
        AppDriver.pumpUntil(() -> false, 50);
        // The crop was cancelled and 50 pumps have passed, so no avatar upload may appear in the
        // recorded calls.
        assertFalse(called("POST /api2/upload/avatar"));

        // Lets the cancelled flow settle before the picture dialog is opened a second time.
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(info.findViewById(R.id.lay_my_info));
        AppDriver.pumpUntil(() -> false, 10);
        // The other entry in the dialog, which is expected to start the camera.
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_protocol_tv));
        Intent camera = AppDriver.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera must be told to write to a FileProvider URI with exactly this authority, so a
        // change to the provider's authority fails here.
        assertEquals("com.lordavik.salary.fileProvider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // RESULT_OK with no data, so the app has to go on from the output URI it passed to the
        // camera.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        crop = AppDriver.nextStarted();
        // the cropper writes the picture where it was asked to: a red JPEG
        Bitmap red = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The crop intent's EXTRA_OUTPUT is opened as a local path, so this step needs a URI whose
        // getPath is a file the test can write.
        try (java.io.OutputStream os = new java.io.FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // An empty result intent, so the picture can only come from the file just written.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Polls for up to 100 pumps because the upload runs after the result is handled, not
        // within it.
        assertTrue(AppDriver.pumpUntil(() -> called("POST /api2/upload/avatar"), 100));
        PrefsStore prefs = new PrefsStore(info);
        // The stored avatar must become a URL on the stub server. This shows that the app saved an
        // address served by the stub and not the local file.
        assertTrue(AppDriver.pumpUntil(() -> prefs.getEncryptedString("avatar").startsWith(StubServer.baseUrl() + "/"), 100));
        // signed out and in again, the profile shows the uploaded picture
        LogoutTest.logOut();
        // Signing out and in again checks that the avatar outlives the session, not just the view
        // that showed it first.
        AppDriver.signIn();
        ImageView head = myInfo().findViewById(R.id.img_my_head);
        // Draws the head view into a bitmap and samples its centre pixel; the loose bounds (red
        // above 200, green and blue below 60) let the JPEG-decoded red pass despite compression
        // drift.
        assertTrue(AppDriver.pumpUntil(() -> {
            Bitmap shown = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
            head.draw(new Canvas(shown));
            int c = shown.getPixel(head.getWidth() / 2, head.getHeight() / 2);
            return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
        }, 100));
    }

    @Test
    public void realNameNotYetLeadsToTradingPasswordThenAccount() throws Exception {
        // certStatus 1 is the not-yet-certified state. With no trading password set, the flow must
        // go to setting one first.
        StubServer.state().profile.certStatus = 1;
        com.lordavik.salary.stub.ProfileRoutes.setTraderPwd(null);
        AppDriver.tap(myInfo().findViewById(R.id.lay_name_auth));
        Activity realName = AppDriver.follow(AppDriver.nextStarted());
        TextView state = (TextView) realName.findViewById(R.id.tv_name_auth_state);
        // Polled because the state label is only filled once the profile has loaded.
        assertTrue(AppDriver.pumpUntil(() -> "去认证".equals(state.getText().toString()), 100));
        AppDriver.tap(state);
        Intent next = AppDriver.nextStarted();
        assertEquals(FragmentTraderPwdAct.class.getName(), next.getComponent().getClassName());
        // The intent must carry this business extra, which names the open-account flow to continue
        // with.
        assertEquals("jinshang:openaccount", next.getStringExtra("business"));

        StubServer.state().profile.certStatus = 2;
        // With certStatus 2, a freshly started certification screen must show the seeded ID number
        // in tv_userid.
        Activity passed = AppDriver.follow(new Intent(realName, RealNameCertificationAct.class));
        assertTrue(AppDriver.pumpUntil(() -> com.lordavik.salary.stub.StubState.SEED_ID.equals(((TextView) passed.findViewById(R.id.tv_userid)).getText().toString()), 100));
    }

    @Test
    public void bankCardRowFollowsTheAccountState() throws Exception {
        // With ebankStatus 2, the bank row must open the card page directly.
        StubServer.state().profile.ebankStatus = 2;
        MyInfoAct info = myInfo();
        AppDriver.tap(info.findViewById(R.id.lay_my_bank));
        assertEquals(EBankCardAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // The same MyInfoAct instance is reused, so the status has to be read at tap time, and
        // this time the tap must raise a dialog instead.
        StubServer.state().profile.ebankStatus = 0;
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(info.findViewById(R.id.lay_my_bank));
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100));
        // A null here means the tap started no screen.
        assertEquals(null, AppDriver.nextStarted());

        // BankAct, as MyInfoAct.openBankCardPage builds its Intent, loads the card when it gets none: the one the user bound
        StubServer.state().ebank.bankName = "建设银行";
        // Only the ending 4321 is asserted below, so masking of the other digits does not break
        // the test.
        StubServer.state().ebank.cardNo = "6217000000004321";
        Bundle bundle = new Bundle();
        // A null bean under this key mirrors the intent the profile screen builds, and it makes
        // BankAct fetch the card itself.
        bundle.putSerializable("accountsBankCardsBean", null);
        Activity bank = AppDriver.start(BankAct.class, new Intent(info, BankAct.class).putExtras(bundle));
        assertTrue(AppDriver.pumpUntil(() -> "建设银行".equals(((TextView) bank.findViewById(R.id.bank_name_tv)).getText().toString()), 100));
        assertTrue(((TextView) bank.findViewById(R.id.bank_number_tv)).getText().toString().endsWith("4321"));
    }

    @Test
    public void invoiceRowOpensMyInvoices() {
        AppDriver.tap(myInfo().findViewById(R.id.lay_my_invoice));
        assertEquals(com.lordavik.salary.module.user.invoice.MyInvoiceActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** A picture picked from the album while storage is not mounted: no cropper, a message instead of a crash. */
    @Test
    public void albumPictureWithoutStorageIsNotCropped() throws Exception {
        MyInfoAct info = myInfo();
        AppDriver.tap(info.findViewById(R.id.lay_my_info));
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.user_protocol_tv));
        Intent pick = AppDriver.nextStarted();
        // Storage is unmounted only after the pick has started, so the failure has to be caught
        // when the result comes back.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // No crop intent may follow; the app's custom toast must carry the literal message
        // instead.
        assertNull(AppDriver.nextStarted());
        assertEquals("没有SD卡", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString());
    }

    /** An account without bank cards shows the no-card state; a tap on it loads the cards again. */
    @Test
    public void bankWithoutCardsShowsNoCardAndReloadsOnTap() throws Exception {
        AccountsBankCardsBean none = new AccountsBankCardsBean();
        // An empty but non-null list takes the no-card branch, unlike the null bean in the test
        // above, which triggers a load.
        none.setBankCards(new java.util.ArrayList<BankCardBean>());
        Bundle bundle = new Bundle();
        bundle.putSerializable("accountsBankCardsBean", none);
        Activity bank = AppDriver.start(BankAct.class, new Intent(RuntimeEnvironment.getApplication(), BankAct.class).putExtras(bundle));
        assertEquals(bank.getString(R.string.my_bank_no_info), ((TextView) bank.findViewById(R.id.list_empty_text)).getText().toString());
        AppDriver.tap(bank.findViewById(R.id.empty_lay));
        // The tap must reload the cards and show the bank name the stub currently holds.
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().ebank.bankName.equals(((TextView) bank.findViewById(R.id.bank_name_tv)).getText().toString()), 100));
    }
}
