/*
 * Walks the invoice flows reached from MyInvoiceActivity under Robolectric, against StubServer and
 * its InvoiceRoutes data. The flows are: managing invoice titles, requesting an invoice for
 * selected goods with the postage paid through WeChat, and browsing records, their details and
 * delivery. Each test starts from one row of MyInvoiceActivity through fromMyInvoice, then follows
 * the started intents screen by screen with AppDriver. Results are read back from InvoiceRoutes or
 * from the server's call log, and calls() counts requests before and after a tap. Screens that
 * must pick up a child screen's outcome are built with ActivityController, so that
 * pause().resume() can refresh them.
 */
package com.lordavik.salary.module.user.invoice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.holder.IntHolder;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.stub.InvoiceRoutes;
import com.lordavik.salary.stub.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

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

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invoice titles, requesting an invoice, invoice records, from the "my invoice" screen. */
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
        // Starts a fresh MyInvoiceActivity on each call and returns the intent the tapped row
        // starts, without starting it. Callers either follow that intent or build the activity
        // from it themselves.
        MyInvoiceActivity my = AppDriver.start(MyInvoiceActivity.class, new Intent(app, MyInvoiceActivity.class));
        AppDriver.tap(my.findViewById(row));
        return AppDriver.nextStarted();
    }

    private static int calls(String call) {
        int n = 0;
        // Counts over an array copy of the log, so entries the server adds while the loop runs do
        // not affect the iteration.
        for (String c : StubServer.state().calls.toArray(new String[0])) {
            // Only exact matches count. For example, with a log of "POST /x", "GET /x", "POST /x"
            // and call "POST /x", the result is 2.
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    /** The row the list shows at an adapter position (header rows not counted). */
    private static View row(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // getChildAt indexes the visible children, headers included. The adapter position is
        // therefore shifted by the header count and then by the first visible position. For
        // example, position 0 with one header and nothing scrolled gives child 1.
        int at = position + list.getHeaderViewsCount();
        // Waits, up to a limit of 100, until an adapter is set and that row is laid out. If it
        // never is, null comes back and the caller fails when it uses the row.
        AppDriver.pumpUntil(() -> list.getAdapter() != null && list.getChildAt(at - list.getFirstVisiblePosition()) != null, 100);
        return list.getChildAt(at - list.getFirstVisiblePosition());
    }

    /** WeChat, signed as WeChat, is on the phone with its pay screen; the pay screens check for it. */
    private static void weChat() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Reads the signature the SDK compares WeChat against from the SDK's own private field,
        // using reflection. The installed package then carries exactly that signature.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The pay request the app handed to WeChat (the SDK starts WeChat's pay screen with it). */
    private static PayReq payRequest() {
        Intent toWeChat = AppDriver.nextStarted();
        // Compares package names instead of calling getComponent straight away. A missing intent
        // then fails this assertion rather than throwing a NullPointerException on the next line.
        assertEquals("com.tencent.mm", toWeChat == null ? null : toWeChat.getComponent().getPackageName());
        PayReq req = new PayReq();
        // Rebuilds the request from the intent's extras, using the SDK's own bundle reader.
        req.fromBundle(toWeChat.getExtras());
        return req;
    }

    /** Text of the app's toast (CustomToast: one toast whose own view holds the text) */
    private static String toast() {
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText().toString();
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void save(Activity edit, String call) {
        // The count is taken before the tap. The wait then needs both one more such call and a
        // finishing editor, so a save that only closes the screen, or only sends the request, does
        // not get through. The wait itself asserts nothing, so callers check the stored data
        // afterwards.
        int before = calls(call);
        AppDriver.tap(edit.findViewById(R.id.head_over_btn));
        AppDriver.pumpUntil(() -> calls(call) > before && edit.isFinishing(), 100);
    }

    @Test
    public void addEditDeleteTitle_emptyTitleOrTaxNumberRefused() throws Exception {
        Intent toList = fromMyInvoice(R.id.linear_invoice_manager);
        // Built with a controller rather than followed, so the list can later be paused and
        // resumed to reload after the editor saves.
        ActivityController<InvoiceActivity> list = Robolectric.buildActivity(InvoiceActivity.class, toList).setup();
        // Waits for row 0 so the list has loaded before anything is added.
        row(list.get(), R.id.lv_myorder, 0);

        AppDriver.tap(list.get().findViewById(R.id.tv_invoice_add));
        Activity edit = AppDriver.follow(AppDriver.nextStarted());
        // This call count must be unchanged after both refused taps below, which shows that
        // neither refusal reached the server.
        int before = StubServer.state().calls.size();
        AppDriver.tap(edit.findViewById(R.id.head_over_btn));
        // With every field empty, the message asking for the title is the one shown.
        assertEquals("请输入发票抬头", toast());

        // choose the special invoice type
        AppDriver.tap(edit.findViewById(R.id.relative_invoice_type));
        Intent toType = AppDriver.nextStarted();
        Activity type = AppDriver.follow(toType);
        // Row 1 of the type list is the special type, which is why the saved title later has type
        // 2.
        AppDriver.tap(row(type, R.id.lv_invoice_content, 1));
        assertTrue(type.isFinishing());
        // Robolectric does not deliver the picker's result by itself. The result is handed to the
        // editor by hand, using the request intent, RESULT_OK and the intent the picker set.
        shadowOf(edit).receiveResult(toType, Activity.RESULT_OK, shadowOf(type).getResultIntent());
        set(edit, R.id.et_invoice_title, "示例科技有限公司");
        AppDriver.tap(edit.findViewById(R.id.head_over_btn));
        // Once the special type is chosen and a title is given, the tax identification number is
        // the next field required.
        assertEquals("请输入纳税识别号", toast());
        assertEquals(before, StubServer.state().calls.size());

        set(edit, R.id.et_invoice_identification, "91110000123456789X");
        set(edit, R.id.et_invoice_address, "北京市朝阳区建国路1号");
        set(edit, R.id.et_invoice_mobile, "010-12345678");
        set(edit, R.id.et_invoice_bankname, "招商银行");
        set(edit, R.id.et_invoice_bankcard, "6222020200112233");
        save(edit, "POST /api2/invoice/title");
        // The newest title is the last entry in InvoiceRoutes' list.
        JSONObject added = InvoiceRoutes.titles().get(InvoiceRoutes.titles().size() - 1);
        assertEquals(2, added.getInt("type"));
        assertEquals("91110000123456789X", added.getString("identification"));

        // back on the list, edit the new title
        list.pause().resume();
        // The linear_edit area of the last row opens the editor for the title just added.
        AppDriver.tap(row(list.get(), R.id.lv_myorder, InvoiceRoutes.titles().size() - 1).findViewById(R.id.linear_edit));
        edit = AppDriver.follow(AppDriver.nextStarted());
        set(edit, R.id.et_invoice_title, "示例科技股份有限公司");
        // The change is saved with a PUT to the title's own id path, and the stored title then
        // carries the new name.
        save(edit, "PUT /api2/invoice/title/" + added.getLong("id"));
        assertEquals("示例科技股份有限公司", InvoiceRoutes.title(added.getLong("id")).getString("title"));

        // and delete it
        list.pause().resume();
        AppDriver.tap(row(list.get(), R.id.lv_myorder, InvoiceRoutes.titles().size() - 1).findViewById(R.id.linear_edit));
        edit = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.tap(edit.findViewById(R.id.tv_invoice_del));
        // The title is deleted only after the confirm dialog's button is pressed. The editor then
        // finishes and InvoiceRoutes no longer has the title.
        clickButton(ShadowDialog.getLatestDialog(), "确认删除");
        AppDriver.pumpUntil(edit::isFinishing, 100);
        assertNull(InvoiceRoutes.title(added.getLong("id")));
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    @Test
    public void requestInvoice_addressFromAddressAct_postageToWeChatUnpaidUntilPaid() throws Exception {
        weChat();
        // The get-invoice row leads to a list of companies. Tapping the first company shows its
        // goods.
        Activity companies = AppDriver.follow(fromMyInvoice(R.id.linear_get_invoice));
        AppDriver.tap(row(companies, R.id.hflv_myorder, 0));
        Activity goods = AppDriver.follow(AppDriver.nextStarted());
        CheckBox all = (CheckBox) goods.findViewById(R.id.cb_select_all);
        AppDriver.tap(all);
        // Selecting all the goods brings the total to 80.00, the same amount the record's detail
        // shows later.
        AppDriver.pumpUntil(() -> text(goods, R.id.tv_info_total).contains("80.00"), 50);
        AppDriver.tap(goods.findViewById(R.id.btn_invoice_next));
        // Built with a controller so the issue screen can be paused and resumed after the address
        // and title pickers finish.
        ActivityController<InvoiceIssueActivity> issue = Robolectric.buildActivity(InvoiceIssueActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.pumpUntil(() -> text(issue.get(), R.id.tv_address_name).length() > 0, 100);
        // The default address, 张三, is filled in once the screen has loaded.
        assertEquals("张三", text(issue.get(), R.id.tv_address_name));

        // another delivery address, picked in the address list
        AppDriver.tap(issue.get().findViewById(R.id.linear_address_default));
        Activity addresses = AppDriver.follow(AppDriver.nextStarted());
        // Row 1 of the address list, 李四, is picked through its select area, which also finishes
        // the list.
        AppDriver.tap(row(addresses, R.id.list, 1).findViewById(R.id.address_select_lay));
        assertTrue(addresses.isFinishing());
        // The picked address reaches the issue screen only when it resumes, so it is paused and
        // resumed before the name is read.
        issue.pause().resume();
        assertEquals("李四", text(issue.get(), R.id.tv_address_name));

        // no invoice title chosen yet: refused on the screen
        int before = calls("POST /api2/invoice/record");
        AppDriver.tap(issue.get().findViewById(R.id.tv_life_order_bottom));
        assertEquals("请选择发票信息", toast());
        assertEquals(before, calls("POST /api2/invoice/record"));

        AppDriver.tap(issue.get().findViewById(R.id.relative_info));
        Activity titles = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.tap(row(titles, R.id.lv_myorder, 0));
        assertTrue(titles.isFinishing());
        issue.pause().resume();
        // The first title's name, 张三, now shows as the chosen invoice info.
        assertEquals("张三", text(issue.get(), R.id.tv_invoice_info));
        AppDriver.tap(issue.get().findViewById(R.id.tv_life_order_bottom));
        AppDriver.pumpUntil(() -> calls("POST /api2/invoice/record") > before, 100);
        // The number of the record just posted is the last entry in recordNos.
        String no = InvoiceRoutes.recordNos().get(InvoiceRoutes.recordNos().size() - 1);

        // the postage goes to WeChat from the order detail, unpaid until the payment is made
        Activity detail = AppDriver.follow(AppDriver.nextStarted());
        PayReq req = payRequest();
        // The prepay id is "wx" followed by the record number, which ties this payment to the
        // record just made.
        assertEquals("wx" + no, req.prepayId);
        assertEquals("1900000109", req.partnerId);
        AppDriver.pumpUntil(() -> text(detail, R.id.tv_statusTip).length() > 0, 100);
        assertEquals("待支付邮费", text(detail, R.id.tv_statusTip));
        // the record keeps the amount as money
        View amount = ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.linear_auto_content)).getChildAt(0)).getChildAt(1);
        assertEquals("开票金额", text(amount.findViewById(R.id.tv_row_key)));
        assertEquals("80.00", text(amount.findViewById(R.id.tv_row_value)));

        // Marked paid before the result is posted, so anything the app asks the server after the
        // result sees a paid record.
        InvoiceRoutes.markPaid(no);
        // The app receives WeChat's pay result as an IntHolder on the default EventBus. Posting
        // ERR_OK here acts as a successful payment reaching the app, and OrderStateAct is started.
        EventBus.getDefault().post(new IntHolder(BaseResp.ErrCode.ERR_OK));
        Intent toState = AppDriver.nextStarted();
        assertEquals(OrderStateAct.class.getName(), toState.getComponent().getClassName());
        AppDriver.follow(toState);
        // The state screen asks the server for the record's result.
        assertTrue(AppDriver.pumpUntil(() -> calls("GET /api2/invoice/record/result") > 0, 100));
    }

    @Test
    public void normalTitleEditedFromTheRequest_staysNormal() throws Exception {
        Activity companies = AppDriver.follow(fromMyInvoice(R.id.linear_get_invoice));
        AppDriver.tap(row(companies, R.id.hflv_myorder, 0));
        Activity goods = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.tap(goods.findViewById(R.id.cb_select_all));
        AppDriver.pumpUntil(() -> text(goods, R.id.tv_info_total).contains("80.00"), 50);
        AppDriver.tap(goods.findViewById(R.id.btn_invoice_next));
        ActivityController<InvoiceIssueActivity> issue = Robolectric.buildActivity(InvoiceIssueActivity.class, AppDriver.nextStarted()).setup();
        AppDriver.pumpUntil(() -> text(issue.get(), R.id.tv_address_name).length() > 0, 100);

        // the normal title 张三, edited from the title list and saved unchanged
        AppDriver.tap(issue.get().findViewById(R.id.relative_info));
        Activity titles = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.tap(row(titles, R.id.lv_myorder, 0).findViewById(R.id.linear_edit));
        Activity edit = AppDriver.follow(AppDriver.nextStarted());
        // The seeded normal title has id 1. Saving it with no changes sends a PUT for that id.
        save(edit, "PUT /api2/invoice/title/1");
        issue.pause().resume();
        assertEquals("张三", text(issue.get(), R.id.tv_invoice_info));
        // After the save, the type icon still shows the iconfont_pupiao string.
        assertEquals(app.getString(R.string.iconfont_pupiao), text(issue.get(), R.id.ifv_type));
    }

    @Test
    public void recordsDetailsDelivery_unpaidOnePaidWithWeChatOrCancelled() throws Exception {
        // INV0001 is marked paid before the records load, so its row shows as sent while the
        // second record still awaits postage.
        InvoiceRoutes.markPaid("INV0001");
        Activity records = AppDriver.follow(fromMyInvoice(R.id.linear_invoice_record));
        View first = row(records, R.id.hflv_myorder, 0);
        assertEquals("发票已寄出", text(first.findViewById(R.id.tv_status)));
        AppDriver.tap(first);
        Activity detail = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.pumpUntil(() -> text(detail, R.id.tv_statusTip).length() > 0, 100);
        assertEquals("申请编号：INV0001", text(detail, R.id.tv_ordernum));

        // the invoice item opens its details
        ViewGroup table = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.linear_auto_content)).getChildAt(0);
        AppDriver.tap(table.getChildAt(0));
        Activity info = AppDriver.follow(AppDriver.nextStarted());
        ArrayList<View> found = new ArrayList<>();
        info.findViewById(R.id.linear_auto_content).findViewsWithText(found, "发票抬头", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // the delivery record
        AppDriver.tap(detail.findViewById(R.id.linear_express));
        Activity express = AppDriver.follow(AppDriver.nextStarted());
        // The delivery screen asks the server for the record's express data by its number.
        AppDriver.pumpUntil(() -> calls("GET /api2/order/express/INV0001") > 0, 100);
        ListView lines = (ListView) express.findViewById(R.id.lv_express_record);
        // Called on the ListView, findViewById returns the first matching view, so this waits for
        // and reads the first delivery line.
        AppDriver.pumpUntil(() -> text(lines.findViewById(R.id.tv_company)).length() > 0, 100);
        assertEquals("SFINV0001", text(lines.findViewById(R.id.tv_expressNo)));

        // an order still awaiting its postage can be paid with WeChat, or cancelled
        View second = row(records, R.id.hflv_myorder, 1);
        assertEquals("待支付邮费", text(second.findViewById(R.id.tv_status)));
        AppDriver.tap(second);
        Activity unpaid = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.pumpUntil(() -> text(unpaid, R.id.tv_statusTip).length() > 0, 100);
        weChat();
        AppDriver.tap(unpaid.findViewById(R.id.tv_pay));
        // As with the new record, the prepay id is "wx" followed by the record number.
        assertEquals("wxINV0002", payRequest().prepayId);
        AppDriver.tap(unpaid.findViewById(R.id.tv_pay_cancel));
        // Cancelling asks for confirmation. The button labelled tx_cancel_order confirms it, and
        // the status then becomes 已取消.
        clickButton(ShadowDialog.getLatestDialog(), app.getString(R.string.tx_cancel_order));
        AppDriver.pumpUntil(() -> text(unpaid, R.id.tv_statusTip).equals("已取消"), 100);
        assertEquals("已取消", text(unpaid, R.id.tv_statusTip));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void clickButton(Dialog dialog, String text) {
        shadowOf(Looper.getMainLooper()).idle(); // the dialog is drawn before it is tapped
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any text that contains the given string, ignoring case. Every
        // matching Button is tapped, and other views, such as the dialog's message, are skipped.
        for (View v : found) {
            if (v instanceof Button) {
                AppDriver.tap(v);
            }
        }
    }
}
