/*
 * Covers the fund page's buying and redeeming, its trade list and its income and asset lists
 * against StubServer. openFund waits until the page shows the stub's holding, trade follows the
 * buy or redeem button to its fragment-hosting page, and submit together with confirmWithPwd takes
 * an amount through the tips dialog and the trading-password dialog. Assertions read toasts, the
 * latest dialog's texts, started intents and the stub's fund orders, which persist across tests,
 * so counts are read before acting. dialogShows, rows, firstRow and findList walk view trees to
 * find texts and lists on pages reached only through intents.
 */
package com.lordavik.salary.module.fund;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.fund.fragment.FragmentFundBuy;
import com.lordavik.salary.module.fund.fragment.FragmentFundRedeem;
import com.lordavik.salary.module.fund.fragment.FragmentFundResult;
import com.lordavik.salary.module.fund.fragment.FragmentFundTransaction;
import com.lordavik.salary.module.fund.fragment.FragmentFundTransactionDetail;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.stub.AssetRoutes;
import com.lordavik.salary.stub.ProfileRoutes;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.util.LinkRouter;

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

/** The fund page, buying and redeeming through the trading password, the trade list and its details. */
@RunWith(RobolectricTestRunner.class)
public class FundActTest {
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
        // The successful trades type 135790; 000000 takes the wrong-password path.
        ProfileRoutes.setTraderPwd("135790");
    }

    /** FragmentMy's fund row: FundAct with its holding shown. */
    private FundAct openFund() {
        FundAct fund = AppDriver.start(FundAct.class, new Intent(RuntimeEnvironment.getApplication(), FundAct.class));
        TextView total = fund.findViewById(R.id.total_asset_tv);
        // the holding, as tests before may have settled orders
        String holding = StubServer.state().asset.fundAmount.setScale(2).toPlainString();
        assertTrue(AppDriver.pumpUntil(() -> holding.equals(total.getText().toString()), 100));
        return fund;
    }

    /** Presses buy or redeem on the fund page and opens the trade page it leads to. */
    private Activity trade(int button, Class<?> fragment, int layout) throws Exception {
        AppDriver.tap(openFund().findViewById(button));
        Intent next = AppDriver.nextStarted();
        // The trade page is a fragment host named by its "class" extra, and it is checked before
        // following so that a wrong button fails here.
        assertEquals(fragment.getName(), next.getStringExtra("class"));
        Activity page = AppDriver.follow(next);
        // The form layout turns visible only once the page has loaded, so it is polled for.
        assertTrue(AppDriver.pumpUntil(() -> page.findViewById(layout).getVisibility() == View.VISIBLE, 100));
        return page;
    }

    private void submit(Activity page, String amount) {
        ((EditText) page.findViewById(R.id.transfer_out_money)).setText(amount);
        AppDriver.tap(page.findViewById(R.id.transfer_out_submit));
    }

    /** Confirms the tips dialog, then types the trading password into the dialog that follows. */
    private void confirmWithPwd(Activity page, String pwd) {
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.warn_confirm);
        // Waits until the tips dialog's confirm button has been laid out (width above 0) before
        // tapping it.
        assertTrue(AppDriver.pumpUntil(() -> confirm.getWidth() > 0, 50));
        AppDriver.tap(confirm);
        FragmentActivity f = (FragmentActivity) page;
        // The password dialog is a DialogFragment added under the tag TraderPwdFragmentDialog
        // after the tips confirm, so it is polled for by that tag.
        assertTrue(AppDriver.pumpUntil(() -> f.getSupportFragmentManager().findFragmentByTag("TraderPwdFragmentDialog") != null, 50));
        View dialog = ((android.support.v4.app.DialogFragment) f.getSupportFragmentManager()
                .findFragmentByTag("TraderPwdFragmentDialog")).getView();
        ((EditText) dialog.findViewById(R.id.trader_pwd_input_view)).setText(pwd);
    }

    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString().replace("\n", "");
    }

    @Test
    public void buyIsPendingUntilTheBankConfirms() throws Exception {
        Activity buy = trade(R.id.buy_tv, FragmentFundBuy.class, R.id.buy_lay);
        ((CheckBox) buy.findViewById(R.id.cb_protocol)).setChecked(true);
        submit(buy, "100");
        confirmWithPwd(buy, "135790");
        Intent next = AppDriver.nextStarted();
        assertEquals(GzbResultAct.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentFundResult.class.getName(), next.getStringExtra("class"));
        Activity result = AppDriver.follow(next);
        assertEquals("处理中", ((TextView) result.findViewById(R.id.tip_tv)).getText().toString());
        // Order numbers are FD followed by the stub's fund order count, so if this buy is the
        // third order the page shows FD3.
        assertEquals("订单号： FD" + StubServer.state().asset.fundOrders.size(), ((TextView) result.findViewById(R.id.order_number_tv)).getText().toString());

        // the trade list (LinkRouter NATIVE_FD_L_B) shows the order; its detail is pending until settled
        LinkRouter.routeUrl(result, "hnczb://native?url=native_fd_l_b", false);
        Intent list = AppDriver.nextStarted();
        assertEquals(FragmentFundTransaction.class.getName(), list.getStringExtra("class"));
        Activity trades = AppDriver.follow(list);
        // firstRow returns null until a data row is there, so it also serves as the wait for the
        // list to load.
        assertTrue(AppDriver.pumpUntil(() -> firstRow(trades) != null, 100));
        assertEquals("处理中", ((TextView) firstRow(trades).findViewById(R.id.type_tv)).getText().toString());
        // The stub settles its orders only after the list has shown this one as pending, so the
        // detail opened next must show the settled status.
        AssetRoutes.settleOrders();
        AppDriver.tap(firstRow(trades));
        Intent detail = AppDriver.nextStarted();
        assertEquals(FragmentFundTransactionDetail.class.getName(), detail.getStringExtra("class"));
        Activity shown = AppDriver.follow(detail);
        TextView tip = shown.findViewById(R.id.tip_tv);
        // The detail loads after its page starts, so its status text is polled for.
        assertTrue(AppDriver.pumpUntil(() -> "交易成功".equals(tip.getText().toString()), 100));
    }

    /**
     * Goes through the buy refusals one at a time (no e-bank account, empty, under the minimum,
     * over the maximum, protocol unticked, e-bank funds short, wrong password); the number of fund
     * orders must not change.
     */
    @Test
    public void buyRefusesWhatTheCodeChecks() throws Exception {
        int orders = StubServer.state().asset.fundOrders.size();
        // no e-bank account yet: the fund page asks to open one instead of opening the buy page
        StubServer.state().ebank.status = 0;
        AppDriver.tap(openFund().findViewById(R.id.buy_tv));
        // The need-ebank text is searched for in the latest dialog's view tree, and no page may
        // have been started.
        assertTrue(AppDriver.pumpUntil(() -> dialogShows(RuntimeEnvironment.getApplication().getString(R.string.tx_fund_need_ebank)), 50));
        assertNull(AppDriver.nextStarted());
        // Put back to 2 so the buy page opens in the rest of this test.
        StubServer.state().ebank.status = 2;

        Activity buy = trade(R.id.buy_tv, FragmentFundBuy.class, R.id.buy_lay);
        submit(buy, "");
        assertEquals("请输入购买金额", toast());
        submit(buy, "5");
        // 5 is under the minimum, which appears in tx_fund_more_min formatted as "10.00".
        assertEquals(buy.getString(R.string.tx_fund_more_min, "10.00"), toast());
        submit(buy, "60000");
        assertEquals(buy.getString(R.string.tx_fund_more_max), toast());
        submit(buy, "100");
        // 100 passes the amount checks, so the unticked protocol box is what gets refused.
        assertEquals(buy.getString(R.string.tx_fund_agree_protocol), toast());
        ((CheckBox) buy.findViewById(R.id.cb_protocol)).setChecked(true);
        submit(buy, "2000");
        // 2000 with the box ticked brings up the tx_fund_ebank_less dialog instead of a toast, and
        // it is checked at once, without polling.
        assertTrue(dialogShows(buy.getString(R.string.tx_fund_ebank_less)));
        submit(buy, "100");
        confirmWithPwd(buy, "000000");
        // The wrong password ends in a dialog with that error text; no result page is started and
        // no order is added.
        assertTrue(AppDriver.pumpUntil(() -> dialogShows("交易密码错误"), 200));
        assertNull(AppDriver.nextStarted());
        assertEquals(orders, StubServer.state().asset.fundOrders.size());
    }

    @Test
    public void redeemRefusesWrongAmountsThenGoesToPendingResult() throws Exception {
        Activity redeem = trade(R.id.redeem_tv, FragmentFundRedeem.class, R.id.redeem_lay);
        submit(redeem, "");
        assertEquals("请输入赎回金额", toast());
        // 实时赎回（默认）限 100
        submit(redeem, "150");
        assertEquals(redeem.getString(R.string.tx_gzb_more_than_real), toast());
        // Switches to the second redeem option; after that, 150, which the default option refused,
        // is accepted, while more than the holding still is not.
        AppDriver.tap(redeem.findViewById(R.id.redeem_second_lay));
        // The holding plus 100, for example 1500 + 100 = 1600, is more than can be redeemed.
        submit(redeem, StubServer.state().asset.fundAmount.add(new java.math.BigDecimal(100)).toPlainString());
        assertEquals(redeem.getString(R.string.tx_fund_redeem_more), toast());
        submit(redeem, "150");
        confirmWithPwd(redeem, "135790");
        Intent next = AppDriver.nextStarted();
        assertEquals(FragmentFundResult.class.getName(), next.getStringExtra("class"));
        // The default given is true, so this passes only if the intent carries isFundBuy set to
        // false.
        assertEquals(false, next.getBooleanExtra("isFundBuy", true));
        // The newest order is keyed FD plus the order count; its first field is expected to be "2"
        // and its second is the 150 entered times 100, "15000".
        String[] order = StubServer.state().asset.fundOrders.get("FD" + StubServer.state().asset.fundOrders.size());
        assertEquals("2", order[0]);
        assertEquals("15000", order[1]);
    }

    /** Whether the latest dialog shows a text view with this text. */
    private boolean dialogShows(String text) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Needs a latest dialog that is still showing, then searches its whole decor view.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text);
    }

    private boolean find(View v, String text) {
        // Only a TextView whose entire text equals the given text counts; partial matches do not.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The instanceof check in the loop condition gives a leaf view zero iterations, which is
        // where the recursion stops.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (find(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void incomeAndAssetDetailListTheServersRows() throws Exception {
        FundAct fund = openFund();
        // The fund page stays the launching activity, so its asset-detail icon can be tapped later
        // without reopening it.
        AppDriver.tap(fund.findViewById(R.id.seven_days_lay));
        Intent income = AppDriver.nextStarted();
        assertEquals(com.lordavik.salary.module.fund.fragment.FragmentFundIncome.class.getName(), income.getStringExtra("class"));
        Activity days = AppDriver.follow(income);
        // The stub serves three income rows and, below, two asset-detail rows.
        assertTrue(AppDriver.pumpUntil(() -> rows(days) == 3, 100));
        AppDriver.tap(fund.findViewById(R.id.fund_asset_detail_img));
        Intent assets = AppDriver.nextStarted();
        assertEquals(com.lordavik.salary.module.fund.fragment.FragmentFundAssetDetail.class.getName(), assets.getStringExtra("class"));
        Activity detail = AppDriver.follow(assets);
        assertTrue(AppDriver.pumpUntil(() -> rows(detail) == 2, 100));
    }

    /** Number of rows in the page's list. */
    private int rows(Activity page) {
        ListView list = findList(page.getWindow().getDecorView());
        // Gives 0 while there is no list or no adapter yet, so callers can poll on it; 5 adapter
        // items with one header and one footer count as 3.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first row of the trade list on screen. */
    private View firstRow(Activity trades) {
        ListView list = findList(trades.getWindow().getDecorView());
        // Returns null until a data row exists, which lets callers poll on it.
        if (rows(trades) < 1) {
            return null;
        }
        // Child views are indexed from the first visible position, and the first data row's
        // adapter position is the header count; with 1 header and first visible position 0, the
        // row is child 1.
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * Depth-first search that returns the first ListView in view order, or null if there is none.
     */
    private ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
