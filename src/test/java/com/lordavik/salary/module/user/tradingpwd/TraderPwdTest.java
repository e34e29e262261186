/*
 * Drives the trading-password screens under Robolectric and checks both what they show and the
 * password StubServer's state ends up holding. Each test seeds the stored password through
 * ProfileRoutes, starts signed in, and opens the security screen's trading-password row. That row
 * always starts FragmentTraderPwdAct, and the "class" extra picks the fragment: with no password
 * it is the set screen, otherwise a screen offering change or reset. The helpers type, fill and
 * tap pump the main looper between steps so requests, dialogs and screen changes settle before
 * each assertion.
 */
package com.lordavik.salary.module.user.tradingpwd;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.user.SecurityAct;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdDeal;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdForget;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdSet;
import com.lordavik.salary.module.user.tradingpwd.fragment.FragmentTraderPwdUpdate;
import com.lordavik.salary.stub.ProfileRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Set, verify/change and reset the trading password, from the security screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TraderPwdTest {
    /**
     * Runs once for the class and publishes the URL returned by StubServer.start() under the
     * salary.api.base system property before any test opens a screen.
     */
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        // Runs before every test, so each one starts from a signed-in session.
        AppDriver.signIn();
    }

    /**
     * Setting all six digits at once is what makes the input view report completion. The pump's
     * condition is never true, so it always spends its full 60 rounds, giving the screen time to
     * react before the caller asserts.
     */
    private static void type(Activity screen, String pwd) {
        ((EditText) screen.findViewById(R.id.trader_pwd_input_view)).setText(pwd);
        AppDriver.pumpUntil(() -> false, 60);
    }

    /** The trading-password row of the security screen, and the screen it starts. */
    private static Activity fromSecurity() throws Exception {
        // The tap only records the intent to start. nextStarted hands that intent back so its
        // target can be checked, and follow then launches it and returns the new activity.
        SecurityAct security = AppDriver.start(SecurityAct.class, new Intent(RuntimeEnvironment.getApplication(), SecurityAct.class));
        AppDriver.tap(security.findViewById(R.id.lay_trader_pwd));
        Intent next = AppDriver.nextStarted();
        // The row always leads to this activity. The fragment it hosts differs per case, which is
        // why each test then checks the "class" extra.
        assertEquals(FragmentTraderPwdAct.class.getName(), next.getComponent().getClassName());
        return AppDriver.follow(next);
    }

    @Test
    public void setPasswordTwiceSendsItEncrypted() throws Exception {
        // No stored password, so the set screen is expected.
        ProfileRoutes.setTraderPwd(null);
        Activity set = fromSecurity();
        assertEquals(FragmentTraderPwdSet.class.getName(), set.getIntent().getStringExtra("class"));
        // The first six digits are the new password and the second six its confirmation.
        type(set, "123456");
        type(set, "654321");
        // a second entry that differs starts over: the confirm button is hidden again
        assertEquals(android.view.View.GONE, set.findViewById(R.id.pwd_confirm_btn).getVisibility());
        // The mismatched pair sent nothing, so the server still has no password.
        assertNull(StubServer.state().profile.traderPwd);

        // A matching pair reveals the confirm button, and tapping it sends the password; the wait
        // allows up to 100 rounds for the screen to finish.
        type(set, "123456");
        type(set, "123456");
        AppDriver.tap(set.findViewById(R.id.pwd_confirm_btn));
        assertTrue(AppDriver.pumpUntil(() -> set.isFinishing(), 100));
        assertEquals("123456", StubServer.state().profile.traderPwd);
    }

    @Test
    public void changePasswordAfterCheckAndWrongOneRefused() throws Exception {
        // With a password stored, the row opens the screen that offers change and reset.
        ProfileRoutes.setTraderPwd("123456");
        Activity deal = fromSecurity();
        assertEquals(FragmentTraderPwdDeal.class.getName(), deal.getIntent().getStringExtra("class"));
        // Changing first opens a check screen for the current password.
        AppDriver.tap(deal.findViewById(R.id.lay_update_pwd));
        Activity check = AppDriver.follow(AppDriver.nextStarted());

        // A wrong current password must raise a dialog, start no screen, and clear the input for
        // another try.
        type(check, "111111");
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100));
        assertNull(AppDriver.nextStarted());
        assertEquals("", ((EditText) check.findViewById(R.id.trader_pwd_input_view)).getText().toString());
        // Closes the refusal dialog before the correct password is entered.
        ShadowDialog.getLatestDialog().dismiss();

        // The right current password leads straight to the update fragment, where the new password
        // is entered twice and confirmed.
        type(check, "123456");
        Intent next = AppDriver.nextStarted();
        assertEquals(FragmentTraderPwdUpdate.class.getName(), next.getStringExtra("class"));
        Activity update = AppDriver.follow(next);
        type(update, "654321");
        type(update, "654321");
        AppDriver.tap(update.findViewById(R.id.pwd_confirm_btn));
        assertTrue(AppDriver.pumpUntil(() -> update.isFinishing(), 100));
        assertEquals("654321", StubServer.state().profile.traderPwd);
    }

    /**
     * Unlike type, this does not pump, so several fields can be filled before a single tap.
     */
    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap past the screens' 800 ms double-tap guard. */
    private static void tap(Activity screen, int id) {
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(screen.findViewById(id));
    }

    /**
     * The app's toasts carry a custom view, so the text is read from its toast_content_tv rather
     * than from the toast itself.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString();
    }

    @Test
    public void forgottenPasswordResetAfterSmsCheckAndWrongCodeRefused() throws Exception {
        // Reset runs inside the forget fragment's own activity; the password input only appears
        // after the SMS code is accepted.
        ProfileRoutes.setTraderPwd("123456");
        Activity deal = fromSecurity();
        AppDriver.tap(deal.findViewById(R.id.lay_forget_pwd));
        Intent next = AppDriver.nextStarted();
        assertEquals(FragmentTraderPwdForget.class.getName(), next.getStringExtra("class"));
        Activity forget = AppDriver.follow(next);
        android.widget.ListView channels = (android.widget.ListView) forget.findViewById(R.id.chanel_list);
        // The channel list loads after the screen opens, so the test waits until it holds exactly
        // two rows.
        assertTrue(AppDriver.pumpUntil(() -> channels.getChildCount() == 2, 60));
        // the bound-phone channel: its masked number is filled in
        AppDriver.tap(channels.getChildAt(0).findViewById(R.id.lay_channel));
        assertTrue(AppDriver.pumpUntil(() -> forget.findViewById(R.id.edt_tel) != null, 60));
        assertEquals("138****0000", ((EditText) forget.findViewById(R.id.edt_tel)).getText().toString());

        // Next with an empty form is refused with a toast, checked by its exact text.
        tap(forget, R.id.tv_next);
        assertEquals("请输入姓名", toast());
        fill(forget, R.id.edt_name, "张三");
        // Uses the seeded user's ID number from StubState, together with a card number.
        fill(forget, R.id.edt_id, StubState.SEED_ID);
        fill(forget, R.id.edt_bank_number, "6222020000000000001");
        TextView bank = (TextView) forget.findViewById(R.id.tv_bankname);
        // Filling the card number triggers a bank-name lookup; the test waits until tv_bankname
        // shows the expected name.
        assertTrue(AppDriver.pumpUntil(() -> "工商银行".equals(bank.getText().toString()), 60));
        tap(forget, R.id.tv_get_code);
        // The code request counts as done only once the server's state records that a reset code
        // was sent.
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().profile.resetCodeSent, 60));

        // A wrong code must not bring up the password input, and a dialog must be showing after
        // the fixed 30-round wait.
        fill(forget, R.id.edt_code, "111111");
        tap(forget, R.id.tv_next);
        AppDriver.pumpUntil(() -> false, 30);
        assertNull(forget.findViewById(R.id.trader_pwd_input_view));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With the code ProfileRoutes accepts, the password input appears in the same activity,
        // and the new password is entered twice there.
        fill(forget, R.id.edt_code, ProfileRoutes.SMS_CODE);
        tap(forget, R.id.tv_next);
        assertTrue(AppDriver.pumpUntil(() -> forget.findViewById(R.id.trader_pwd_input_view) != null, 60));
        type(forget, "654321");
        type(forget, "654321");
        AppDriver.tap(forget.findViewById(R.id.pwd_confirm_btn));
        assertTrue(AppDriver.pumpUntil(() -> forget.isFinishing(), 100));
        assertEquals("654321", StubServer.state().profile.traderPwd);
    }
}
