/*
 * Reads a date range from a JSON string in the calendar intent extra and lists each month from the
 * begin month to the end month in a RecyclerView through CalendarAdapter. Parsing also fills
 * public static fields with the begin and end year, month and day, the check-in and check-out days
 * with their index in that month list, and the excluded timestamps. Any parse failure closes the
 * screen. While open, the activity is registered with EventBus and refreshes the adapter on the
 * main thread whenever a RefreshCalendar event is posted.
 */
package com.lordavik.salary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.CalendarAdapter;
import com.lordavik.salary.bean.DayTimeEntity;
import com.lordavik.salary.bean.MonthTimeEntity;
import com.lordavik.salary.bean.RefreshCalendar;
import com.lordavik.salary.view.IconFontView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarActivity extends BaseFragmentAct {

    private Activity activity;
    private LinearLayout headLeftLay;
    private IconFontView ifvLeft;
    private LinearLayout headRightLay;
    private TextView headContentTv;
    private TextView titleTv;
    private TextView subtitleTv;
    private RecyclerView recyclerView;
    private ArrayList<MonthTimeEntity> months;
    /**
     * These and the fields below are public static, so every instance shares them and each run of
     * loadCalendarData overwrites them.
     */
    public static DayTimeEntity checkInDay;
    public static DayTimeEntity checkOutDay;
    /**
     * Month values kept here are 1-based, taken as Calendar.MONTH + 1.
     */
    public static int beginYear;
    public static int beginMonth;
    public static int beginDay;
    public static int endYear;
    public static int endMonth;
    public static int endDay;
    private CalendarAdapter adapter;
    public static List<Long> excludedDates;
    private TextView monthTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field because setCrashHandler and loadCalendarData use it as the Context for
        // the RecyclerView and the adapter.
        this.activity = this;
        setContentView(R.layout.activity_calendar);
        setCrashHandler();
        loadCalendarData();
        // Registered after the adapter is built, so onRefreshCalendar can call adapter.refresh; if
        // parsing failed, the screen closes and refresh is skipped.
        EventBus.getDefault().register(this);
    }

    private void setCrashHandler() {
        headLeftLay = (LinearLayout) findViewById(R.id.head_left_lay);
        headLeftLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ifvLeft = (IconFontView) findViewById(R.id.ifv_left);
        headRightLay = (LinearLayout) findViewById(R.id.head_right_lay);
        headRightLay.setVisibility(View.INVISIBLE);
        headContentTv = (TextView) findViewById(R.id.head_content_tv);
        headContentTv.setText("选择日期");
        monthTv = (TextView) findViewById(R.id.tv_month);
        LinearLayout RecyclerViewLayout = (LinearLayout) findViewById(R.id.linear_recyclerView);
        // The list is built in code and added to the linear_recyclerView container, filling it in
        // both directions.
        recyclerView = new RecyclerView(activity);
        RecyclerViewLayout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void loadCalendarData() {
        Intent aIntent = getIntent();
        // Expects a JSON object string. optLong gives 0 for any missing key, so an absent checkIn
        // or checkOut means no preselected day.
        String calendarStr = aIntent.getStringExtra("calendar");
        // Reset before parsing, so a failed parse leaves an empty list rather than the previous
        // screen's dates.
        excludedDates = new ArrayList<Long>();
        try {
            JSONObject calendarJSONObject = new JSONObject(calendarStr);
            long begin = calendarJSONObject.optLong("begin");
            long end = calendarJSONObject.optLong("end");
            long checkIn = calendarJSONObject.optLong("checkIn");
            long checkOut = calendarJSONObject.optLong("checkOut");
            JSONArray excludeJSONArray = calendarJSONObject.optJSONArray("exclude");
            if (excludeJSONArray != null) {
                for (int i = 0; i < excludeJSONArray.length(); i++) {
                    // Each element must come back from org.json as a Long, as values outside int
                    // range such as millisecond timestamps do. Any other type throws
                    // ClassCastException, which the catch below handles by closing the screen.
                    Long excludeTimestamp = (Long) excludeJSONArray.get(i);
                    excludedDates.add(excludeTimestamp);
                }
            }
            months = new ArrayList<>();
            //  项目开始时间。
            Calendar projectBeginCal = Calendar.getInstance();
            // Calendar.getInstance uses the device's default time zone, so begin and end are split
            // into local year, month and day.
            projectBeginCal.setTimeInMillis(begin);
            beginYear = projectBeginCal.get(Calendar.YEAR);
            beginMonth = projectBeginCal.get(Calendar.MONTH) + 1;
            beginDay = projectBeginCal.get(Calendar.DATE);
            //  项目结束时间。
            Calendar projectEndCal = Calendar.getInstance();
            projectEndCal.setTimeInMillis(end);
            endYear = projectEndCal.get(Calendar.YEAR);
            endMonth = projectEndCal.get(Calendar.MONTH) + 1;
            endDay = projectEndCal.get(Calendar.DATE);
            int monthCount;
            // Years and months are both counted: Nov to Feb of the next year gives (2+12)-11 = 3,
            // or four months.
            if (endMonth >= beginMonth) {
                monthCount = (endYear - beginYear) * 12 + endMonth - beginMonth;
            } else {
                monthCount = (endYear - beginYear - 1) * 12 + (endMonth + 12) - beginMonth;
            }
            // The inclusive bound gives monthCount + 1 entries, one per month. If end falls in an
            // earlier month than begin, monthCount is negative and the list stays empty.
            for (int m = 0; m <= monthCount; m++) {
                // Read from projectBeginCal, which the loop never changes, so each pass counts
                // from the begin month.
                int initYear = projectBeginCal.get(Calendar.YEAR);
                int initMonth = projectBeginCal.get(Calendar.MONTH) + 1;
                // Wraps into later years: start at 11 with m=3 gives 14, stored as month 2
                // of the following year.
                if (initMonth + m > 12) {
                    months.add(new MonthTimeEntity(initYear + (initMonth + m - 1) / 12, (initMonth + m - 1) % 12 + 1));
                } else {
                    // Used for months still in the begin year; for example, start 3 with m 4 gives
                    // month 7.
                    months.add(new MonthTimeEntity(initYear, initMonth + m));
                }
            }

            // Defaults for when the JSON has no check-in or check-out timestamp: six zeros for
            // check-in, and -1 in the first four arguments for check-out. Only day, month, year
            // and monthPosition are overwritten below.
            checkInDay = new DayTimeEntity(0, 0, 0, 0, 0, 0);
            checkOutDay = new DayTimeEntity(-1, -1, -1, -1, 0, 0);
            if (checkIn != 0) {
                Calendar checkInCal = Calendar.getInstance();
                checkInCal.setTimeInMillis(checkIn);
                checkInDay.day = checkInCal.get(Calendar.DATE);
                checkInDay.month = checkInCal.get(Calendar.MONTH) + 1;
                checkInDay.year = checkInCal.get(Calendar.YEAR);
                // monthPosition is the index into months, counted from begin's month. Begin in
                // November and check-in in January of the next year give 2, the third entry.
                checkInDay.monthPosition = monthOffset(begin, checkIn);
            }

            if (checkOut != 0) {
                Calendar checkOutCal = Calendar.getInstance();
                checkOutCal.setTimeInMillis(checkOut);
                checkOutDay.day = checkOutCal.get(Calendar.DATE);
                checkOutDay.month = checkOutCal.get(Calendar.MONTH) + 1;
                checkOutDay.year = checkOutCal.get(Calendar.YEAR);
                checkOutDay.monthPosition = monthOffset(begin, checkOut);
            }
            // Any exception above, such as a missing or malformed "calendar" extra, closes the
            // screen; the list then never gets an adapter.
            adapter = new CalendarAdapter(months, activity);
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            // finish only ends the screen; onCreate still goes on to register with EventBus, and
            // onDestroy unregisters it.
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so a destroyed screen gets no further
        // RefreshCalendar events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新日历
     *
     * @param refreshCalendar 刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshCalendar(RefreshCalendar refreshCalendar) {
        // adapter stays null when loadCalendarData failed, so a refresh event then does nothing.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * 开始日期和结束日期相差几个月的方
     *
     * @param begin startTimestamp
     * @param end   endTimestamp
     */
    private int monthOffset(long begin, long end) {
        // Uses the same month arithmetic as monthCount. The same month gives 0, and an end month
        // earlier than begin's gives a negative result: begin 5 and end 3 in one year give
        // (0-1)*12+15-5 = -2.
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTimeInMillis(begin);
        int beginMonth = beginCal.get(Calendar.MONTH) + 1;
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        int endMonth = endCal.get(Calendar.MONTH) + 1;
        int monthOffset;
        int yearDiff = endCal.get(Calendar.YEAR) - beginCal.get(Calendar.YEAR);
        if (endMonth >= beginMonth) {
            monthOffset = yearDiff * 12 + endMonth - beginMonth;
        } else {
            monthOffset = (yearDiff - 1) * 12 + (endMonth + 12) - beginMonth;
        }
        return monthOffset;
    }
}
