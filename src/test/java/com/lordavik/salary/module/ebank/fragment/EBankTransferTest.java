package com.lordavik.salary.module.ebank.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.ebank.activity.EBankBalanceAct;
import com.lordavik.salary.stub.EBankRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.view.traderpwd.TraderPwdFragmentDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E4 transfer in, E5 transfer out: from the balance screen, through the trading-password dialog. */
@RunWith(RobolectricTestRunner.class)
public class EBankTransferTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver.signIn();
        EBankRoutes.setTraderPwd("123456");
    }

    /** Taps a row of the balance screen and starts the screen it opens. */
    private FragmentActivity fromBalance(int row) throws Exception {
        EBankBalanceAct balance = AppDriver.start(EBankBalanceAct.class, new Intent(RuntimeEnvironment.getApplication(), EBankBalanceAct.class));
        AppDriver.pumpUntil(() -> false, 100);
        balance.findViewById(row).performClick();
        return (FragmentActivity) AppDriver.follow(AppDriver.nextStarted());
    }

    private static <T extends Fragment> T top(FragmentActivity act, Class<T> cls) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Types the amount, taps the button and enters the trading password in the dialog. */
    private void pay(FragmentActivity act, String amount, String password) {
        ((EditText) act.findViewById(R.id.et_money)).setText(amount);
        act.findViewById(R.id.tv_finish).performClick();
        AppDriver.pumpUntil(() -> top(act, TraderPwdFragmentDialog.class) != null, 100);
        TraderPwdFragmentDialog dialog = top(act, TraderPwdFragmentDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.trader_pwd_input_view)).setText(password);
    }

    @Test
    public void transferInRaisesBalance() throws Exception {
        FragmentActivity act = fromBalance(R.id.tv_transferin);
        AppDriver.pumpUntil(() -> false, 100);
        pay(act, "200", "123456");
        assertTrue(AppDriver.pumpUntil(() -> top(act, EbankTransferInResultFragment.class) != null, 200));
        assertEquals(new BigDecimal("1200.00"), StubServer.state().ebank.balance);
    }
}
