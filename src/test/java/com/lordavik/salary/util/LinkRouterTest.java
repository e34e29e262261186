package com.lordavik.salary.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.config.RouteTarget;
import com.lordavik.salary.module.gzb.GzbAct;
import com.lordavik.salary.module.user.MyInfoAct;
import com.lordavik.salary.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Links of the form hnczb://native?url=CODE open the screen the code names; an unknown code asks to update the app. */
@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Test
    public void nativeCodeOpensItsScreenAndUnknownAsksForUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
        Activity shown = AppDriver.start(MyInfoAct.class, new Intent(app, MyInfoAct.class));

        // The code is taken from RouteTarget rather than written out, so the link stays matched to
        // the enum.
        LinkRouter.routeUrl(shown, "hnczb://native?url=" + RouteTarget.NATIVE_C.getCode(), false);
        assertEquals(GzbAct.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        LinkRouter.routeUrl(shown, "hnczb://native?url=native_unknown_code", false);
        assertNull(AppDriver.nextStarted());
        // The dialog is matched on containing the resource string, not on equality, so extra text
        // around it still passes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_info)).getText()
                .toString().contains(app.getString(R.string.dialog_no_scheme)));
    }
}
