package com.lordavik.salary.module.asset;

import android.content.Intent;
import android.os.Bundle;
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

/** D1: total assets (the pie charts and their rows), opened from "My" before its own data arrived. */
@RunWith(RobolectricTestRunner.class)
public class UserAssetChartActTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        AppDriver.signIn();
    }

    @Test
    public void totalAssetsShowEachPart() {
        // FragmentMy.openAssetChart: both beans still null, so the page fetches them
        Bundle bundle = new Bundle();
        // Both keys are present with null values, as FragmentMy sends them.
        bundle.putSerializable("userAssert", null);
        bundle.putSerializable("bankAssert", null);
        UserAssetChartAct chart = AppDriver.start(UserAssetChartAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAssetChartAct.class).putExtras(bundle));
        TextView coffer = chart.findViewById(R.id.five_content_tv);
        // Waits on the fifth row only; the other rows are read once it has text.
        assertTrue(AppDriver.pumpUntil(() -> coffer.getText().length() > 0, 100));
        // Amounts show grouping and two decimals: 1000 gives "1,000.00".
        assertEquals("1,000.00", coffer.getText().toString());
        assertEquals("300.00", ((TextView) chart.findViewById(R.id.first_content_tv)).getText().toString());
        assertEquals("2,000.00", ((TextView) chart.findViewById(R.id.third_content_tv)).getText().toString());
        assertEquals("500.00", ((TextView) chart.findViewById(R.id.fourth_content_tv)).getText().toString());
        // The page fetched the bank assets itself, since its bean was null.
        assertTrue(StubServer.state().calls.contains("GET /api/v3/bankplus/bank-accounts/ebank-assets"));
    }
}
