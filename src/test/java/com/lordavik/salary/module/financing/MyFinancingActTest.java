/*
 * Goes from the held-products list to a product's detail page and its redeem form, then drives the
 * amount submit and the password dialog. openRedeem returns the detail page once the form has
 * loaded, submit fills in the amount and presses submit, and confirm types into the latest dialog
 * and presses its OK button. Assertions read the custom toast text, the started result intent and
 * the stub's order list, with the trading password set to 135790 before each test.
 */
package com.lordavik.salary.module.financing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.financing.fragment.FragmentLcbRedeemResult;
import com.lordavik.salary.module.financing.fragment.FragmentLcbTransactionFIP;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.stub.ProfileRoutes;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My financing products, a product's detail and its redemption with the trading password. */
@RunWith(RobolectricTestRunner.class)
public class MyFinancingActTest {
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
        // The successful redeem types this password; other values take the refusal path.
        ProfileRoutes.setTraderPwd("135790");
    }

    /** FragmentMy's LCB row, the held product, its detail page and the redeem form it adds. */
    private Activity openRedeem() throws Exception {
        MyFinancingAct my = AppDriver.start(MyFinancingAct.class, new Intent(RuntimeEnvironment.getApplication(), MyFinancingAct.class));
        ListView rows = my.findViewById(R.id.lcb_content_view);
        // Data rows are the adapter count minus header and footer views, so a list with one
        // header, one footer and one product counts 1.
        assertTrue(AppDriver.pumpUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() >= 1, 100));
        // The first data row comes right after the header views, so its child index equals the
        // header count while the list is at the top.
        AppDriver.tap(rows.getChildAt(rows.getHeaderViewsCount()));
        Intent next = AppDriver.nextStarted();
        // The detail page is a fragment host whose "class" extra names FragmentLcbTransactionFIP;
        // it is checked before the intent is followed.
        assertEquals(FragmentLcbTransactionFIP.class.getName(), next.getStringExtra("class"));
        Activity detail = AppDriver.follow(next);
        View redeem = detail.findViewById(R.id.lcb_transaction_bottom_btn);
        // The redeem button becomes visible only after the detail has loaded, so it is polled for
        // before the tap.
        assertTrue(AppDriver.pumpUntil(() -> redeem.getVisibility() == View.VISIBLE, 100));
        AppDriver.tap(redeem);
        // the form shows once the redeem preparation has loaded (its placeholder is the hint)
        assertTrue(AppDriver.pumpUntil(() -> detail.findViewById(R.id.transfer_out_money) != null
                && "最低赎回100份".equals(String.valueOf(((EditText) detail.findViewById(R.id.transfer_out_money)).getHint())), 100));
        return detail;
    }

    private void submit(Activity page, String amount) {
        ((EditText) page.findViewById(R.id.transfer_out_money)).setText(amount);
        AppDriver.tap(page.findViewById(R.id.transfer_out_submit));
    }

    /** Types the password into the redeem dialog and confirms. */
    private void confirm(String pwd) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The OK button's width stays 0 until the dialog is laid out, so the wait makes sure the
        // tap lands on a measured view.
        assertTrue(AppDriver.pumpUntil(() -> d.findViewById(R.id.check_password_ok).getWidth() > 0, 50));
        ((EditText) d.findViewById(R.id.check_password_edit)).setText(pwd);
        AppDriver.tap(d.findViewById(R.id.check_password_ok));
    }

    private String toast() {
        // Reads the custom toast's own text view and drops its line breaks, so messages compare as
        // single strings.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString().replace("\n", "");
    }

    @Test
    public void redeemGoesToPendingResult() throws Exception {
        Activity page = openRedeem();
        submit(page, "500");
        confirm("135790");
        Intent next = AppDriver.nextStarted();
        assertEquals(GzbResultAct.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentLcbRedeemResult.class.getName(), next.getStringExtra("class"));
        assertEquals("lcb redeem 500", com.lordavik.salary.module.gzb.GzbActTest.lastOrder());
        Activity result = AppDriver.follow(next);
        assertEquals("处理中", ((TextView) result.findViewById(R.id.trade_info_tv)).getText().toString());
    }

    @Test
    public void redeemRefusesWrongAmountsAndPassword() throws Exception {
        // The order count is read first; every refusal below must leave it unchanged.
        int orders = StubServer.state().asset.orders.size();
        Activity page = openRedeem();
        submit(page, "");
        assertEquals("请输入赎回金额", toast());
        submit(page, "50");
        // 50 is under the minimum of 100 shares.
        assertEquals("最小赎回份额为100", toast());
        submit(page, "3000");
        // 3000 is over the 2000 shares held, while 500 falls inside 100 to 2000 and goes on to the
        // password dialog.
        assertEquals("持有份额为2000", toast());
        submit(page, "500");
        confirm("123");
        // A three-character password gets the regist_password_alert toast, and the next confirm
        // works on the latest dialog again.
        assertEquals(page.getString(R.string.regist_password_alert), toast());
        confirm("000000");
        // After 000000 the latest showing dialog no longer has a password field, so a different
        // dialog has taken its place.
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.check_password_edit) == null
                && ShadowDialog.getLatestDialog().isShowing(), 100));
        assertEquals(orders, StubServer.state().asset.orders.size());
    }
}
