package com.lordavik.salary.module.user.invoice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.stub.InvoiceRoutes;
import com.lordavik.salary.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1-H3: invoice titles, requesting an invoice, invoice records, from the "my invoice" screen. */
@RunWith(RobolectricTestRunner.class)
public class MyInvoiceActivityTest {
    private Application app;

    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        AppDriver.signIn();
    }

    /** MyInvoiceActivity started as MyInfoAct.openInvoicePage starts it; clicks one of its rows. */
    private Intent fromMyInvoice(int row) {
        MyInvoiceActivity my = AppDriver.start(MyInvoiceActivity.class, new Intent(app, MyInvoiceActivity.class));
        my.findViewById(row).performClick();
        return AppDriver.nextStarted();
    }

    private static int calls(String call) {
        int n = 0;
        for (String c : StubServer.state().calls.toArray(new String[0])) {
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    private static View row(Activity a, int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
        AppDriver.pumpUntil(() -> list.getAdapter().getCount() > position, 100);
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** Text of the app's toast (CustomToast: one toast whose own view holds the text) */
    private static String toast() {
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void save(Activity edit, String call) {
        int before = calls(call);
        edit.findViewById(R.id.head_over_btn).performClick();
        AppDriver.pumpUntil(() -> calls(call) > before && edit.isFinishing(), 100);
    }

    @Test
    public void h1_addEditDeleteTitle_emptyTitleOrTaxNumberRefused() throws Exception {
        Intent toList = fromMyInvoice(R.id.linear_invoice_manager);
        ActivityController<InvoiceActivity> list = Robolectric.buildActivity(InvoiceActivity.class, toList).setup();
        row(list.get(), R.id.lv_myorder, 0);

        list.get().findViewById(R.id.tv_invoice_add).performClick();
        Activity edit = AppDriver.follow(AppDriver.nextStarted());
        int before = StubServer.state().calls.size();
        edit.findViewById(R.id.head_over_btn).performClick();
        assertEquals("请输入发票抬头", toast());

        // choose the special invoice type
        edit.findViewById(R.id.relative_invoice_type).performClick();
        Intent toType = AppDriver.nextStarted();
        Activity type = AppDriver.follow(toType);
        row(type, R.id.lv_invoice_content, 1).performClick();
        assertTrue(type.isFinishing());
        shadowOf(edit).receiveResult(toType, Activity.RESULT_OK, shadowOf(type).getResultIntent());
        set(edit, R.id.et_invoice_title, "示例科技有限公司");
        edit.findViewById(R.id.head_over_btn).performClick();
        assertEquals("请输入纳税识别号", toast());
        assertEquals(before, StubServer.state().calls.size());

        set(edit, R.id.et_invoice_identification, "91110000123456789X");
        set(edit, R.id.et_invoice_address, "北京市朝阳区建国路1号");
        set(edit, R.id.et_invoice_mobile, "010-12345678");
        set(edit, R.id.et_invoice_bankname, "招商银行");
        set(edit, R.id.et_invoice_bankcard, "6222020200112233");
        save(edit, "POST /api2/invoice/title");
        JSONObject added = InvoiceRoutes.titles().get(InvoiceRoutes.titles().size() - 1);
        assertEquals(2, added.getInt("type"));
        assertEquals("91110000123456789X", added.getString("identification"));

        // back on the list, edit the new title
        list.pause().resume();
        row(list.get(), R.id.lv_myorder, InvoiceRoutes.titles().size() - 1).findViewById(R.id.linear_edit).performClick();
        edit = AppDriver.follow(AppDriver.nextStarted());
        set(edit, R.id.et_invoice_title, "示例科技股份有限公司");
        save(edit, "PUT /api2/invoice/title/" + added.getLong("id"));
        assertEquals("示例科技股份有限公司", InvoiceRoutes.title(added.getLong("id")).getString("title"));

        // and delete it
        list.pause().resume();
        row(list.get(), R.id.lv_myorder, InvoiceRoutes.titles().size() - 1).findViewById(R.id.linear_edit).performClick();
        edit = AppDriver.follow(AppDriver.nextStarted());
        edit.findViewById(R.id.tv_invoice_del).performClick();
        clickButton(ShadowDialog.getLatestDialog(), "确认删除");
        Activity deleting = edit;
        AppDriver.pumpUntil(deleting::isFinishing, 100);
        assertNull(InvoiceRoutes.title(added.getLong("id")));
    }

    private static void clickButton(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                v.performClick();
            }
        }
    }
}
