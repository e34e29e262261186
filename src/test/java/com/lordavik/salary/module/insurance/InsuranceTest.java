/*
 * Tests the insurance screens against StubServer: buying from the product list, cancelling and
 * paying orders, surrendering a paid policy, closing the product list while it loads, and
 * cancelling the last order. Before each test the user signs in and a package with WeChat's name
 * and signing certificate is installed, because the pay screens look for it. A payment is
 * completed by marking the order paid in LifeRoutes and then posting the success code on the
 * default EventBus. Tests read and change order state through StubServer.state(), and the helpers
 * lay out lists, find bound rows and press dialog buttons by their text.
 */
package com.lordavik.salary.module.insurance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.bean.insurance.InsuranceHistory;
import com.lordavik.salary.holder.IntHolder;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.stub.LifeRoutes;
import com.lordavik.salary.stub.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Insurance products, purchase and pay, my insurance orders, surrender. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() throws Exception {
        // WeChat's signing certificate is read by reflection from the SDK's static
        // WX_APP_SIGNATURE field, hence get(null), so the installed package carries the signature
        // the SDK checks for.
        AppDriver.signIn();
        // WeChat is on the phone (the pay screens check for it)
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        java.lang.reflect.Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wechat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static String next() {
        Intent next = AppDriver.nextStarted();
        // The class name of the next started screen, or null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The first list row the adapter bound (it carries the position tag). */
    private static View firstRow(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Views without the adapter's position tag are skipped; null if no bound row is
            // attached.
            if (list.getChildAt(i).getTag(R.id.id_adapter_item_position) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays out the list's screen at 360x640dp; true once the list shows a row. */
    private static boolean rowLaidOut(ViewGroup list) {
        list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.getRootView().layout(0, 0, 720, 1280);
        return firstRow(list) != null;
    }

    @Test
    public void buyInsuranceFromProductListEndsInOrderState() throws Exception {
        Activity list = AppDriver.start(InsuranceAct.class, new Intent(RuntimeEnvironment.getApplication(), InsuranceAct.class));
        ViewGroup lv = list.findViewById(R.id.hflv_insurance);
        // Here only the list itself is measured and laid out, not its whole window.
        assertTrue(waitFor(() -> {
            lv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            lv.layout(0, 0, 720, 1280);
            return firstRow(lv) != null;
        }));
        AppDriver.tap(firstRow(lv));
        Intent page = AppDriver.nextStarted();
        assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
        // The product row opens a WebViewAct, which is started so its WebView can be reached.
        WebViewAct web = (WebViewAct) AppDriver.follow(page);

        // the purchase page loads and calls the app's pay bridge
        WebView wv = AppDriver.find(web.getWindow().getDecorView(), WebView.class);
        String url = page.getStringExtra("url");
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        ((WebViewAct.NativeFunctionCalledByJS) shadowOf(wv).getJavascriptInterface("hnczb"))
                ._js_pay_unifier("{\"orderNo\":\"I1001\",\"type\":\"2\",\"productId\":\"11\"}");
        // The pay bridge was called for order I1001; it must open that order's detail screen.
        Intent detail = AppDriver.nextStarted();
        assertEquals(MyInsuranceOrderDetailAct.class.getName(), detail.getComponent().getClassName());
        AppDriver.follow(detail);

        // WeChat answers the pay request: paid
        LifeRoutes.markPaid("I1001");
        // The success code from the WeChat SDK, posted as the pay answer the screen waits for.
        EventBus.getDefault().post(new IntHolder(BaseResp.ErrCode.ERR_OK));
        Intent state = AppDriver.nextStarted();
        assertEquals(OrderStateAct.class.getName(), state.getComponent().getClassName());
        Activity result = AppDriver.follow(state);
        TextView tip = result.findViewById(R.id.pay_result_tv);
        // Waits until the result screen shows the insured message.
        assertTrue(waitFor(() -> "投保成功".equals(tip.getText().toString())));
    }

    /** Runs the looper until the condition holds, at most about 5 s. */
    private static boolean waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 5 && !AppDriver.pumpUntil(done, 100); i++) {
        }
        // Read once more after the rounds end, so a late success still counts.
        return done.getAsBoolean();
    }

    /** Presses the button of the latest dialog that carries the given text. */
    private static void pressDialogButton(int text) throws InterruptedException {
        // Resolves the string resource and matches the buttons by that text.
        pressDialogButton(RuntimeEnvironment.getApplication().getString(text));
    }

    private static void pressDialogButton(String text) throws InterruptedException {
        // Throws NullPointerException if no dialog has been shown.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the confirm, cancel and single-confirm ids in that order, tapping the first that
        // is shown with the matching text once it has a width; AssertionError if none matches.
        for (int id : new int[]{R.id.warn_confirm, R.id.warn_cancel, R.id.btn_single_confirm}) {
            TextView b = dialog.findViewById(id);
            if (b != null && b.isShown() && b.getText().toString().equals(text)) {
                waitFor(() -> b.getWidth() > 0);
                AppDriver.tap(b);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static Activity openDetail(String orderNo) throws Exception {
        Activity detail = AppDriver.start(MyInsuranceOrderDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInsuranceOrderDetailAct.class).putExtra("order_no", orderNo));
        String call = "GET /api2/insurance/my/order/v3/" + orderNo + "/detail";
        // Waits until StubServer has logged the detail request for this order, then pumps a little
        // more so its answer is applied.
        assertTrue(waitFor(() -> StubServer.state().calls.contains(call)));
        AppDriver.pumpUntil(() -> false, 20);
        return detail;
    }

    @Test
    public void myOrdersCancelThenHistoryAndPay() throws Exception {
        Activity mine = AppDriver.start(MyInsuranceAct.class, new Intent(RuntimeEnvironment.getApplication(), MyInsuranceAct.class));
        android.widget.ListView lv = mine.findViewById(R.id.hflv_myorder);
        assertTrue(waitFor(() -> rowLaidOut(lv)));
        AppDriver.tap(firstRow(lv));
        Intent open = AppDriver.nextStarted();
        // The tapped row's intent is only checked; the detail is then opened directly for a chosen
        // order.
        assertEquals(MyInsuranceOrderDetailAct.class.getName(), open.getComponent().getClassName());

        // cancel the unpaid order: the server changes it, the order moves to history
        Activity detail = openDetail("I1002");
        AppDriver.tap(detail.findViewById(R.id.tv_pay_cancel));
        pressDialogButton(R.string.tx_cancel_insurance_order_dialog);
        assertTrue(waitFor(detail::isFinishing));
        // Cancelling sets the server's order status to 2.
        assertEquals(2, StubServer.state().life.orders.get("I1002").status);
        Activity history = AppDriver.start(MyInsuranceHistoryAct.class, new Intent(RuntimeEnvironment.getApplication(), MyInsuranceHistoryAct.class));
        android.widget.ListView hv = AppDriver.find(history.getWindow().getDecorView(), android.widget.ListView.class);
        // Waits until history has at least one order beyond its header and footer views.
        assertTrue(waitFor(() -> hv.getAdapter().getCount() > hv.getHeaderViewsCount() + hv.getFooterViewsCount()));

        // the other order is paid from its detail
        Activity unpaid = openDetail("I1003");
        AppDriver.tap(unpaid.findViewById(R.id.tv_pay));
        // Tapping pay must first send the pay request to the server before the answer is posted.
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/pay/unifier")));
        AppDriver.pumpUntil(() -> false, 20);
        LifeRoutes.markPaid("I1003");
        EventBus.getDefault().post(new IntHolder(BaseResp.ErrCode.ERR_OK));
        assertEquals(OrderStateAct.class.getName(), next());
    }

    @Test
    public void surrenderPaidPolicy() throws Exception {
        // The policy is made paid before the detail opens, so the detail offers surrender.
        LifeRoutes.markPaid("I1004");
        Activity detail = openDetail("I1004");
        AppDriver.tap(detail.findViewById(R.id.tv_order_quit));
        pressDialogButton(R.string.tx_surrender_insurance_order_dialog);
        // Surrendering sets the server's order status to 4.
        assertTrue(waitFor(() -> StubServer.state().life.orders.get("I1004").status == 4));
        AppDriver.pumpUntil(() -> false, 20);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_info);
        // The dialog's message must be the surrender-accepted text.
        assertEquals("退保申请已受理", msg.getText().toString());

        // confirmed, the detail reloads: a policy no longer in force offers no surrender
        pressDialogButton("确定");
        View quit = detail.findViewById(R.id.tv_order_quit);
        assertTrue(waitFor(() -> !quit.isShown()));

        // the policy's row in history carries the surrendered mark
        Activity history = AppDriver.start(MyInsuranceHistoryAct.class, new Intent(RuntimeEnvironment.getApplication(), MyInsuranceHistoryAct.class));
        android.widget.ListView hv = AppDriver.find(history.getWindow().getDecorView(), android.widget.ListView.class);
        assertTrue(waitFor(() -> rowLaidOut(hv)));
        android.widget.ImageView mark = null;
        for (int i = 0; i < hv.getChildCount(); i++) {
            Object at = hv.getChildAt(i).getTag(R.id.id_adapter_item_position);
            // The tag is the adapter position; adding the header count gives the ListView
            // position, so with one header, tag 0 is position 1; mark stays null if I1004's row is
            // not attached.
            if (at != null && "I1004".equals(((InsuranceHistory) hv.getItemAtPosition((Integer) at + hv.getHeaderViewsCount())).orderNo)) {
                mark = hv.getChildAt(i).findViewById(R.id.iv_insurance_status);
            }
        }
        assertTrue(mark.isShown());
        // The mark must be drawn from icon_surrender.
        assertEquals(R.mipmap.icon_surrender, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void productListClosedWhileLoading() throws Exception {
        // Counts the product requests so far, so a new one can be told apart.
        int asked = java.util.Collections.frequency(StubServer.state().calls, "GET /api2/insurance/products");
        // the user closes the screen before the products arrive
        synchronized (LifeRoutes.class) {
            org.robolectric.Robolectric.buildActivity(InsuranceAct.class,
                    new Intent(RuntimeEnvironment.getApplication(), InsuranceAct.class)).setup().pause().stop().destroy();
        }
        // The request was still made, so its answer can arrive after the screen is gone.
        assertTrue(waitFor(() -> java.util.Collections.frequency(StubServer.state().calls, "GET /api2/insurance/products") > asked));
        // Lets the late answer reach the destroyed screen; the test passes if nothing throws.
        AppDriver.pumpUntil(() -> false, 20);
    }

    @Test
    public void cancellingLastOrderEmptiesMyOrders() throws Exception {
        // the user has one unpaid order left, I1004; the others are over (restored at the end)
        java.util.Map<String, LifeRoutes.Order> orders = StubServer.state().life.orders;
        // Indexes 1 to 4 stand for I1001 to I1004; index 0 is unused.
        int[] status = new int[5];
        boolean[] paid = new boolean[5];
        for (int i = 1; i <= 4; i++) {
            status[i] = orders.get("I100" + i).status;
            paid[i] = orders.get("I100" + i).paid;
            // I1004 gets status 1 and the others 2, all unpaid, so only I1004 remains to cancel.
            orders.get("I100" + i).status = i == 4 ? 1 : 2;
            orders.get("I100" + i).paid = false;
        }
        try {
            Activity mine = AppDriver.start(MyInsuranceAct.class, new Intent(RuntimeEnvironment.getApplication(), MyInsuranceAct.class));
            android.widget.ListView lv = mine.findViewById(R.id.hflv_myorder);
            assertTrue(waitFor(() -> rowLaidOut(lv)));
            AppDriver.tap(firstRow(lv).findViewById(R.id.tv_cancel));
            // Lets the cancel dialog show before its button is looked up.
            AppDriver.pumpUntil(() -> false, 20);
            pressDialogButton(R.string.tx_cancel_insurance_order_dialog);
            assertTrue(waitFor(() -> orders.get("I1004").status == 2));
            // the reloaded list is empty: the cancelled order leaves the screen
            assertTrue(waitFor(() -> !rowLaidOut(lv)));
            assertTrue(mine.findViewById(R.id.emp_lay).isShown());
        } finally {
            // Restores each order's status and paid flag, which other tests rely on.
            for (int i = 1; i <= 4; i++) {
                orders.get("I100" + i).status = status[i];
                orders.get("I100" + i).paid = paid[i];
            }
        }
    }
}
