package com.lordavik.salary.module.ebank.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E3 e-bank balance, E7 transaction details: opened as FragmentMy opens them, signed in. */
@RunWith(RobolectricTestRunner.class)
public class EBankBalanceActTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver.signIn();
    }

    @Test
    public void balanceShowsAccountAndAmount() {
        EBankBalanceAct act = AppDriver.start(EBankBalanceAct.class, new Intent(RuntimeEnvironment.getApplication(), EBankBalanceAct.class));
        TextView total = act.findViewById(R.id.tv_balance_total);
        assertTrue(AppDriver.pumpUntil(() -> total.getText().length() > 0, 100));
        assertEquals("1,000.00", total.getText().toString());
        assertEquals("张三", ((TextView) act.findViewById(R.id.tv_usrname)).getText().toString());
    }
}
