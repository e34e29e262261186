/*
 * Drives the e-bank transfer screens end to end under Robolectric against StubServer: each test
 * opens the balance screen, taps its transfer-in or transfer-out row and follows whichever
 * activity that row starts. Amounts go in either straight into the field or through the app's own
 * number keyboard, the finish button brings up the trading-password dialog, and entering the
 * password there is what leads on to the result fragment. Assertions read the stub's shared state
 * (balance, signed protocol, chosen branch code and the log of received calls) and the text of the
 * latest custom toast. All tests share one stub server, so each reads its starting balance or call
 * count before it acts.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.ebank.activity.EBankBalanceAct;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.module.home.RealTabHost;
import com.lordavik.salary.stub.EBankRoutes;
import com.lordavik.salary.stub.ProfileRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;

import android.widget.CheckBox;

import com.lordavik.salary.module.ebank.activity.EbankSMSCheckAct;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Transfers in and out: from the balance screen, through the trading-password dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}) // MainAct's tabs, for the My tab's e-bank row
public class EBankTransferTest {
    // Starts the stub server once for the whole class and publishes its base address under
    // salary.api.base before any activity is created.
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    // Every test starts signed in, with trading password 123456 and a balance of 1000.00, so the
    // arithmetic in the tests (for example 1000.00 + 200 = 1200.00) starts from the same value
    // whatever an earlier test changed.
    @Before
    public void signIn() {
        AppDriver.signIn();
        ProfileRoutes.setTraderPwd("123456");
        StubServer.state().ebank.balance = new BigDecimal("1000.00");
    }

    /** Taps a row of the balance screen and starts the screen it opens. */
    private FragmentActivity fromBalance(int row) throws Exception {
        // The balance screen is started and given time to load before its row is tapped; the
        // activity the row starts is taken from the started-intent queue and followed, so the
        // return value is whichever screen the row opens, such as the SMS check screen while the
        // protocol is unsigned.
        EBankBalanceAct balance = AppDriver.start(EBankBalanceAct.class, new Intent(RuntimeEnvironment.getApplication(), EBankBalanceAct.class));
        // The condition never holds, so this call only lets queued work run for its full allowance
        // of 100.
        AppDriver.pumpUntil(() -> false, 100);
        AppDriver.tap(balance.findViewById(row));
        return (FragmentActivity) AppDriver.follow(AppDriver.nextStarted());
    }

    /** CustomToast's text (its own view, a line break after 12 characters). */
    private static String toastText() {
        // The toast uses its own layout, so its text is read from toast_content_tv and not from
        // the toast's message; removing the line breaks lets assertions compare the whole message
        // as one string.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv);
        return text.getText().toString().replace("\n", "");
    }

    /** The calls the stand-in received since the given count. */
    private static List<String> callsSince(int from) {
        List<String> calls = StubServer.state().calls;
        // Copied into a new list so the result stays fixed while later requests are appended to
        // the shared log; with 7 logged calls and from = 5, the last two are returned.
        return new ArrayList<String>(calls.subList(from, calls.size()));
    }

    // Returns the first fragment in the support fragment manager that is an instance of cls, or
    // null while none is attached, which lets callers poll for a dialog or a result fragment.
    private static <T extends Fragment> T top(FragmentActivity act, Class<T> cls) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Types the amount, then confirms. */
    private void pay(FragmentActivity act, String amount, String password) {
        ((EditText) act.findViewById(R.id.et_money)).setText(amount);
        confirm(act, password);
    }

    /** Taps the button and enters the trading password in the dialog. */
    private void confirm(FragmentActivity act, String password) {
        AppDriver.tap(act.findViewById(R.id.tv_finish));
        // The dialog is added through the fragment manager after the tap, so it is polled for
        // before its input view is read.
        AppDriver.pumpUntil(() -> top(act, TraderPwdFragmentDialog.class) != null, 100);
        TraderPwdFragmentDialog dialog = top(act, TraderPwdFragmentDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.trader_pwd_input_view)).setText(password);
    }

    /** Taps keys of the app's number keyboard as a finger would: on the shown keyboard, at each key's centre. */
    private static void type(FragmentActivity act, String keys) {
        KeyboardView keyboard = act.findViewById(R.id.keyboard_view);
        shadowOf(Looper.getMainLooper()).idle(); // the keyboard, just shown, is laid out
        for (char c : keys.toCharArray()) {
            AppDriver.tap(keyboard);
            for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
                // Keys are matched by their first code against the character's code point, so '2'
                // matches a key whose primary code is 50.
                if (k.codes[0] == c) {
                    // Touch coordinates are relative to the keyboard view, so the key's own offset
                    // is shifted by the view's padding; a key at x = 100 with width 80 and left
                    // padding 0 is pressed at x = 140.
                    float x = keyboard.getPaddingLeft() + k.x + k.width / 2f, y = keyboard.getPaddingTop() + k.y + k.height / 2f;
                    long t = SystemClock.uptimeMillis();
                    // A down event followed by an up event 50 ms later at the same point makes one
                    // press on that key.
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    // Enters 200 through the number keyboard, then checks both the stub balance and the balance
    // the My tab shows afterwards.
    @Test
    public void transferInRaisesBalance() throws Exception {
        BigDecimal before = StubServer.state().ebank.balance;
        FragmentActivity act = fromBalance(R.id.tv_transferin);
        AppDriver.pumpUntil(() -> false, 100);
        EditText money = act.findViewById(R.id.et_money);
        // The field is tapped first so the app's keyboard is up for it before any key is pressed.
        AppDriver.tap(money);
        type(act, "200");
        assertEquals("200", money.getText().toString());
        confirm(act, "123456");
        // Waits up to 200 for the transfer-in result fragment before it reads the stub balance;
        // 1000.00 + 200 gives 1200.00.
        assertTrue(AppDriver.pumpUntil(() -> top(act, EbankTransferInResultFragment.class) != null, 200));
        assertEquals(before.add(new BigDecimal("200")), StubServer.state().ebank.balance);

        // the My tab's e-bank row shows the new balance
        MainAct main = AppDriver.start(MainAct.class, new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        // Child 2 of the tab widget is the third tab, the My tab named in the class's Config
        // comment.
        AppDriver.tap(((FragmentTabHost) main.findViewById(R.id.tab_bottom)).getTabWidget().getChildAt(2));
        // Runs the tab switch's pending fragment work so that tv_ebank_amount exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView row = main.findViewById(R.id.tv_ebank_amount);
        // The new balance of 1200.00 is expected with a thousands comma and two decimals, as
        // "1,200.00".
        assertTrue(AppDriver.pumpUntil(() -> "1,200.00".equals(row.getText().toString()), 100));
    }

    // Checks an empty amount, a zero amount and a wrong password in turn; none of them may reach
    // the transfer-in request or change the balance.
    @Test
    public void transferInRefusesEmptyZeroAndWrongPassword() throws Exception {
        BigDecimal before = StubServer.state().ebank.balance;
        // The call count taken before this test, so that only requests made from here on are
        // inspected.
        int from = StubServer.state().calls.size();
        FragmentActivity act = fromBalance(R.id.tv_transferin);
        AppDriver.pumpUntil(() -> false, 100);
        AppDriver.tap(act.findViewById(R.id.tv_finish));
        // Tapped while the field is still empty, so the first toast is the one for a missing
        // amount.
        assertEquals("请输入金额", toastText());
        ((EditText) act.findViewById(R.id.et_money)).setText("0");
        AppDriver.pumpUntil(() -> false, 10); // past the 800 ms repeated-tap guard
        AppDriver.tap(act.findViewById(R.id.tv_finish));
        assertEquals("转入金额不能为0，请重新输入", toastText());

        AppDriver.pumpUntil(() -> false, 10);
        // 111111 differs from the 123456 set in signIn, so the password check fails after the
        // token request.
        pay(act, "200", "111111");
        // Waiting for the token request makes sure the refusal below is checked only after the
        // password has really been submitted.
        assertTrue(AppDriver.pumpUntil(() -> callsSince(from).contains("POST /api/v3/ts/transaction-tokens"), 100));
        // Extra time lets any follow-up request arrive before the test asserts that none of them
        // was the transfer-in.
        AppDriver.pumpUntil(() -> false, 100);
        assertNull(top(act, EbankTransferInResultFragment.class));
        assertFalse(callsSince(from).contains("POST /api/v3/bankplus/ebank-transfer/in"));
        assertEquals(before, StubServer.state().ebank.balance);
    }

    // With "2." already in the field, pasting "1.5" at its end would give a second decimal point,
    // so the amount must stay "2.".
    @Test
    public void pastingSecondDotKeepsAmount() throws Exception {
        FragmentActivity act = fromBalance(R.id.tv_transferin);
        AppDriver.pumpUntil(() -> false, 100);
        EditText money = act.findViewById(R.id.et_money);
        money.setText("2.");
        // The cursor goes to the end so the paste is inserted after "2.", which would make
        // "2.1.5".
        money.setSelection(money.length());
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is filled through the platform ClipboardManager so that the EditText's
        // paste action reads from it.
        clip.setPrimaryClip(ClipData.newPlainText("amount", "1.5"));
        // the filter refuses the pasted number instead of crashing the screen
        money.onTextContextMenuItem(android.R.id.paste);
        assertEquals("2.", money.getText().toString());
    }

    // With the debit protocol unsigned, transfer-in opens the SMS check screen; a first code
    // leaves the protocol unsigned and starts nothing, and the stub's own SMS_CODE signs it and
    // leads on to the transfer-in fragment.
    @Test
    public void debitAgreementIsSignedBySmsCode() throws Exception {
        StubServer.state().ebank.protocolSigned = false;
        Activity sms = fromBalance(R.id.tv_transferin);
        assertTrue(sms instanceof EbankSMSCheckAct);
        // The screen asks for an SMS code by itself, which shows up as the captcha request in the
        // stub's call log.
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.contains("POST /api/v3/bankplus/bank-accounts/captcha"), 100));
        ((CheckBox) sms.findViewById(R.id.lcb_protocol)).setChecked(true);
        ((EditText) sms.findViewById(R.id.regist_code)).setText("111111");
        AppDriver.tap(sms.findViewById(R.id.binding_submit_btn));
        AppDriver.pumpUntil(() -> false, 100);
        // After the first code the protocol is still unsigned and no further activity has been
        // started.
        assertFalse(StubServer.state().ebank.protocolSigned);
        assertNull(AppDriver.nextStarted());

        ((EditText) sms.findViewById(R.id.regist_code)).setText(EBankRoutes.SMS_CODE);
        AppDriver.tap(sms.findViewById(R.id.binding_submit_btn));
        Intent next = AppDriver.nextStarted();
        // The next screen is a fragment host, named by the fragment class in its "class" extra.
        assertEquals(EBankTransferInFragment.class.getName(), next.getStringExtra("class"));
        assertTrue(StubServer.state().ebank.protocolSigned);
    }

    @Test
    public void transferOutLowersBalance() throws Exception {
        BigDecimal before = StubServer.state().ebank.balance;
        FragmentActivity act = fromBalance(R.id.tv_transferout);
        AppDriver.pumpUntil(() -> false, 100);
        pay(act, "300", "123456");
        assertTrue(AppDriver.pumpUntil(() -> top(act, EBankTransferOutResultFragment.class) != null, 200));
        // 1000.00 - 300 leaves 700.00.
        assertEquals(before.subtract(new BigDecimal("300")), StubServer.state().ebank.balance);
    }

    @Test
    public void transferOutAboveBalanceIsRefused() throws Exception {
        int from = StubServer.state().calls.size();
        FragmentActivity act = fromBalance(R.id.tv_transferout);
        AppDriver.pumpUntil(() -> false, 100);
        ((EditText) act.findViewById(R.id.et_money)).setText(StubServer.state().ebank.balance.add(new BigDecimal("0.01")).toPlainString());
        AppDriver.tap(act.findViewById(R.id.tv_finish));
        assertEquals("超过最大可转出金额", toastText());
        AppDriver.pumpUntil(() -> false, 100);
        // The refusal happens before the password step: no password dialog appears and no
        // transfer-out request is made.
        assertNull(top(act, TraderPwdFragmentDialog.class));
        assertFalse(callsSince(from).contains("POST /api/v3/bankplus/ebank-transfer/out"));
    }

    @Test
    public void largeTransferOutGoesToChosenBranch() throws Exception {
        // The balance is raised to 80000.00 so that 60000 is covered; at that amount the first
        // finish tap only shows the toast asking for a branch.
        StubServer.state().ebank.balance = new BigDecimal("80000.00");
        FragmentActivity act = fromBalance(R.id.tv_transferout);
        AppDriver.pumpUntil(() -> false, 100);
        ((EditText) act.findViewById(R.id.et_money)).setText("60000");
        AppDriver.tap(act.findViewById(R.id.tv_finish));
        assertEquals(act.getString(R.string.tx_input_branch), toastText());

        // Opening relative_bank shows the branch picker as a dialog, whose list is read from the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle(); // the branch rows, shown for the large amount, are laid out
        AppDriver.tap(act.findViewById(R.id.relative_bank));
        ListView branches = ShadowDialog.getLatestDialog().findViewById(R.id.lv_branches);
        shadowOf(Looper.getMainLooper()).idle();
        // The first branch row; its name appears in tv_branch and its code B001 is sent along with
        // the transfer.
        AppDriver.tap(branches.getChildAt(0));
        assertEquals("北京分行营业部", ((TextView) act.findViewById(R.id.tv_branch)).getText().toString());
        // Lets time pass again before the finish button is tapped a second time.
        AppDriver.pumpUntil(() -> false, 10);
        confirm(act, "123456");
        assertTrue(AppDriver.pumpUntil(() -> top(act, EBankTransferOutResultFragment.class) != null, 200));
        assertEquals("B001", StubServer.state().ebank.lastBranchCode);
        // 80000.00 - 60000 leaves 20000.00.
        assertEquals(new BigDecimal("20000.00"), StubServer.state().ebank.balance);
    }
}
