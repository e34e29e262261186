/*
 * Drives e-bank account opening from the balance screen's transfer-in dialog through the
 * trading-password check, then the ID-card upload. @Before resets StubServer's e-bank state each
 * time. openForm reaches the form, and fill completes and submits it. shoot runs CameraActivity
 * itself and passes its result back to the upload screen. The second test checks the refusals: a
 * missing ID number, a wrong SMS code, and an identity other than the seed one.
 */
package com.lordavik.salary.module.ebank.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.ebank.fragment.EBankIDCardUploadResultFragment;
import com.lordavik.salary.module.ebank.fragment.EBankOpenAccountResultFalseFragment;
import com.lordavik.salary.module.ebank.fragment.EBankOpenAccountResultSucceedFragment;
import com.lordavik.salary.module.ebank.fragment.EBankSupportBanksFragment;
import com.lordavik.salary.module.user.RealNameCertificationAct;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.stub.EBankRoutes;
import com.lordavik.salary.stub.ProfileRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open an e-bank account (from the balance screen's open dialog and the trading-password check), upload the ID card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the upload screen shows the taken pictures from their files
public class EBankOpenAccountActTest {
    @BeforeClass
    public static void server() throws Exception {
        // StubServer starts once per class, so its state carries over between tests unless @Before
        // resets it.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        AppDriver.signIn();
        ProfileRoutes.setTraderPwd("123456");
        // Account open and upload status are reset so each test starts with no e-bank account and
        // status 0.
        StubServer.state().ebank.open = false;
        StubServer.state().ebank.status = 0;
    }

    /**
     * The toast uses the app's own layout, so the text is read from its view with line breaks
     * removed.
     */
    private static String toastText() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv);
        return text.getText().toString().replace("\n", "");
    }

    /** Balance screen, tap "transfer in", accept the open-account dialog, pass the trading-password check. */
    private EBankOpenAccountAct openForm() throws Exception {
        EBankBalanceAct balance = AppDriver.start(EBankBalanceAct.class, new Intent(RuntimeEnvironment.getApplication(), EBankBalanceAct.class));
        // The condition is never true, so this runs all 100 rounds to let the balance screen load
        // before "transfer in" is tapped.
        AppDriver.pumpUntil(() -> false, 100);
        AppDriver.tap(balance.findViewById(R.id.tv_transferin));
        String tip = balance.getString(R.string.tx_js_tip_open);
        // The wait matches the dialog's message text, so a different dialog cannot pass. The info
        // view is checked for null before the cast.
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_info) != null
                && tip.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_info)).getText().toString()), 100));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_confirm));
        Activity check = AppDriver.follow(AppDriver.nextStarted());
        // Accepting the dialog must lead to the trading-password check, which moves on by itself
        // once the six digits are typed.
        assertTrue(check instanceof TraderPwdCheckAct);
        ((EditText) check.findViewById(R.id.trader_pwd_input_view)).setText("123456");
        EBankOpenAccountAct form = (EBankOpenAccountAct) AppDriver.follow(AppDriver.nextStarted());
        // The name field is prefilled from the profile. The wait lets that finish before fill
        // types into the form.
        AppDriver.pumpUntil(() -> ((EditText) form.findViewById(R.id.cet_name)).getText().length() > 0, 100);
        return form;
    }

    /**
     * Fills the form in order: the bank name must appear for the card number before the code is
     * entered, the protocol is checked, and then next is tapped.
     */
    private static void fill(Activity form, String id, String code) {
        ((EditText) form.findViewById(R.id.cet_id)).setText(id);
        ((EditText) form.findViewById(R.id.cet_bankcard)).setText("6222020000009999");
        AppDriver.pumpUntil(() -> ((TextView) form.findViewById(R.id.tv_bankname)).getText().length() > 0, 100);
        ((EditText) form.findViewById(R.id.cet_captcha)).setText(code);
        ((CheckBox) form.findViewById(R.id.cb_protocol)).setChecked(true);
        AppDriver.tap(form.findViewById(R.id.tv_next));
    }

    @Test
    public void openAccountThenUploadIdCard() throws Exception {
        EBankOpenAccountAct form = openForm();
        // The supported-banks list opens as a fragment named in the "class" extra. Following it
        // leaves the form in place for the next steps.
        AppDriver.tap(form.findViewById(R.id.tv_bank_supportinfo));
        Intent banks = AppDriver.nextStarted();
        assertEquals(EBankSupportBanksFragment.class.getName(), banks.getStringExtra("class"));
        AppDriver.follow(banks);

        // The captcha request has to be recorded before the form is submitted with StubServer's
        // SMS code.
        AppDriver.tap(form.findViewById(R.id.tv_get_captcha));
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.contains("POST /api/v3/bankplus/bank-accounts/captcha"), 100));
        fill(form, StubState.SEED_ID, EBankRoutes.SMS_CODE);
        Intent done = AppDriver.nextStarted();
        assertEquals(EBankOpenAccountResultSucceedFragment.class.getName(), done.getStringExtra("class"));
        // A successful submit both starts the success fragment and marks the account open in
        // StubServer's state.
        assertTrue(StubServer.state().ebank.open);

        // the result screen leads on to the ID-card upload, and so does the real-name screen (as MyInfoAct opens it)
        Activity result = AppDriver.follow(done);
        // The success screen's button starts the ID-card upload activity directly.
        AppDriver.tap(result.findViewById(R.id.tv_to_certification));
        assertEquals(EBankIDCardUploadActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        TextView state = realNameState();
        // Before any upload, the real-name screen's state label offers to upload the ID card, and
        // tapping it opens the same upload activity.
        assertTrue(AppDriver.pumpUntil(() -> "去上传身份证".equals(state.getText().toString()), 100));
        AppDriver.tap(state);
        EBankIDCardUploadActivity upload = (EBankIDCardUploadActivity) AppDriver.follow(AppDriver.nextStarted());
        // Tapping next with no pictures taken is refused with a toast and no request.
        AppDriver.tap(upload.findViewById(R.id.tv_next));
        assertEquals("请上传身份证正反面照片", toastText());
        // Camera and storage permissions are granted in the shadow application so the upload
        // screen can open the camera without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shoot(upload, R.id.iv_foreground);
        shoot(upload, R.id.iv_background);
        AppDriver.tap(upload.findViewById(R.id.tv_next));
        Intent certified = AppDriver.nextStarted();
        assertEquals(EBankIDCardUploadResultFragment.class.getName(), certified.getStringExtra("class"));
        // The upload result carries status 1 in its extra, while StubServer's e-bank status
        // becomes 2.
        assertEquals(1, certified.getIntExtra("status", 0));
        assertEquals(2, StubServer.state().ebank.status);
        TextView passed = realNameState();
        // A fresh real-name screen now reports the user as verified.
        assertTrue(AppDriver.pumpUntil(() -> "已认证".equals(passed.getText().toString()), 100));
    }

    /**
     * Starts a new real-name screen on each call and returns its state label, so each check
     * reflects the server's current state.
     */
    private static TextView realNameState() {
        return AppDriver.start(RealNameCertificationAct.class, new Intent(RuntimeEnvironment.getApplication(),
                RealNameCertificationAct.class)).findViewById(R.id.tv_name_auth_state);
    }

    /** Taps a side of the card, takes the picture in the camera stand-in and hands its result back. */
    private static void shoot(Activity upload, int side) {
        AppDriver.tap(upload.findViewById(side));
        // The tap must start an activity for result. AppDriver must report the same camera intent
        // as the next started one.
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(camera, AppDriver.nextStarted());
        // A real CameraActivity is built from that intent and set up, so its own code produces the
        // picture and the result.
        CameraActivity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        AppDriver.tap(((android.view.ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0));
        // The camera's result code and intent are delivered to the upload screen as the answer to
        // that request.
        shadowOf(upload).receiveResult(camera, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
    }

    @Test
    public void openAccountRefusesWrongCodeAndOtherIdentity() throws Exception {
        EBankOpenAccountAct form = openForm();
        // An empty ID number is refused with a toast before any register request is sent.
        fill(form, "", EBankRoutes.SMS_CODE);
        assertEquals("请输入身份证号", toastText());
        assertFalse(StubServer.state().calls.contains("POST /api/v3/bankplus/bank-accounts/register"));

        // The condition is never true, so this pumps all 10 rounds to let the first attempt's
        // toast and state settle before the next fill.
        AppDriver.pumpUntil(() -> false, 10);
        // The right ID with a wrong code starts no screen and leaves the account closed.
        fill(form, StubState.SEED_ID, "111111");
        assertNull(AppDriver.nextStarted());
        assertFalse(StubServer.state().ebank.open);

        // An ID number other than the seed one, with the right code, leads to the failure fragment
        // and leaves the account closed.
        fill(form, "110101199003074514", EBankRoutes.SMS_CODE);
        Intent refused = AppDriver.nextStarted();
        assertEquals(EBankOpenAccountResultFalseFragment.class.getName(), refused.getStringExtra("class"));
        AppDriver.follow(refused);
        assertFalse(StubServer.state().ebank.open);
    }
}
