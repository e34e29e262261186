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
import com.lordavik.salary.module.gzb.fragment.FragmentPaymentResult;
import com.lordavik.salary.stub.AssetRoutes;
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
        AssetRoutes.setTraderPwd("135790");
    }

    /** Opens the page a GzbAct button leads to (FragmentContainerAct with the fragment's class). */
    private Activity press(GzbAct gzb, int button, Class<?> fragment) throws Exception {
        gzb.findViewById(button).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(fragment.getName(), next.getStringExtra("class"));
        return AppDriver.follow(next);
    }

    /** Types the trading password into the dialog the trade opened. */
    private void enterTraderPwd(Activity page, String pwd) {
        assertTrue(AppDriver.pumpUntil(() -> ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("TraderPwdFragmentDialog") != null, 50));
        View dialog = ((android.support.v4.app.DialogFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("TraderPwdFragmentDialog")).getView();
        ((EditText) dialog.findViewById(R.id.trader_pwd_input_view)).setText(pwd);
    }

    /** Whether the latest dialog is showing a text view with this text. */
    private boolean dialogShows(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
    }

    private boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Text of the app's CustomToast (one Toast whose view is reused). */
    private String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString();
    }

    /** Types an amount and confirms (the page takes one click per 800 ms of wall time). */
    private void submit(Activity page, String amount) throws InterruptedException {
        ((EditText) page.findViewById(R.id.transfer_out_money)).setText(amount);
        Thread.sleep(850);
        page.findViewById(R.id.transfer_out_submit).performClick();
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

    @Test
    public void buyGoesThroughTraderPwdToPendingResult() throws Exception {
        Activity buy = press(openGzb(), R.id.gzb_buy_tv, FragmentGzbBuy.class);
        assertTrue(AppDriver.pumpUntil(() -> buy.findViewById(R.id.gzb_buy_lay).getVisibility() == View.VISIBLE, 100));
        submit(buy, "100");
        enterTraderPwd(buy, "135790");
        Intent next = AppDriver.nextStarted();
        assertEquals(GzbResultAct.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentPaymentResult.class.getName(), next.getStringExtra("class"));
        assertTrue(StubServer.state().asset.orders.contains("buy 100"));
        Activity result = AppDriver.follow(next);
        assertEquals("状态", ((TextView) result.findViewById(R.id.trade_day_tv)).getText().toString());
        assertEquals("处理中", ((TextView) result.findViewById(R.id.trade_info_tv)).getText().toString());
    }

    @Test
    public void buyRefusesEmptySmallHugeAmountsAndWrongTraderPwd() throws Exception {
        int orders = StubServer.state().asset.orders.size();
        Activity buy = press(openGzb(), R.id.gzb_buy_tv, FragmentGzbBuy.class);
        assertTrue(AppDriver.pumpUntil(() -> buy.findViewById(R.id.gzb_buy_lay).getVisibility() == View.VISIBLE, 100));
        submit(buy, "");
        assertEquals("请输入购买金额", toast());
        submit(buy, "0.5");
        assertEquals("最低买入1.00元", toast());
        // 1亿及以上：去掉最后一位
        ((EditText) buy.findViewById(R.id.transfer_out_money)).setText("100000000");
        assertEquals("10000000", ((EditText) buy.findViewById(R.id.transfer_out_money)).getText().toString());
        assertEquals(orders, StubServer.state().asset.orders.size());

        submit(buy, "100");
        enterTraderPwd(buy, "000000");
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
        assertEquals(redeem.getString(R.string.tx_gzb_more_than_real), toast());
        Thread.sleep(850);
        redeem.findViewById(R.id.redeem_second_lay).performClick();
        submit(redeem, "1000.01");
        assertEquals(redeem.getString(R.string.more_than_amount), toast());
        submit(redeem, "0");
        assertEquals("最低赎回1.00元", toast());

        submit(redeem, "600");
        enterTraderPwd(redeem, "135790");
        Intent next = AppDriver.nextStarted();
        assertEquals(GzbResultAct.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isTransferOut", false));
        assertTrue(StubServer.state().asset.orders.contains("redeem 600"));
    }
}
