package com.lordavik.salary.module.hotel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.lordavik.salary.AppDriver;
import com.lordavik.salary.R;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.hotel.calendar.CalendarActivity;
import com.lordavik.salary.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G5-G6: book a hotel through its booking page, my hotel orders. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {
    @BeforeClass
    public static void server() throws Exception {
        // The stub server is started once for the whole class, and its base is set before any
        // screen starts.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        AppDriver.signIn();
    }

    private static boolean waitFor(BooleanSupplier done) {
        // Five pumpUntil rounds at most. The condition is read once more after the loop, so it
        // still passes if it came true during the last round.
        for (int i = 0; i < 5 && !AppDriver.pumpUntil(done, 100); i++) {
        }
        return done.getAsBoolean();
    }

    private static Intent expect(Class<?> screen) {
        Intent next = AppDriver.nextStarted();
        // A null intent is compared as null, so "nothing started" fails as an assertion and not as
        // a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static void layout(View v) {
        // Fixes the window at 720x1280 px. Without a layout pass the list binds no rows and
        // findViewHolderForAdapterPosition stays null.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    @Test
    public void bookHotelPickDatesAndMap() throws Exception {
        Activity hotels = AppDriver.start(HotelAct.class, new Intent(RuntimeEnvironment.getApplication(), HotelAct.class));
        RecyclerView rv = AppDriver.find(hotels.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(waitFor(() -> {
            // Layout runs inside the wait because the adapter fills later. Each round lays the
            // screen out again until row 0 is bound.
            layout(hotels.getWindow().getDecorView());
            return rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null;
        }));
        AppDriver.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent page = expect(WebViewAct.class);
        assertEquals("https://www.payroll-portal.example/hotel/1", page.getStringExtra("url"));
        WebViewAct web = (WebViewAct) AppDriver.follow(page);

        // the booking page asks for dates, then for the hotel on the map
        WebView wv = AppDriver.find(web.getWindow().getDecorView(), WebView.class);
        // No page loads under Robolectric, so the client's page-start callback is fired by hand
        // before the bridge is used.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, page.getStringExtra("url"), null);
        WebViewAct.NativeFunctionCalledByJS bridge = (WebViewAct.NativeFunctionCalledByJS) shadowOf(wv).getJavascriptInterface("hnczb");
        // day is 86,400,000 ms (24 h). The calendar spans 30 days from now, checking in now and
        // out one day later.
        long day = 86400000L, now = System.currentTimeMillis();
        bridge._js_calendar("{\"begin\":" + now + ",\"end\":" + (now + 30 * day) + ",\"checkIn\":" + now + ",\"checkOut\":" + (now + day) + "}");
        AppDriver.follow(expect(CalendarActivity.class));
        // The permissions are granted before the map request below, not after it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        bridge._js_map("{\"latitude\":\"28.19\",\"longitude\":\"112.97\",\"address\":\"长沙\",\"title\":\"湘江酒店\"}");
        AppDriver.follow(expect(BaiduMapAct.class));
    }

    @Test
    public void myHotelOrdersOpenOrderPage() throws Exception {
        Activity mine = AppDriver.start(MyHotelOrderAct.class, new Intent(RuntimeEnvironment.getApplication(), MyHotelOrderAct.class));
        ListView lv = AppDriver.find(mine.getWindow().getDecorView(), ListView.class);
        // First the adapter must hold at least one row beyond its headers and footers.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()));
        assertTrue(waitFor(() -> {
            layout(mine.getWindow().getDecorView());
            // The first data row sits at child index headers - firstVisiblePosition. With 1 header
            // and nothing scrolled, that is child 1.
            return lv.getChildCount() > lv.getHeaderViewsCount() - lv.getFirstVisiblePosition();
        }));
        AppDriver.tap(lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()));
        assertEquals("https://www.payroll-portal.example/hotel/order/H1001", expect(WebViewAct.class).getStringExtra("url"));
    }
}
