/*
 * Covers the bound-card screen reached from the balance screen: changing the bound card and
 * copying the card number. cardScreen opens the card page and waits for its title. changeForm goes
 * on through the trading-password check to the change form. submit enters an SMS code and taps
 * next. Each test relies on the password that @Before sets in StubServer.
 */
package com.lordavik.salary.module.ebank.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.ebank.fragment.EBankChangeCardResultFragment;
import com.lordavik.salary.stub.EBankRoutes;
import com.lordavik.salary.stub.ProfileRoutes;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Card info and change of the bound card: balance screen, card screen, trading-password check, new card. */
@RunWith(RobolectricTestRunner.class)
public class EBankCardActTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        AppDriver.signIn();
        // The trading password is set after sign-in, so the check screen accepts "123456" in
        // changeForm.
        ProfileRoutes.setTraderPwd("123456");
    }

    /** Opens the card screen from the balance screen, once it shows the card. */
    private Activity cardScreen() throws Exception {
        EBankBalanceAct balance = AppDriver.start(EBankBalanceAct.class, new Intent(RuntimeEnvironment.getApplication(), EBankBalanceAct.class));
        // The condition is never true, so this pumps all 100 rounds to let the balance screen
        // finish loading before the card row is tapped.
        AppDriver.pumpUntil(() -> false, 100);
        AppDriver.tap(balance.findViewById(R.id.linear_js_card));
        Activity card = AppDriver.follow(AppDriver.nextStarted());
        TextView title = card.findViewById(R.id.tv_banktitle);
        assertTrue(AppDriver.pumpUntil(() -> title.getText().length() > 0, 100));
        return card;
    }

    /** Opens the card screen, checks what it shows and goes on to the change form. */
    private Activity changeForm() throws Exception {
        Activity card = cardScreen();
        // The title shows the bank name and the card's last four digits in brackets, not the full
        // number.
        assertEquals("工商银行(5678)", ((TextView) card.findViewById(R.id.tv_banktitle)).getText().toString());
        AppDriver.tap(card.findViewById(R.id.tv_bank_exchange));
        Activity check = AppDriver.follow(AppDriver.nextStarted());
        ((EditText) check.findViewById(R.id.trader_pwd_input_view)).setText("123456");
        // Entering the six-digit password moves on by itself with no tap. The form is the next
        // started screen.
        return AppDriver.follow(AppDriver.nextStarted());
    }

    /**
     * Used for both the refused and the accepted code, on the same form instance.
     */
    private static void submit(Activity form, String code) {
        ((EditText) form.findViewById(R.id.cet_captcha)).setText(code);
        AppDriver.tap(form.findViewById(R.id.tv_next));
    }

    @Test
    public void changeBoundCard() throws Exception {
        Activity form = changeForm();
        // the bank's reserved phone, shown and sent with the change
        assertTrue(AppDriver.pumpUntil(() -> "138****0000".equals(((TextView) form.findViewById(R.id.tv_phone)).getText().toString()), 100));
        // the bank picker, confirmed as it opens, picks the bank it shows
        AppDriver.pumpUntil(() -> false, 100);
        // Tapping the bank row opens a picker dialog. Confirming it without a choice keeps the
        // bank it shows first.
        AppDriver.tap(form.findViewById(R.id.relative_bank));
        AppDriver.pumpUntil(() -> false, 10);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("工商银行", ((TextView) form.findViewById(R.id.tv_bankname)).getText().toString());
        ((EditText) form.findViewById(R.id.cet_card)).setText("6217000000001111");
        // Typing a card number replaces the picker's choice with the bank that matches that
        // number, so the name changes to a different bank.
        assertTrue(AppDriver.pumpUntil(() -> "建设银行".equals(((TextView) form.findViewById(R.id.tv_bankname)).getText().toString()), 100));
        AppDriver.tap(form.findViewById(R.id.tv_get_code));
        // The captcha request must reach StubServer before any code is submitted.
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.contains("POST /api/v3/bankplus/bank-accounts/captcha"), 100));

        // With a wrong code the change request is still sent but refused. No result screen starts,
        // and the stored card number stays the old one.
        submit(form, "111111");
        assertTrue(AppDriver.pumpUntil(() -> StubServer.state().calls.contains("PUT /api/v3/bankplus/bank-accounts/bankcards"), 100));
        assertNull(AppDriver.nextStarted());
        assertEquals("6222020000005678", StubServer.state().ebank.cardNo);

        submit(form, EBankRoutes.SMS_CODE);
        Intent done = AppDriver.nextStarted();
        // The result screen is a fragment hosted by a generic activity, and the fragment's class
        // name travels in the "class" extra.
        assertEquals(EBankChangeCardResultFragment.class.getName(), done.getStringExtra("class"));
        AppDriver.follow(done);
        // After the accepted code, StubServer's state holds the newly typed card number.
        assertEquals("6217000000001111", StubServer.state().ebank.cardNo);
    }

    /** Copying the card puts the whole account number on the clipboard, not the masked one shown. */
    @Test
    public void copyCardCopiesTheWholeNumber() throws Exception {
        Activity card = cardScreen();
        AppDriver.tap(card.findViewById(R.id.tv_copycard));
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected value is the account number in StubServer's state, which the clipboard must
        // hold in full.
        assertEquals(StubServer.state().ebank.accountNo, clipboard.getText().toString());
    }
}
