/*
 * Robolectric tests that drive the life-product screens of the app against a StubServer. They
 * cover browsing, ordering, paying, order management and questions. A test taps views through
 * AppDriver, follows each started Intent to the next screen, and checks both the UI and the stub's
 * shared state. That state is the list of requests it received, the user's profile addresses, and
 * its life orders and questions. Tests poll with waitFor, since replies arrive asynchronously and
 * the UI updates only while the looper is pumped.
 */
package com.lordavik.salary.module.life;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.holder.IntHolder;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.module.user.address.AddressAct;
import com.lordavik.salary.stub.LifeRoutes;
import com.lordavik.salary.stub.StubServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;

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
import java.util.Collections;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Life products, ordering and paying, questions, my life orders. */
@RunWith(RobolectricTestRunner.class)
public class LifeTest {
    @BeforeClass
    public static void server() throws Exception {
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() throws Exception {
        AppDriver.signIn();
        // WeChat, signed as WeChat, is on the phone (the pay screens check for it)
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The certificate comes from the WeChat SDK's own WX_APP_SIGNATURE static field, read by
        // reflection, so the installed package's signature matches what the SDK compares against.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // Installing through the shadow package manager makes the package visible to the app's
        // package queries in this test process.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Runs the looper until the condition holds, at most about 5 s. */
    private static boolean waitFor(BooleanSupplier done) {
        // Each round pumps the looper until done holds or the round's limit of 100 passes, and the
        // loop stops at the first round that succeeds; the body is empty because the condition
        // does all the work.
        for (int i = 0; i < 5 && !AppDriver.pumpUntil(done, 100); i++) {
        }
        // The condition is checked once more and returned, so callers wrap the call in assertTrue
        // rather than failing here.
        return done.getAsBoolean();
    }

    private static void layout(View v) {
        // Gives the hierarchy a fixed 720 by 1280 size, because lists under Robolectric create no
        // child rows until they are measured and laid out.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    /** The row a list shows for an adapter position (headers counted), once the screen is laid out. */
    private static View row(AbsListView lv, int position) {
        assertTrue(waitFor(() -> {
            // Layout is redone on every poll, because rows only appear once the adapter has data
            // and the list is laid out again.
            layout(lv.getRootView());
            return lv.getChildCount() > position - lv.getFirstVisiblePosition();
        }));
        // getChildAt indexes visible children only, so the adapter position is shifted by the
        // first visible one; position 3 with first visible 1 gives child 2.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static Intent expect(Class<?> screen) {
        Intent next = AppDriver.nextStarted();
        // A null Intent is compared as null, so a missing screen fails with an assertion message
        // instead of a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Opens a product's detail from the life list and waits for it to show the product, its tabs and Q&A. */
    private static Activity openProduct(int position) throws Exception {
        Activity list = AppDriver.start(LifeAct.class, new Intent(RuntimeEnvironment.getApplication(), LifeAct.class));
        RecyclerView rv = list.findViewById(R.id.xrecycler_life);
        assertTrue(waitFor(() -> {
            layout(list.getWindow().getDecorView());
            // The view holder exists only once the RecyclerView has laid out that position, so
            // both the item count and the holder are checked.
            return rv.getAdapter().getItemCount() > position && rv.findViewHolderForAdapterPosition(position) != null;
        }));
        AppDriver.tap(rv.findViewHolderForAdapterPosition(position).itemView);
        Activity detail = AppDriver.follow(expect(LifeDetailAct.class));
        ListView lv = detail.findViewById(R.id.ldlv_detail);
        assertTrue(waitFor(() -> lv.getHeaderViewsCount() == 4));
        return detail;
    }

    /** Gives the user a default delivery address (the address list ProfileRoutes keeps). */
    private static void addDefaultAddress() throws Exception {
        // Appends one address with isDefault 1 to the stub's profile address list; the order form
        // is expected to show it as the default.
        StubServer.state().profile.addresses.put(new JSONObject().put("id", 7).put("name", "李四").put("mobile", "13900000000")
                .put("province", "湖南省").put("city", "长沙市").put("district", "岳麓区").put("address", "二号路2号").put("isDefault", 1));
    }

    /** From the first product's buy button to the order form of its first range, loaded. */
    private static ActivityController<FragmentContainerAct> openOrderForm() throws Exception {
        Activity detail = openProduct(0);
        AppDriver.tap(detail.findViewById(R.id.tv_bug));
        // Built through a controller, not AppDriver.follow, so tests can pause and resume the
        // form; setup runs create, start and resume.
        ActivityController<FragmentContainerAct> c = Robolectric.buildActivity(FragmentContainerAct.class, expect(FragmentContainerAct.class)).setup();
        Activity form = c.get();
        // The first range row is tapped; the form counts as loaded once order_prepare_lay is
        // shown.
        AppDriver.tap(row(form.findViewById(R.id.life_product_range_list), 0));
        assertTrue(waitFor(() -> form.findViewById(R.id.order_prepare_lay) != null && form.findViewById(R.id.order_prepare_lay).isShown()));
        return c;
    }

    @Test
    public void browseAndBuyLifeProductThenPay() throws Exception {
        addDefaultAddress();
        Activity form = openOrderForm().get();
        // the form offers the user's own default address; two of the item
        assertEquals("李四", ((TextView) form.findViewById(R.id.address_name)).getText().toString());
        // One tap on add takes the quantity from 1 to 2, as orderFormKeepsQuantityAcrossPause also
        // checks, so 198.00 below means a unit price of 99.00.
        AppDriver.tap(form.findViewById(R.id.ifv_add_number));
        AppDriver.tap(form.findViewById(R.id.tv_pay));
        Intent order = expect(MyLifeOrderDetailAct.class);
        Activity detail = AppDriver.follow(order);
        String no = order.getStringExtra("order_no");
        // the order costs the item's price times the quantity and goes to that address
        TextView amount = detail.findViewById(R.id.tv_supportAmount);
        assertTrue(waitFor(() -> "198.00".equals(amount.getText().toString())));
        assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        // The stub's order is marked paid before the pay result is posted, so the result screen
        // that follows finds it paid.
        LifeRoutes.markPaid(no);
        // Posting an IntHolder with ERR_OK on the default EventBus is how this test signals a
        // successful WeChat payment to the open order screen.
        EventBus.getDefault().post(new IntHolder(BaseResp.ErrCode.ERR_OK));
        AppDriver.follow(expect(OrderStateAct.class));
        // Passes once the result screen has asked the stub for the order result.
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/crowdfunding/order/result")));
    }

    /** Presses the button of the latest dialog that carries the given text. */
    private static void pressDialogButton(int text) throws InterruptedException {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the confirm and cancel buttons are checked, in that order; the first whose text
        // equals the string resource is pressed.
        for (int id : new int[]{R.id.warn_confirm, R.id.warn_cancel}) {
            TextView b = dialog.findViewById(id);
            if (b.getText().toString().equals(RuntimeEnvironment.getApplication().getString(text))) {
                // The result of this wait is not checked; it only gives the dialog a chance to lay
                // out so the button has a size when tapped.
                waitFor(() -> b.getWidth() > 0);
                AppDriver.tap(b);
                return;
            }
        }
        // Neither button carries the text, so the test fails here.
        throw new AssertionError("no button " + text);
    }

    private static Activity openOrder(Class<? extends Activity> screen, String orderNo) {
        Activity detail = AppDriver.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_no", orderNo));
        // Waits for the detail request for this exact order number.
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/crowdfunding/v3/order/" + orderNo)));
        // The condition never holds, so this pumps the full 20 to let the reply be bound into the
        // views.
        AppDriver.pumpUntil(() -> false, 20);
        return detail;
    }

    @Test
    public void orderFormWithoutAddressRefused() throws Exception {
        addDefaultAddress();
        ActivityController<FragmentContainerAct> c = openOrderForm();
        Activity form = c.get();
        // the user picks another address, but the list comes back empty: the address was deleted
        AppDriver.tap(form.findViewById(R.id.default_address_lay));
        // The list is emptied under the profile object's lock, one index-0 removal at a time until
        // its length is 0.
        synchronized (StubServer.state().profile) {
            while (StubServer.state().profile.addresses.length() > 0) {
                StubServer.state().profile.addresses.remove(0);
            }
        }
        // Pausing the form before following the address screen mirrors a real screen change, so
        // the form's later resume runs its resume logic.
        c.pause();
        Activity addresses = AppDriver.follow(expect(AddressAct.class));
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/user/addresses")));
        AppDriver.pumpUntil(() -> false, 20);
        addresses.onBackPressed();
        c.resume();
        // POST order calls are counted just before pay, so the check below sees only calls that
        // pay itself caused.
        int orders = Collections.frequency(StubServer.state().calls, "POST /api2/crowdfunding/order");
        assertTrue(form.findViewById(R.id.add_address_lay).isShown());
        AppDriver.tap(form.findViewById(R.id.tv_pay));
        AppDriver.pumpUntil(() -> false, 20);
        // An unchanged count means pay sent no order while the form showed the add-address row.
        assertEquals(orders, Collections.frequency(StubServer.state().calls, "POST /api2/crowdfunding/order"));
    }

    @Test
    public void myLifeOrdersCancelDeliveryAndCards() throws Exception {
        Activity mine = AppDriver.start(MyLifeAct.class, new Intent(RuntimeEnvironment.getApplication(), MyLifeAct.class));
        ListView lv = mine.findViewById(R.id.hflv_myorder);
        // Waits until the adapter holds at least one real row besides its headers and footers.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()));
        // The first row after the headers is the first order, which must open L1001.
        AppDriver.tap(row(lv, lv.getHeaderViewsCount()));
        assertEquals("L1001", expect(MyLifeOrderDetailAct.class).getStringExtra("order_no"));

        // cancel the unpaid order
        Activity unpaid = openOrder(MyLifeOrderDetailAct.class, "L1001");
        AppDriver.tap(unpaid.findViewById(R.id.tv_pay_cancel));
        pressDialogButton(R.string.tx_cancel_order);
        // The stub's record for L1001 reaching status 6 is what confirms the cancel request
        // arrived.
        assertTrue(waitFor(() -> StubServer.state().life.orders.get("L1001").status == 6));

        // a paid order shows its delivery
        LifeRoutes.markPaid("L1002");
        Activity paid = openOrder(MyLifeOrderDetailAct.class, "L1002");
        AppDriver.tap(paid.findViewById(R.id.linear_content_express));
        Activity express = AppDriver.follow(expect(ExpressRecordAct.class));
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/order/express/L1002")));
        ListView track = express.findViewById(R.id.lv_express_record);
        // The first tracking row after the headers must have a visible rectangle on screen, not
        // just exist.
        assertTrue(row(track, track.getHeaderViewsCount()).getGlobalVisibleRect(new Rect()));

        // a paid card order lists its cards, with its paid time and amounts labelled
        LifeRoutes.markPaid("C1001");
        Activity card = openOrder(MyLifeCardOrderDetailAct.class, "C1001");
        TextView payTime = card.findViewById(R.id.order_pay_time_Tv);
        assertTrue(payTime.isShown());
        // The expected text is the label followed directly by the stub's stored payTime, with no
        // separator.
        assertEquals("支付时间" + StubServer.state().life.orders.get("C1001").payTime, payTime.getText().toString());
        assertEquals("实付金额", ((TextView) card.findViewById(R.id.order_pay_des_tv)).getText().toString());
        ListView cards = card.findViewById(R.id.life_order_card_list);
        AppDriver.tap(row(cards, 0));
        AppDriver.follow(expect(LifeCardStateDetailAct.class));
    }

    @Test
    public void secondProductPricedByItsRange() throws Exception {
        ListView lv = openProduct(1).findViewById(R.id.ldlv_detail);
        TextView range = lv.findViewById(R.id.price_range_tv);
        assertTrue(range.isShown());
        // The second product shows its range price text, 50 followed by the yuan sign.
        assertEquals("50元", range.getText().toString());
    }

    @Test
    public void productViewReachesAnalytics() throws Exception {
        openProduct(0);
        // the analytics path is built on the server's address, host and all
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/analytics/utm.gif")));
    }

    @Test
    public void askQuestionEmptyRefused() throws Exception {
        // the product's Q&A tab, then its ask row
        ListView lv = openProduct(0).findViewById(R.id.ldlv_detail);
        // linear_three is the Q&A tab; the ask row only shows after it is selected and the list is
        // laid out again.
        AppDriver.tap(lv.findViewById(R.id.linear_three));
        assertTrue(waitFor(() -> {
            layout(lv.getRootView());
            return lv.findViewById(R.id.linear_question) != null && lv.findViewById(R.id.linear_question).isShown();
        }));
        AppDriver.tap(lv.findViewById(R.id.linear_question));
        Activity ask = AppDriver.follow(expect(QAInputAct.class));
        int before = StubServer.state().calls.size();
        AppDriver.tap(ask.findViewById(R.id.head_over_btn));
        // The toast uses a custom view, so its text is read from toast_content_tv inside it.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv);
        // Line breaks are removed before comparing, in case the toast text is split across lines.
        assertEquals(ask.getString(R.string.feedback_less_info), toast.getText().toString().replace("\n", ""));
        // The number of stub calls is the same as before the tap, so the empty question sent no
        // request.
        assertEquals(before, StubServer.state().calls.size());

        ((TextView) ask.findViewById(R.id.feedback_content_edt)).setText("这个大米是新米吗");
        AppDriver.tap(ask.findViewById(R.id.head_over_btn));
        AppDriver.follow(expect(QuestionAnswerAct.class));
        // The stub stores questions as the product id 1, a colon, then the text; the same id
        // appears in the qa/self request below.
        assertEquals("1:这个大米是新米吗", StubServer.state().life.questions.get(0));
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/crowdfunding/1/qa/self")));
    }

    @Test
    public void orderFormKeepsQuantityAcrossPause() throws Exception {
        ActivityController<FragmentContainerAct> c = openOrderForm();
        TextView quantity = c.get().findViewById(R.id.order_number_btn);
        AppDriver.tap(c.get().findViewById(R.id.ifv_add_number));
        // the user leaves the app briefly and comes back: the two items stay
        c.pause();
        c.resume();
        AppDriver.pumpUntil(() -> false, 20);
        // The quantity view from before the pause is read again, so the check also requires that
        // resume did not rebuild the form.
        assertEquals("2", quantity.getText().toString());
    }

    @Test
    public void myLifeTabTappedWhileLoadingLoadsThatTab() throws Exception {
        String list = "GET /api2/crowdfunding/v2/orders";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyLifeAct.class);
        // the lists a plain open asks for
        int before = Collections.frequency(StubServer.state().calls, list);
        AppDriver.start(MyLifeAct.class, open);
        AppDriver.pumpUntil(() -> false, 20);
        // The number of list requests a plain open makes, used as the baseline for the second
        // open.
        int plain = Collections.frequency(StubServer.state().calls, list) - before;
        // opened again, 待支付 is tapped while the first list is still on its way: its list follows
        int again = Collections.frequency(StubServer.state().calls, list);
        // Setup and the tab tap both run while this test holds the LifeRoutes class lock.
        synchronized (LifeRoutes.class) {
            Activity mine = Robolectric.buildActivity(MyLifeAct.class, open).setup().get();
            layout(mine.getWindow().getDecorView());
            java.util.ArrayList<View> tab = new java.util.ArrayList<>();
            // The tab is found by its visible text, which needs the layout from the line above.
            mine.getWindow().getDecorView().findViewsWithText(tab, "待支付", View.FIND_VIEWS_WITH_TEXT);
            AppDriver.tap(tab.get(0));
        }
        AppDriver.pumpUntil(() -> false, 20);
        // Expected total: the count before the second open, plus a plain open's requests, plus one
        // for the tab; from 5 with a plain open of 2, that is 8.
        assertEquals(again + plain + 1, Collections.frequency(StubServer.state().calls, list));
    }

    @Test
    public void askQuestionKeepsTypedTextSendsOnceAndDropsDraft() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QAInputAct.class).putExtra("projectId", 1L);
        // a question closed unsent is kept as a draft
        Activity first = AppDriver.start(QAInputAct.class, open);
        ((TextView) first.findViewById(R.id.feedback_content_edt)).setText("这个大米是新米吗");
        // ifv_left closes the screen without submitting; the text typed here is expected to be
        // kept as a draft.
        AppDriver.tap(first.findViewById(R.id.ifv_left));
        // reopened, the user writes another question and briefly leaves the app
        ActivityController<QAInputAct> c = Robolectric.buildActivity(QAInputAct.class, open).setup();
        TextView box = c.get().findViewById(R.id.feedback_content_edt);
        box.setText("这个大米产自哪里");
        // The text typed after reopening must survive pause and resume as it is, not be swapped
        // for the saved draft.
        c.pause();
        c.resume();
        assertEquals("这个大米产自哪里", box.getText().toString());
        // two quick taps on submit ask it once
        AppDriver.pumpUntil(() -> false, 20);
        AppDriver.tap(c.get().findViewById(R.id.head_over_btn));
        // The second tap comes straight after the first, without pumping between them, so it lands
        // before the first submit can finish.
        AppDriver.tap(c.get().findViewById(R.id.head_over_btn));
        AppDriver.follow(expect(QuestionAnswerAct.class));
        AppDriver.pumpUntil(() -> false, 20);
        // Exactly one stored copy of the question proves the double tap sent it once.
        assertEquals(1, Collections.frequency(StubServer.state().life.questions, "1:这个大米产自哪里"));
        // the asked question is no draft any more
        Activity again = AppDriver.start(QAInputAct.class, open);
        // Opening the screen again after a sent question shows an empty box.
        assertEquals("", ((TextView) again.findViewById(R.id.feedback_content_edt)).getText().toString());
    }
}
