/*
 * Tests the salary fund (GZB) screens against the stub server's asset state, which persists across
 * the tests of the class because the server starts once. Pages are reached as the user does: a
 * tap, then AppDriver.nextStarted and AppDriver.follow on the intent the tap started. Because of
 * the shared state, balances are read from StubServer.state() rather than fixed, and order counts
 * are compared before and after each step. The helpers type amounts and trading passwords, sleep
 * past the pages' 800 ms click limit, and search view trees for text in toasts and dialogs.
 */
package com.lordavik.salary.module.gzb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbBuy;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbRedeem;
import com.lordavik.salary.module.gzb.fragment.FragmentGzbTransactionRecordList;
import com.lordavik.salary.module.gzb.fragment.FragmentIncome;
import com.lordavik.salary.module.gzb.fragment.FragmentPaymentResult;
import com.lordavik.salary.stub.AssetRoutes;
import com.lordavik.salary.stub.ProfileRoutes;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The salary fund (GZB) page, buying, redeeming and automatic investment plans. */
@RunWith(RobolectricTestRunner.class)
public class GzbActTest {
    /**
     * The server and its state live for the whole class, so orders one test leaves pending can
     * change another test's balance once settled.
     */
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        // Sends android.util.Log output to standard out for each test.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver.signIn();
        // Every trade below enters "135790" to succeed; the refusal test enters "000000" to get
        // the wrong-password reply.
        ProfileRoutes.setTraderPwd("135790");
    }

    /** Opens the page a GzbAct button leads to (FragmentContainerAct with the fragment's class). */
    private Activity press(GzbAct gzb, int button, Class<?> fragment) throws Exception {
        // The tap must start a FragmentContainerAct-style intent whose "class" extra names the
        // expected fragment; that intent is then launched and returned.
        AppDriver.tap(gzb.findViewById(button));
        Intent next = AppDriver.nextStarted();
        assertEquals(fragment.getName(), next.getStringExtra("class"));
        return AppDriver.follow(next);
    }

    /** Types the trading password into the dialog the trade opened. */
    private void enterTraderPwd(Activity page, String pwd) {
        // Waits, with a bound of 50 pumps, for the dialog fragment tagged
        // "TraderPwdFragmentDialog". No button is pressed after the text is set: callers go
        // straight to the next started screen or the error dialog.
        assertTrue(AppDriver.pumpUntil(() -> ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("TraderPwdFragmentDialog") != null, 50));
        View dialog = ((android.support.v4.app.DialogFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("TraderPwdFragmentDialog")).getView();
        ((EditText) dialog.findViewById(R.id.trader_pwd_input_view)).setText(pwd);
    }

    /** Whether the latest dialog is showing a text view with this text. */
    private boolean dialogShows(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Null-safe: without a dialog, or with one not showing, the answer is false rather than an
        // exception.
        return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
    }

    private boolean hasText(View v, String text) {
        return find(v, text) != null;
    }

    /** Presses the button with this text in the latest dialog. */
    private void pressDialogButton(String text) {
        // Matches by exact label, so it finds dialog buttons, which are TextViews.
        AppDriver.tap(find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /**
     * Depth-first in child order, and the first TextView whose whole text equals the given text
     * wins; views that are not ViewGroups end the search at themselves, and null means no match.
     */
    private View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks a view (the app's pages take one click per 800 ms of wall time). */
    private void click(Activity page, int id) throws InterruptedException {
        // 850 ms clears the 800 ms click limit; the pump's condition is never true, so it always
        // runs its full bound of 10, and its result is ignored.
        Thread.sleep(850);
        AppDriver.tap(page.findViewById(id));
        AppDriver.pumpUntil(() -> false, 10);
    }

    /** Text of the app's CustomToast (one Toast whose view is reused). */
    private String toast() {
        // Newlines are stripped so a message that wraps onto several lines compares as one string;
        // the view is the reused CustomToast, so this is the text last set.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString().replace("\n", "");
    }

    /** Types an amount and confirms (the page takes one click per 800 ms of wall time). */
    private void submit(Activity page, String amount) throws InterruptedException {
        ((EditText) page.findViewById(R.id.transfer_out_money)).setText(amount);
        // Unlike click, nothing is pumped after the tap; the callers read the toast immediately.
        Thread.sleep(850);
        AppDriver.tap(page.findViewById(R.id.transfer_out_submit));
    }

    /** The coffer's balance as the GZB page shows it (tests before may have settled orders). */
    private static String balance() {
        // setScale(2) without a rounding mode needs at most two decimals or it throws; the stub's
        // seed of 1000.00 plus a settled buy of 100 gives "1100.00".
        return StubServer.state().asset.cofferAmount.setScale(2).toPlainString();
    }

    /** FragmentMy's GZB row opens GzbAct, which shows the coffer's balance and income. */
    private GzbAct openGzb() {
        GzbAct gzb = AppDriver.start(GzbAct.class, new Intent(RuntimeEnvironment.getApplication(), GzbAct.class));
        TextView total = gzb.findViewById(R.id.gzb_total_tv);
        // Waits, with a bound of 100 pumps, until the total matches the stub, so no button is
        // pressed before the page has loaded.
        assertTrue(AppDriver.pumpUntil(() -> balance().equals(total.getText().toString()), 100));
        return gzb;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void overviewShowsBalanceAndIncome() throws Exception {
        GzbAct gzb = openGzb();
        // The stub serves totalProfit 12.5 and lastDayProfit 0.34, which the page shows with two
        // decimals.
        assertEquals("12.50", ((TextView) gzb.findViewById(R.id.gzb_income_tv)).getText().toString());
        assertEquals("0.34", ((TextView) gzb.findViewById(R.id.gzb_lastday_value_tv)).getText().toString());
        AppDriver.screenshot(gzb, "gzb");
    }

    /** The chart's page heads its rows with the averages of the seven days the chart shows. */
    @Test
    public void chartPageShowsSevenDayAverages() throws Exception {
        GzbAct gzb = openGzb();
        Activity rates = press(gzb, R.id.chart_lay, FragmentIncome.class);
        // The stub's seven daily rates run from 2.50 to 2.56, summing to 17.71; 17.71 / 7 = 2.53,
        // served as "2.530" and shown with a full-width percent sign. "2.51%" is the second day's
        // rate.
        assertTrue(AppDriver.pumpUntil(() -> shows(rates, "2.530％"), 100));
        assertTrue(AppDriver.pumpUntil(() -> shows(rates, "2.51%"), 100));
        AppDriver.tap(rates.findViewById(R.id.head_left_lay));
        // Switches the chart to income per ten thousand before reopening; seven days of 0.68,
        // averaged to four places, is "0.6800".
        AppDriver.tap(gzb.findViewById(R.id.gzb_wan_yuan_lay));
        Activity profits = press(gzb, R.id.chart_lay, FragmentIncome.class);
        assertTrue(AppDriver.pumpUntil(() -> shows(profits, "0.6800"), 100));
    }

    private boolean shows(Activity page, String text) {
        View v = find(page.getWindow().getDecorView(), text);
        // isShown also requires every ancestor to be visible, so text on a hidden tab does not
        // count.
        return v != null && v.isShown();
    }

    /** The last coffer or financing order asked for, as "buy 100". */
    public static String lastOrder() {
        String[] o = null;
        // orders is a LinkedHashMap, so the last value visited is the newest order; its kind and
        // amount as sent give, for example, "buy 100".
        for (String[] each : StubServer.state().asset.orders.values()) {
            o = each;
        }
        return o == null ? null : o[0] + " " + o[1];
    }

    @Test
    public void buyGoesThroughTraderPwdToPendingResultThenBalanceAndRecords() throws Exception {
        // Settling first keeps pending orders from earlier tests out of the balance captured next.
        AssetRoutes.settleOrders();
        java.math.BigDecimal before = StubServer.state().asset.cofferAmount;
        Activity buy = press(openGzb(), R.id.gzb_buy_tv, FragmentGzbBuy.class);
        assertTrue(AppDriver.pumpUntil(() -> buy.findViewById(R.id.gzb_buy_lay).getVisibility() == View.VISIBLE, 100));
        submit(buy, "100");
        enterTraderPwd(buy, "135790");
        Intent next = AppDriver.nextStarted();
        assertEquals(GzbResultAct.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentPaymentResult.class.getName(), next.getStringExtra("class"));
        // The order records the amount as sent, "100", while the result page shows it with two
        // decimals.
        assertEquals("buy 100", lastOrder());
        Activity result = AppDriver.follow(next);
        assertEquals("买入100.00元", ((TextView) result.findViewById(R.id.trade_day_tv)).getText().toString());
        assertEquals("处理中", ((TextView) result.findViewById(R.id.trade_info_tv)).getText().toString());

        // the bank confirms: "done" leads back to the GZB page, whose balance holds the buy, and its records list it
        AssetRoutes.settleOrders();
        // After the settle just above, "done" returns to a GZB page whose total must be the
        // captured balance plus 100.
        AppDriver.tap(result.findViewById(R.id.tv_toolbar_right));
        Activity gzb = AppDriver.follow(AppDriver.nextStarted());
        TextView total = gzb.findViewById(R.id.gzb_total_tv);
        String after = before.add(new java.math.BigDecimal(100)).setScale(2).toPlainString();
        assertTrue(AppDriver.pumpUntil(() -> after.equals(total.getText().toString()), 100));
        Activity records = press((GzbAct) gzb, R.id.gzb_to_record_lay, FragmentGzbTransactionRecordList.class);
        android.widget.ListView list = AppDriver.find(records.getWindow().getDecorView(), android.widget.ListView.class);
        // More than one row is required because the list also holds the stub's daily income rows.
        assertTrue(AppDriver.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 && list.getChildCount() > 0, 100));
        // Rows come newest first and the buy carries the current time while income rows are dated
        // in earlier days, so the buy is row 0.
        View row = list.getChildAt(0);
        assertEquals("买入", ((TextView) row.findViewById(R.id.transaction_detail_type)).getText().toString());
        assertEquals("+100.00", ((TextView) row.findViewById(R.id.transaction_detail_value)).getText().toString());
        assertEquals("交易成功", ((TextView) row.findViewById(R.id.transaction_detail_yield)).getText().toString());
    }

    @Test
    public void buyRefusesEmptySmallHugeAmountsAndWrongTraderPwd() throws Exception {
        // The count of orders before this test; every refusal below must leave it unchanged.
        int orders = StubServer.state().asset.orders.size();
        Activity buy = press(openGzb(), R.id.gzb_buy_tv, FragmentGzbBuy.class);
        assertTrue(AppDriver.pumpUntil(() -> buy.findViewById(R.id.gzb_buy_lay).getVisibility() == View.VISIBLE, 100));
        submit(buy, "");
        assertEquals("请输入购买金额", toast());
        submit(buy, "0.5");
        assertEquals("最低买入1.00元", toast());
        // 1亿及以上：去掉最后一位
        ((EditText) buy.findViewById(R.id.transfer_out_money)).setText("100000000");
        // A nine-digit amount, 100000000, loses its last digit and becomes 10000000, so amounts of
        // one hundred million and above cannot be typed.
        assertEquals("10000000", ((EditText) buy.findViewById(R.id.transfer_out_money)).getText().toString());
        assertEquals(orders, StubServer.state().asset.orders.size());

        submit(buy, "100");
        enterTraderPwd(buy, "000000");
        // The stub answers a wrong password with error 1010, shown as a dialog; a bound of 200
        // pumps allows for the round trip.
        assertTrue(AppDriver.pumpUntil(() -> dialogShows("交易密码错误"), 200));
        assertNull(AppDriver.nextStarted());
        assertEquals(orders, StubServer.state().asset.orders.size());
    }

    @Test
    public void redeemRefusesWrongAmountsThenGoesToPendingResult() throws Exception {
        Activity redeem = press(openGzb(), R.id.gzb_redeem_tv, FragmentGzbRedeem.class);
        assertTrue(AppDriver.pumpUntil(() -> redeem.findViewById(R.id.gzb_redeem_lay).getVisibility() == View.VISIBLE, 100));
        submit(redeem, "");
        assertEquals("请输入赎回金额", toast());
        // 实时赎回（默认）限 500
        submit(redeem, "600");
        // The stub caps real-time redemption at 500, so 600 is refused while the default real-time
        // way is selected.
        assertEquals(redeem.getString(R.string.tx_gzb_more_than_real), toast());
        Thread.sleep(850);
        // Switches to the second redemption way, which removes the 500 cap, so only the balance
        // and minimum rules remain.
        AppDriver.tap(redeem.findViewById(R.id.redeem_second_lay));
        // One cent over the stub balance, for example 1000.01 against 1000.00.
        submit(redeem, StubServer.state().asset.cofferAmount.add(new java.math.BigDecimal("0.01")).toPlainString());
        assertEquals(redeem.getString(R.string.more_than_amount), toast());
        submit(redeem, "0");
        assertEquals("最低赎回1.00元", toast());

        // Accepted under the second way; this order stays pending, so the balance moves only when
        // some later test settles orders.
        submit(redeem, "600");
        enterTraderPwd(redeem, "135790");
        Intent next = AppDriver.nextStarted();
        assertEquals(GzbResultAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isTransferOut", false));
        assertEquals("redeem 600", lastOrder());
    }

    /** The plan list's rows, once it has n of them. */
    private android.widget.ListView planRows(Activity plans, int n) {
        // The list is looked up again on every poll because the PullDownView may not exist yet;
        // only footers are taken off the adapter count, so headers would be counted as rows.
        java.util.function.Supplier<android.widget.ListView> rows = () -> plans.findViewById(R.id.view_regular_pulldown) == null ? null
                : ((com.lordavik.salary.view.PullDownView) plans.findViewById(R.id.view_regular_pulldown)).getListView();
        assertTrue(AppDriver.pumpUntil(() -> rows.get() != null && rows.get().getAdapter() != null
                && rows.get().getAdapter().getCount() - rows.get().getFooterViewsCount() == n, 100));
        return rows.get();
    }

    /** Saves the plan page through the trading-password dialog and confirms the server's tips. */
    private void savePlan(Activity plans, int button, String tips) throws Exception {
        // The save goes through the trading-password dialog; the server's tips must then appear in
        // a dialog that is closed with its OK button.
        click(plans, button);
        enterTraderPwd(plans, "135790");
        assertTrue(AppDriver.pumpUntil(() -> dialogShows(tips), 200));
        pressDialogButton(plans.getString(R.string.button_ok));
    }

    @Test
    public void planIsCreatedChangedAndDeleted() throws Exception {
        GzbAct gzb = openGzb();
        AppDriver.tap(gzb.findViewById(R.id.gzb_to_regular_lay));
        Activity plans = AppDriver.follow(AppDriver.nextStarted());
        assertTrue(plans instanceof RegularPlanAct);
        click(plans, R.id.feedback_add_lay);
        TextView bank = plans.findViewById(R.id.bank_item_name);
        // The bank row shows the stub's only card once the add page has loaded.
        assertTrue(AppDriver.pumpUntil(() -> bank != null && "招商银行".equals(bank.getText().toString()), 100));
        EditText amount = plans.findViewById(R.id.money_edit);
        click(plans, R.id.head_right_lay);
        assertEquals("每期最低100.00元", toast());
        amount.setText("500");
        click(plans, R.id.head_right_lay);
        assertEquals("请选择购买日期", toast());
        click(plans, R.id.select_time_lay);
        AppDriver.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv));
        // Confirming the date picker without moving it gives day 1.
        assertEquals("1日", ((TextView) plans.findViewById(R.id.select_time_tv)).getText().toString());
        amount.setText("3000000");
        click(plans, R.id.head_right_lay);
        // 3,000,000 is over the limit of 2,000,000 (200万).
        assertEquals("请输入<=200万的金额", toast());
        // None of the refused saves may reach the server.
        assertTrue(StubServer.state().asset.plans.isEmpty());

        amount.setText("500");
        savePlan(plans, R.id.head_right_lay, "定投计划已开通");
        // the next debit falls on the plan's day: the 1st coming (today, on a 1st)
        java.time.LocalDate today = java.time.LocalDate.now();
        // The stub sets the next debit to the coming day 1: today on the 1st of a month, otherwise
        // the 1st of next month in ISO form, for example the 15th of one month gives the 1st of
        // the next.
        assertEquals(today.getDayOfMonth() == 1 ? "今天" : today.plusMonths(1).withDayOfMonth(1).toString(),
                ((TextView) planRows(plans, 1).getChildAt(0).findViewById(R.id.regular_next_date_tv)).getText().toString());
        AppDriver.tap(planRows(plans, 1).getChildAt(0));
        AppDriver.pumpUntil(() -> false, 10);
        EditText changed = plans.findViewById(R.id.money_edit);
        // Tapping the row opens the edit form filled with the saved amount.
        assertEquals("500", changed.getText().toString());
        click(plans, R.id.head_right_lay);
        // Saving with nothing changed is refused with a local toast before any password dialog.
        assertEquals(plans.getString(R.string.regular_no_update_info), toast());
        changed.setText("800");
        savePlan(plans, R.id.head_right_lay, "定投计划已修改");
        // Waits for the list to reload before reading the changed amount from the server's plan.
        planRows(plans, 1);
        assertEquals("800", StubServer.state().asset.plans.values().iterator().next().get("amount").toString());

        AppDriver.tap(planRows(plans, 1).getChildAt(0));
        AppDriver.pumpUntil(() -> false, 10);
        savePlan(plans, R.id.lay_delete, plans.getString(R.string.regular_delete_succ_content));
        assertTrue(StubServer.state().asset.plans.isEmpty());
    }

    /** Opens a trade's detail page with the bean its records row passes (TransactionDetailAdapter). */
    private Activity openTradeDetail(String bean) throws Exception {
        // Builds the intent a records row would send, with the bean parsed from JSON by Gson, and
        // launches it directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GzbResultAct.class);
        intent.putExtra("class", com.lordavik.salary.module.gzb.fragment.FragmentTransactionDetail.class.getName());
        intent.putExtra("bean", new com.google.gson.Gson().fromJson(bean, com.lordavik.salary.parser.CofferDetailBean.class));
        return AppDriver.follow(intent);
    }

    @Test
    public void tradeDetailShowsFailedTradesLastStepAndOpensWithoutSteps() throws Exception {
        Activity failed = openTradeDetail("{\"succeeded\":false,\"items\":[{\"title\":\"买入申请已提交\",\"body\":\"100.00元\",\"icon\":\"success\"},"
                + "{\"title\":\"交易失败\",\"body\":\"银行卡余额不足\",\"icon\":\"failure\",\"present\":true}]}");
        // The failed trade's last step, marked present, must show its title and reason.
        assertTrue(shows(failed, "交易失败"));
        assertTrue(shows(failed, "银行卡余额不足"));
        Activity none = openTradeDetail("{\"succeeded\":true,\"items\":[]}");
        // Only checks that a page with no steps opens and has its layout.
        assertTrue(none.findViewById(R.id.trade_day_tv) != null);
    }

    @Test
    public void buyResultOpensWithoutSteps() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GzbResultAct.class);
        intent.putExtra("class", FragmentPaymentResult.class.getName());
        intent.putExtra("result", "购买成功");
        // A result with an empty step list must still open.
        intent.putExtra("resultdata", new com.google.gson.Gson().fromJson("{\"summaryTitle\":\"买入100.00元\",\"detail\":{\"items\":[]}}",
                com.lordavik.salary.bean.GzbResultBean.class));
        Activity result = AppDriver.follow(intent);
        assertTrue(result.findViewById(R.id.trade_day_tv) != null);
    }

    @Test
    public void planPageKeepsOneListWhenRecreated() {
        // After recreate, the FragmentManager holds the restored fragments plus any the new
        // instance adds; counting those in real_fragment_lay must give one list, not two.
        org.robolectric.android.controller.ActivityController<RegularPlanAct> c = org.robolectric.Robolectric.buildActivity(RegularPlanAct.class,
                new Intent(RuntimeEnvironment.getApplication(), RegularPlanAct.class)).setup();
        c.recreate();
        int lists = 0;
        for (android.support.v4.app.Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            lists += f.getId() == R.id.real_fragment_lay ? 1 : 0;
        }
        assertEquals(1, lists);
    }
}
