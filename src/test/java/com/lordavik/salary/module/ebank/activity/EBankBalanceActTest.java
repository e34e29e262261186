/*
 * Opens the e-bank balance screen signed in and checks the amount and account holder shown. From
 * its toolbar it opens transaction details, opens one entry, and switches to the transfer-out tab,
 * whose empty view must show the no-transfer-out text. rows() unwraps the list adapter so only
 * data rows are counted.
 */
package com.lordavik.salary.module.ebank.activity;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.view.CustomListView;
import com.lordavik.salary.view.TabLine.TabTextItemView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E-bank balance and transaction details: opened as FragmentMy opens them, signed in. */
@RunWith(RobolectricTestRunner.class)
public class EBankBalanceActTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        AppDriver.signIn();
    }

    @Test
    public void balanceShowsAccountAndAmount() {
        // The screen starts with an empty intent, as FragmentMy opens it, so the balance comes
        // from the server.
        EBankBalanceAct act = AppDriver.start(EBankBalanceAct.class, new Intent(RuntimeEnvironment.getApplication(), EBankBalanceAct.class));
        TextView total = act.findViewById(R.id.tv_balance_total);
        // The balance label stays empty until StubServer's answer is bound, so the test waits for
        // any text first.
        assertTrue(AppDriver.pumpUntil(() -> total.getText().length() > 0, 100));
        assertEquals("300.00", total.getText().toString());
        assertEquals("张三", ((TextView) act.findViewById(R.id.tv_usrname)).getText().toString());
    }

    @Test
    public void detailsListMovesAndOpenOne() throws Exception {
        EBankBalanceAct act = AppDriver.start(EBankBalanceAct.class, new Intent(RuntimeEnvironment.getApplication(), EBankBalanceAct.class));
        AppDriver.tap(act.findViewById(R.id.tv_toolbar_right));
        Activity details = AppDriver.follow(AppDriver.nextStarted());
        // CustomListView wraps a plain ListView, which is what holds the rows, headers and
        // adapter.
        ListView list = ((CustomListView) details.findViewById(R.id.transaction_info_list)).getListView();
        // The adapter can still be missing while the first page loads, so rows() is checked for
        // null before its count is read.
        assertTrue(AppDriver.pumpUntil(() -> rows(list) != null && rows(list).getCount() > 0, 100));
        // The child at the header count is the first data row, provided the list has not scrolled.
        AppDriver.tap(list.getChildAt(list.getHeaderViewsCount()));
        Activity detail = AppDriver.follow(AppDriver.nextStarted());
        // The detail shows the amount with its sign, so an incoming 300 reads "+300.00".
        assertEquals("+300.00", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        // the "转出" tab: no transfer out yet, so the list's empty view says so
        ViewGroup tabs = (ViewGroup) AppDriver.find(details.findViewById(R.id.tabline_state), TabTextItemView.class).getParent();
        // Index 2 in the tab container is the third tab, the transfer-out one.
        AppDriver.tap(tabs.getChildAt(2));
        View empty = details.findViewById(R.id.emp_lay);
        String none = details.getString(R.string.tx_no_transfer_out);
        assertTrue(AppDriver.pumpUntil(() -> none.equals(((TextView) empty.findViewById(R.id.emp_text)).getText().toString()), 100));
        // isShown also requires every ancestor to be visible, so this proves the empty view is
        // actually on screen.
        assertTrue(empty.isShown());
    }

    /** The list's own rows, without its header and footer. */
    private static ListAdapter rows(ListView list) {
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added.
        // Unwrapping it leaves only the data rows, and any other adapter is returned as is.
        ListAdapter rows = list.getAdapter();
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }
}
