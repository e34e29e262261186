/*
 * Opens the financing product list against StubServer, waits for at least two products to be
 * loaded and bound, taps the second one, and checks that the WebViewAct intent it starts carries
 * that product's page address and title.
 */
package com.lordavik.salary.module.financing;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Financing products listed from the stand-in; a product opens its page in WebViewAct. */
@RunWith(RobolectricTestRunner.class)
public class FinancingActTest {
    /**
     * Publishes the stub server's address under salary.api.base once for the class, before any
     * activity starts.
     */
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        AppDriver.signIn();
    }

    @Test
    public void productOpensItsPage() throws Exception {
        // the home page's financing "more" (HomeIndexAdapter)
        FinancingAct list = AppDriver.start(FinancingAct.class, new Intent(RuntimeEnvironment.getApplication(), FinancingAct.class));
        RecyclerView rows = list.findViewById(R.id.xrecycler_financing);
        // The adapter count is polled until the stub's list has loaded at least two items.
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter().getItemCount() >= 2, 100));
        // the second row on screen
        assertTrue(AppDriver.pumpUntil(() -> rows.findViewHolderForAdapterPosition(1) != null, 100));
        AppDriver.tap(rows.findViewHolderForAdapterPosition(1).itemView);
        Intent next = AppDriver.nextStarted();
        assertEquals(WebViewAct.class.getName(), next.getComponent().getClassName());
        // Position 1 is the second product, whose page is the stub's base URL plus
        // /web/financing/2.
        assertEquals(StubServer.baseUrl() + "/web/financing/2", next.getStringExtra("url"));
        assertEquals("稳盈2号", next.getStringExtra("title"));
    }
}
