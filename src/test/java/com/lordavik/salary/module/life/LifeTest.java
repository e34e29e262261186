package com.lordavik.salary.module.life;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.holder.IntHolder;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.OrderStateAct;
import com.lordavik.salary.stub.LifeRoutes;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1-G4: life products, ordering and paying, questions, my life orders. */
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
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** A user's tap: the screens ignore taps within a second of the last one. */
    private static void tap(View v) throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Thread.sleep(1000);
        AppDriver.tap(v);
    }

    /** Runs the looper until the condition holds, at most about 5 s. */
    private static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 5 && !AppDriver.pumpUntil(done, 100); i++) {
        }
        return done.getAsBoolean();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    private static Intent expect(Class<?> screen) {
        Intent next = AppDriver.nextStarted();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Opens a product's detail from the life list and waits for it to load. */
    private static Activity openProduct(int position) throws Exception {
        Activity list = AppDriver.start(LifeAct.class, new Intent(RuntimeEnvironment.getApplication(), LifeAct.class));
        RecyclerView rv = list.findViewById(R.id.xrecycler_life);
        assertTrue(waitFor(() -> {
            layout(list.getWindow().getDecorView());
            return rv.getAdapter().getItemCount() > position;
        }));
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
        Activity detail = AppDriver.follow(expect(LifeDetailAct.class));
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_bug).isClickable()));
        return detail;
    }

    @Test
    public void browseAndBuyLifeProductThenPay() throws Exception {
        Activity detail = openProduct(0);
        tap(detail.findViewById(R.id.tv_bug));
        Activity range = AppDriver.follow(expect(FragmentContainerAct.class));
        ListView ranges = range.findViewById(R.id.life_product_range_list);
        tap(ranges.getAdapter().getView(0, null, ranges));
        AppDriver.pumpUntil(() -> false, 20);
        View pay = range.findViewById(R.id.tv_pay);
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/crowdfunding/v2/order/prepare")));
        AppDriver.pumpUntil(() -> false, 20);
        tap(pay);
        Intent order = expect(MyLifeOrderDetailAct.class);
        AppDriver.follow(order);
        String no = order.getStringExtra("order_no");
        LifeRoutes.markPaid(no);
        EventBus.getDefault().post(new IntHolder(0));
        AppDriver.follow(expect(OrderStateAct.class));
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/crowdfunding/order/result")));
    }

    /** Presses the button of the latest dialog that carries the given text. */
    private static void pressDialogButton(int text) throws InterruptedException {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.warn_confirm, R.id.warn_cancel}) {
            TextView b = dialog.findViewById(id);
            if (b.getText().toString().equals(RuntimeEnvironment.getApplication().getString(text))) {
                tap(b);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static Activity openOrder(Class<? extends Activity> screen, String orderNo) {
        Activity detail = AppDriver.start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_no", orderNo));
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/crowdfunding/v3/order/" + orderNo)));
        AppDriver.pumpUntil(() -> false, 20);
        return detail;
    }

    @Test
    public void myLifeOrdersCancelDeliveryAndCards() throws Exception {
        Activity mine = AppDriver.start(MyLifeAct.class, new Intent(RuntimeEnvironment.getApplication(), MyLifeAct.class));
        ListView lv = mine.findViewById(R.id.hflv_myorder);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()));
        tap(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv));
        assertEquals("L1001", expect(MyLifeOrderDetailAct.class).getStringExtra("order_no"));

        // cancel the unpaid order
        Activity unpaid = openOrder(MyLifeOrderDetailAct.class, "L1001");
        tap(unpaid.findViewById(R.id.tv_pay_cancel));
        pressDialogButton(R.string.tx_cancel_order);
        assertTrue(waitFor(() -> StubServer.state().life.orders.get("L1001").status == 6));

        // a paid order shows its delivery
        LifeRoutes.markPaid("L1002");
        Activity paid = openOrder(MyLifeOrderDetailAct.class, "L1002");
        tap(paid.findViewById(R.id.linear_content_express));
        AppDriver.follow(expect(ExpressRecordAct.class));
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/order/express/L1002")));

        // a paid card order lists its cards
        LifeRoutes.markPaid("C1001");
        Activity card = openOrder(MyLifeCardOrderDetailAct.class, "C1001");
        ListView cards = card.findViewById(R.id.life_order_card_list);
        tap(cards.getAdapter().getView(0, null, cards));
        AppDriver.follow(expect(LifeCardStateDetailAct.class));
    }

    @Test
    public void askQuestionEmptyRefused() throws Exception {
        Activity ask = AppDriver.start(QAInputAct.class, new Intent(RuntimeEnvironment.getApplication(), QAInputAct.class).putExtra("projectId", 1L));
        int before = StubServer.state().calls.size();
        tap(ask.findViewById(R.id.head_over_btn));
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv);
        assertEquals(ask.getString(R.string.feedback_less_info), toast.getText().toString().replace("\n", ""));
        assertEquals(before, StubServer.state().calls.size());

        ((TextView) ask.findViewById(R.id.feedback_content_edt)).setText("这个大米是新米吗");
        tap(ask.findViewById(R.id.head_over_btn));
        AppDriver.follow(expect(QuestionAnswerAct.class));
        assertEquals("1:这个大米是新米吗", StubServer.state().life.questions.get(0));
        assertTrue(waitFor(() -> StubServer.state().calls.contains("GET /api2/crowdfunding/1/qa/self")));
    }
}
