package com.lordavik.salary.module.gzb;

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

/** D3–D6: the salary fund (GZB) page, buying, redeeming and automatic investment plans. */
@RunWith(RobolectricTestRunner.class)
public class GzbActTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver.signIn();
    }

    /** FragmentMy's GZB row opens GzbAct, which shows the coffer's balance and income. */
    private GzbAct openGzb() {
        GzbAct gzb = AppDriver.start(GzbAct.class, new Intent(RuntimeEnvironment.getApplication(), GzbAct.class));
        TextView total = gzb.findViewById(R.id.gzb_total_tv);
        assertTrue(AppDriver.pumpUntil(() -> "1000.00".equals(total.getText().toString()), 100));
        return gzb;
    }

    @Test
    public void overviewShowsBalanceAndIncome() throws Exception {
        GzbAct gzb = openGzb();
        assertEquals("12.50", ((TextView) gzb.findViewById(R.id.gzb_income_tv)).getText().toString());
        assertEquals("0.34", ((TextView) gzb.findViewById(R.id.gzb_lastday_value_tv)).getText().toString());
        AppDriver.screenshot(gzb, "gzb");
    }
}
