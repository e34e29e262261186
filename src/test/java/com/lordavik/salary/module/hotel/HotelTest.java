/*
 * Tests the hotel screens against StubServer: the hotel list opens a booking page in WebViewAct,
 * that page's JavaScript bridge opens the calendar and the map, a day that cannot be booked on the
 * calendar leaves check-in alone, and an order in my hotel orders opens its page. A booking page
 * never really loads, so the test calls the bridge methods directly, as the page's script would.
 * waitFor repeats AppDriver.pumpUntil, and layout measures the window at a fixed size so that
 * lists create their rows. expect pops the next started intent and checks which screen it opens.
 */
package com.lordavik.salary.module.hotel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book a hotel through its booking page, my hotel orders. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {
    @BeforeClass
    public static void server() throws Exception {
        // StubServer is started once for the class, and its base address goes into salary.api.base
        // before any test runs.
        System.setProperty("salary.api.base", StubServer.start());
    }

    @Before
    public void signIn() {
        AppDriver.signIn();
    }

    private static boolean waitFor(BooleanSupplier done) {
        // Up to 5 rounds of pumpUntil with a bound of 100 each, stopping at the first success; the
        // loop body is empty.
        for (int i = 0; i < 5 && !AppDriver.pumpUntil(done, 100); i++) {
        }
        // Checked once more, so the result is true even if the condition first held after the last
        // round.
        return done.getAsBoolean();
    }

    private static Intent expect(Class<?> screen) {
        Intent next = AppDriver.nextStarted();
        // A missing intent is compared as a null class name, which gives an assertion failure
        // instead of a NullPointerException.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static void layout(View v) {
        // Lists create and bind rows only during layout, so the window is measured exactly at 720
        // by 1280 px and laid out at the origin.
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }

    @Test
    public void bookHotelPickDatesAndMap() throws Exception {
        Activity hotels = AppDriver.start(HotelAct.class, new Intent(RuntimeEnvironment.getApplication(), HotelAct.class));
        RecyclerView rv = AppDriver.find(hotels.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(waitFor(() -> {
            layout(hotels.getWindow().getDecorView());
            // The list is laid out again on every pump until the first hotel's row exists.
            return rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null;
        }));
        AppDriver.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent page = expect(WebViewAct.class);
        assertEquals("https://www.payroll-portal.example/hotel/1", page.getStringExtra("url"));
        WebViewAct web = (WebViewAct) AppDriver.follow(page);

        // the booking page asks for dates, then for the hotel on the map
        WebView wv = AppDriver.find(web.getWindow().getDecorView(), WebView.class);
        // The WebView client is told the page at the hotel URL has started, before the bridge is
        // used.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, page.getStringExtra("url"), null);
        // The object the page's script reaches as hnczb is fetched and called directly.
        WebViewAct.NativeFunctionCalledByJS bridge = (WebViewAct.NativeFunctionCalledByJS) shadowOf(wv).getJavascriptInterface("hnczb");
        // day is one day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
        long day = 86400000L, now = System.currentTimeMillis();
        // The range runs from now to 30 days later, with check-in now and check-out one day later.
        bridge._js_calendar("{\"begin\":" + now + ",\"end\":" + (now + 30 * day) + ",\"checkIn\":" + now + ",\"checkOut\":" + (now + day) + "}");
        AppDriver.follow(expect(CalendarActivity.class));
        // Phone-state and location rights are granted after the calendar and before the map is
        // asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        bridge._js_map("{\"latitude\":\"28.19\",\"longitude\":\"112.97\",\"address\":\"长沙\",\"title\":\"湘江酒店\"}");
        AppDriver.follow(expect(BaiduMapAct.class));
    }

    /** The day cell of a date on the calendar screen whose months start at begin. */
    private static View dayCell(Activity calendar, Calendar begin, Calendar date) {
        // The months list is the first child of linear_recyclerView.
        RecyclerView months = (RecyclerView) ((ViewGroup) calendar.findViewById(R.id.linear_recyclerView)).getChildAt(0);
        // The month's position counted from begin's month: begin in month 10 and date in month 1
        // of the next year give 12 + 1 - 10 = 3.
        int month = (date.get(Calendar.YEAR) - begin.get(Calendar.YEAR)) * 12 + date.get(Calendar.MONTH) - begin.get(Calendar.MONTH);
        Calendar first = (Calendar) date.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index in a Sunday-first grid with a blank cell for each weekday before the 1st:
        // if the 1st is a Wednesday (DAY_OF_WEEK 4), day 10 is at 3 + 9 = 12.
        int at = first.get(Calendar.DAY_OF_WEEK) - 1 + date.get(Calendar.DAY_OF_MONTH) - 1;
        RecyclerView[] days = new RecyclerView[1];
        assertTrue(waitFor(() -> {
            layout(calendar.getWindow().getDecorView());
            RecyclerView.ViewHolder m = months.findViewHolderForAdapterPosition(month);
            days[0] = m == null ? null : (RecyclerView) m.itemView.findViewById(R.id.rv_month_days);
            // Both the month's row and the day's cell in it must exist, so the window is laid out
            // again each round.
            return days[0] != null && days[0].findViewHolderForAdapterPosition(at) != null;
        }));
        return days[0].findViewHolderForAdapterPosition(at).itemView;
    }

    @Test
    public void calendarKeepsCheckInWhenAnEarlierDayIsNotBookable() throws Exception {
        long day = 86400000L, now = System.currentTimeMillis();
        // Allowed days run from now to 30 days later, but the day two days from now is excluded.
        String dates = "{\"begin\":" + now + ",\"end\":" + (now + 30 * day) + ",\"exclude\":[" + (now + 2 * day) + "]}";
        Activity calendar = AppDriver.start(CalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("calendar", dates));
        Calendar begin = Calendar.getInstance(), in = Calendar.getInstance(), notBookable = Calendar.getInstance();
        begin.setTimeInMillis(now);
        in.setTimeInMillis(now + 5 * day);
        notBookable.setTimeInMillis(now + 2 * day);
        AppDriver.tap(dayCell(calendar, begin, in));
        // Check-in is picked on day 5, then the excluded day 2, earlier and not bookable, is
        // tapped.
        AppDriver.tap(dayCell(calendar, begin, notBookable));
        // Check-in must still be day 5, both in CalendarActivity's static checkIn and in the
        // check-in label of day 5's cell.
        assertEquals(in.get(Calendar.DAY_OF_MONTH), CalendarActivity.checkIn.day);
        assertEquals("入住", ((TextView) dayCell(calendar, begin, in).findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void myHotelOrdersOpenOrderPage() throws Exception {
        Activity mine = AppDriver.start(MyHotelOrderAct.class, new Intent(RuntimeEnvironment.getApplication(), MyHotelOrderAct.class));
        ListView lv = AppDriver.find(mine.getWindow().getDecorView(), ListView.class);
        // Waits until the adapter has more items than header and footer views together, that is,
        // at least one order.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount()));
        assertTrue(waitFor(() -> {
            layout(mine.getWindow().getDecorView());
            // The first order sits at child index headerCount minus firstVisiblePosition: with 1
            // header and first visible 0, it is child 1.
            return lv.getChildCount() > lv.getHeaderViewsCount() - lv.getFirstVisiblePosition();
        }));
        AppDriver.tap(lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()));
        assertEquals("https://www.payroll-portal.example/hotel/order/H1001", expect(WebViewAct.class).getStringExtra("url"));
    }
}
