/*
 * Shows TraderPwdFragmentDialog on a bare FragmentActivity the way the fund screens do and records
 * each listener callback by name. A wrong password must close the dialog and show a warning whose
 * confirm button yields only reInput. The same dialog instance, shown again with the right
 * password, must yield a token carrying the business string given to its constructor.
 */
package com.lordavik.salary.view.traderpwd;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.TraderPwdTokenBean;
import com.lordavik.salary.stub.ProfileRoutes;
import com.lordavik.salary.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The trade password dialog as the fund screens show it; a wrong password refused, the right one gives a token. */
@RunWith(RobolectricTestRunner.class)
public class TraderPwdFragmentDialogTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Test
    public void wrongPasswordRefusedRightOneGivesToken() {
        AppDriver.signIn();
        ProfileRoutes.setTraderPwd("123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> heard = new ArrayList<String>();
        // The business string given here must come back from the token bean's getBusiness.
        final TraderPwdFragmentDialog dialog = new TraderPwdFragmentDialog("fund:buy");
        dialog.setListener(new PasswordDialogListener() {
            public void onInputCompleted(CharSequence text) { }
            public void onCancel() { }
            public void onForgetPassword() { heard.add("forget"); }
            public void onPasswordCorrectly(TraderPwdTokenBean tokenBean) { heard.add("token " + tokenBean.getBusiness()); }
            public void reInput() { heard.add("reInput"); }
        });

        dialog.show(host.getSupportFragmentManager(), "TraderPwdFragmentDialog");
        // Pumps so the dialog's view exists before its input is found.
        AppDriver.pumpUntil(() -> false, 20);
        ((EditText) dialog.getView().findViewById(R.id.trader_pwd_input_view)).setText("111111");
        // After a wrong password the fragment is no longer added and a warning dialog is showing;
        // up to 200 rounds are allowed.
        assertTrue(AppDriver.pumpUntil(() -> !dialog.isAdded() && ShadowDialog.getLatestDialog().isShowing(), 200));
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.warn_confirm));
        assertEquals("[reInput]", heard.toString());

        heard.clear();
        // The same instance is shown again, so the listener set above still applies.
        dialog.show(host.getSupportFragmentManager(), "TraderPwdFragmentDialog");
        AppDriver.pumpUntil(() -> false, 20);
        ((EditText) dialog.getView().findViewById(R.id.trader_pwd_input_view)).setText("123456");
        assertTrue(AppDriver.pumpUntil(() -> !heard.isEmpty(), 200));
        assertEquals("[token fund:buy]", heard.toString());
    }
}
