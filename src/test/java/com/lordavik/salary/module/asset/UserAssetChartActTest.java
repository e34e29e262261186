/*
 * Drives the total-assets chart screen under Robolectric against StubServer. The server's address
 * goes into the salary.api.base property once per class, and each test signs in first. The first
 * test passes null for both extras, so the screen has to fetch its own data. The second test hands
 * the screen parsed beans with no coffer section, then moves the chart pager to its second page.
 */
package com.lordavik.salary.module.asset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.bean.ebank.AccountAssetEBankSection;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Total assets (the pie charts and their rows), opened from "My" before its own data arrived. */
@RunWith(RobolectricTestRunner.class)
public class UserAssetChartActTest {
    @BeforeClass
    public static void server() throws Exception {
        // StubServer's address must be in the property before any activity starts, so the app's
        // API calls reach StubServer.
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
        // Both keys are put explicitly as null rather than left out, so the screen sees the same
        // extras as when nothing has loaded yet.
        bundle.putSerializable("userAssert", null);
        bundle.putSerializable("bankAssert", null);
        UserAssetChartAct chart = AppDriver.start(UserAssetChartAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAssetChartAct.class).putExtras(bundle));
        TextView coffer = chart.findViewById(R.id.five_content_tv);
        // Values arrive from the server later, so the test waits for the coffer row to fill before
        // it reads any row.
        assertTrue(AppDriver.pumpUntil(() -> coffer.getText().length() > 0, 100));
        assertEquals("1,000.00", coffer.getText().toString());
        assertEquals("300.00", ((TextView) chart.findViewById(R.id.first_content_tv)).getText().toString());
        assertEquals("2,000.00", ((TextView) chart.findViewById(R.id.third_content_tv)).getText().toString());
        assertEquals("500.00", ((TextView) chart.findViewById(R.id.fourth_content_tv)).getText().toString());
        // The recorded e-bank assets call shows the bank part was fetched, because the bankAssert
        // extra was null.
        assertTrue(StubServer.state().calls.contains("GET /api/v3/bankplus/bank-accounts/ebank-assets"));
    }

    /** Accounts data with no coffer section: both pages draw, the coffer row stays hidden. */
    @Test
    public void assetsWithoutCofferDrawBothPages() {
        Bundle bundle = new Bundle();
        // Gson parses the JSON into the same bean types the screen expects: totals of 2000 and 50,
        // with financing making up all of both.
        bundle.putSerializable("userAssert", new Gson().fromJson("{\"total\":{\"title\":\"总资产(元)\",\"amount\":2000},"
                + "\"profit\":{\"title\":\"累计收益(元)\",\"amount\":50},\"financing\":{\"total\":{\"title\":\"理财\",\"amount\":2000},"
                + "\"profit\":{\"title\":\"理财收益\",\"amount\":50}}}", AccountsAssetsBean.class));
        // The bank section carries a balance of 300 and financing of 500, and has no coffer part
        // at all.
        bundle.putSerializable("bankAssert", new Gson().fromJson("{\"totalAmount\":800,\"totalProfit\":8,\"balance\":{\"total\":{\"amount\":300}},"
                + "\"financing\":{\"total\":{\"amount\":500},\"profit\":{\"amount\":5}}}", AccountAssetEBankSection.class));
        UserAssetChartAct chart = AppDriver.start(UserAssetChartAct.class,
                new Intent(RuntimeEnvironment.getApplication(), UserAssetChartAct.class).putExtras(bundle));
        TextView financing = chart.findViewById(R.id.third_content_tv);
        assertTrue(AppDriver.pumpUntil(() -> financing.getText().length() > 0, 100));
        assertEquals("2,000.00", financing.getText().toString());
        // With no coffer data, the coffer row's layout stays GONE on the first page.
        assertEquals(View.GONE, chart.findViewById(R.id.five_lay).getVisibility());
        ((ViewPager) chart.findViewById(R.id.chart_viewpager)).setCurrentItem(1);
        // On the second page the financing row switches from the total to the profit, here 50
        // formatted as "50.00".
        assertTrue(AppDriver.pumpUntil(() -> "50.00".equals(financing.getText().toString()), 100));
        assertEquals(View.GONE, chart.findViewById(R.id.five_lay).getVisibility());
    }
}
