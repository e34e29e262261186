/*
 * Opens MyInvoiceOrderDetailActivity as the invoice screen does to pay, then sends a WeChat pay
 * reply through the SDK's MMessageActV2 channel and launches the WXPayEntryActivity start that
 * results. An ERR_OK reply must start OrderStateAct with the same order bean. A cancelled reply
 * must start nothing and leave the waiting order screen open.
 */
package com.lordavik.salary.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.WeixinPayBaseBean;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.module.user.invoice.MyInvoiceOrderDetailActivity;
import com.lordavik.salary.stub.StubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** WeChat's pay reply reaches the order screen that waits for it. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** The order screen as the invoice screen opens it to pay. */
    private Activity waitingScreen(Application app) {
        // Order number INV-1 is what the paid test later expects back in OrderStateAct's
        // orderBean; "startpay" marks the screen as waiting for a payment reply.
        WeixinPayBaseBean bean = new WeixinPayBaseBean();
        bean.setOrderNo("INV-1");
        bean.setPayType(1);
        bean.setStyleType(3);
        bean.setCancelTime(900);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", bean);
        bundle.putBoolean("startpay", true);
        // The invoice screen that opens this one has just paused; that is when the gesture lock's minute starts.
        SalaryApplication.getInstance().setStartTime(System.currentTimeMillis());
        Intent intent = new Intent(app, MyInvoiceOrderDetailActivity.class).putExtras(bundle).putExtra("order_no", "INV-1");
        return AppDriver.start(MyInvoiceOrderDetailActivity.class, intent);
    }

    /** Sends the reply as WeChat does: the SDK's message channel with the reply's bundle, and WeChat's token. */
    private void reply(Application app, int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "prepay-1";
        Bundle bundle = new Bundle();
        // Writes the reply's fields into the bundle that travels with the message.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send only records a start of WXPayEntryActivity. The test adds the token extra to that
        // intent before following it, so the entry activity runs with it.
        MMessageActV2.send(app, args);
        AppDriver.follow(AppDriver.nextStarted().putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
    }

    @Test
    public void paidReplyOpensOrderState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitingScreen(app);
        // A successful reply moves on to the order state screen.
        reply(app, BaseResp.ErrCode.ERR_OK);
        Intent next = AppDriver.nextStarted();
        assertEquals(OrderStateAct.class.getName(), next.getComponent().getClassName());
        assertEquals("INV-1", ((WeixinPayBaseBean) next.getSerializableExtra("orderBean")).getOrderNo());
    }

    @Test
    public void cancelledReplyKeepsTheOrderScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity waiting = waitingScreen(app);
        // A cancelled reply starts no screen and does not finish the waiting one.
        reply(app, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertNull(AppDriver.nextStarted());
        assertFalse(waiting.isFinishing());
    }
}
