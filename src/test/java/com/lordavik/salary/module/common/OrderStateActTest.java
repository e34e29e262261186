/*
 * Opens the insurance order result screen as it is reached after WeChat pay, and checks what it
 * shows once StubServer answers. The open helper packs a WeixinPayBaseBean into the orderBean
 * extra. A paid order must show its policy number and the success title. An unpaid one must raise
 * a dialog and never ask for the policy number.
 */
package com.lordavik.salary.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.stub.HomeRoutes;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The result screen after paying an insurance order asks the stand-in for the result and the policy number. */
@RunWith(RobolectricTestRunner.class)
public class OrderStateActTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        AppDriver.signIn();
    }

    /** As MyInsuranceOrderDetailAct opens it after WeChat pay. */
    private OrderStateAct open(String orderNo) {
        // Only the order number varies between tests. The amount and style type 2 are fixed values
        // the screen reads from the bean.
        WeixinPayBaseBean order = new WeixinPayBaseBean();
        order.setOrderNo(orderNo);
        order.setPayAmount("99.00");
        order.setStyleType(2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStateAct.class).putExtras(bundle);
        return AppDriver.start(OrderStateAct.class, intent);
    }

    @Test
    public void paidOrderShowsPolicyNumber() {
        // The order is marked paid before the screen opens, so the very first result query already
        // sees it paid.
        HomeRoutes.markPaid("INS1002");
        OrderStateAct screen = open("INS1002");
        TextView policy = (TextView) screen.findViewById(R.id.pay_des_tv);
        // The policy number arrives in a second request, so the test waits for the expected
        // "PINS1002" rather than reading it at once.
        assertTrue(AppDriver.pumpUntil(() -> "PINS1002".equals(policy.getText().toString()), 100));
        assertEquals("投保成功", ((TextView) screen.findViewById(R.id.pay_result_tv)).getText().toString());
    }

    @Test
    public void unpaidOrderIsRefused() {
        OrderStateAct screen = open("INS1001");
        // For an unpaid order the screen shows a dialog, so the test waits until the latest dialog
        // exists and is showing.
        assertTrue(AppDriver.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 100));
        assertTrue(StubServer.state().calls.contains("GET /api2/insurance/order/INS1001/result"));
        // After a refused result the policy-number request is never made, and the label never
        // shows a policy number.
        assertFalse(StubServer.state().calls.contains("GET /api2/insurance/insuranceNo/INS1001"));
        assertFalse("PINS1001".equals(((TextView) screen.findViewById(R.id.pay_des_tv)).getText().toString()));
    }
}
