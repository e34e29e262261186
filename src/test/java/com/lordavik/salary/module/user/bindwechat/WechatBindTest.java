package com.lordavik.salary.module.user.bindwechat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.home.MainAct;
import com.lordavik.salary.stub.StubServer;
import com.lordavik.salary.stub.StubState;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bind WeChat from the prompt after sign-in; WeChat's sign-in reply reaches wxapi.WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WechatBindTest {
    @BeforeClass
    public static void server() throws Exception {
        // The stub server starts once for the class, and its address is published under
        // salary.api.base before any test runs.
        System.setProperty("salary.api.base", StubServer.start());
    }

    /** WeChat answers the sign-in request the way its SDK sends replies to the app; the app's reply screen takes it. */
    public static void replyAsWechat(Application app) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        resp.state = "salary";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The reply is addressed to the app's own package and its wxapi.WXEntryActivity, the class
        // the WeChat SDK sends replies to.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        // send starts that activity rather than delivering to it, so the intent is picked up from
        // the started list and run by follow.
        MMessageActV2.send(app, args);
        // WeChat marks its replies with this token
        AppDriver.follow(AppDriver.nextStarted().putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
    }

    @Test
    public void wechatReplyBindsThenHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
        // Sign-in comes first because the prompt is only shown to a signed-in user.
        Activity prompt = AppDriver.start(WechatPromptAct.class, new Intent(app, WechatPromptAct.class));
        // no WeChat on this device: the prompt says so and asks nothing of WeChat
        AppDriver.tap(prompt.findViewById(R.id.wechat_binding_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing started means no request was handed to WeChat.
        assertNull(AppDriver.nextStarted());

        replyAsWechat(app);
        // A bound reply ends on the home screen, and the stub server holds a WeChat name for the
        // seed phone.
        assertEquals(MainAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        assertTrue(StubServer.state().wechatNames.containsKey(StubState.SEED_PHONE));
    }
}
