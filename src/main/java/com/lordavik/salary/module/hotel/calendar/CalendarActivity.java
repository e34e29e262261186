/*
 * Lets the user pick hotel check-in and check-out days from a vertical list of months. initData
 * reads a JSON extra holding begin and end times, optional check-in and check-out times and
 * excluded times. It stores them in public static fields, builds one MonthTimeEntity per month
 * from begin to end, and hands that list to CalendarAdapter. Day cells read and change those
 * statics directly and post RefreshCalendar, which makes this activity redraw every month. The
 * statics outlive the activity and hold whatever the last launch set until initData overwrites
 * them.
 */
package com.lordavik.salary.module.hotel.calendar;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.DayTimeEntity;
import com.lordavik.salary.bean.MonthTimeEntity;
import com.lordavik.salary.bean.RefreshCalendar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 酒店日期选择的类。
 */
public class CalendarActivity extends BaseTitleAppAct {

    /**
     * These are the selected days, shared with DayAdapter. A check-in year of 0 and a check-out
     * year of -1 mean nothing has been picked yet.
     */
    public static DayTimeEntity checkIn;
    public static DayTimeEntity checkOut;

    /**
     * These hold the year, the 1-based month and the day of the begin and end times. DayAdapter
     * compares cells against the begin date.
     */
    public static int beginYear;
    public static int beginMonth;
    public static int beginDay;
    public static int endYear;
    public static int endMonth;
    public static int endDay;
    /**
     * Excluded times in epoch milliseconds, which DayAdapter reads when it checks a stay for
     * unbookable days.
     */
    public static List<Long> excludedDates;

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    private TextView monthTitle,tipView,hintView;
    private RecyclerView calendarList;

    private ArrayList<MonthTimeEntity> months;
    private CalendarAdapter monthAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initViews() {
        monthTitle=(TextView)findViewById(R.id.tv_month);

        LinearLayout linear=(LinearLayout)this.findViewById(R.id.linear_recyclerView);
        // The list is built in code and added to the linear_recyclerView container at full width
        // and height.
        calendarList=new RecyclerView(activity);
        linear.addView(calendarList,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        calendarList.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        //接收有效日期
        String calendar = getIntent().getStringExtra("calendar");
        // Created before parsing, so DayAdapter finds a list here even when the JSON below fails.
        excludedDates = new ArrayList<>();
        try {

            // Any failure, such as a missing extra or malformed JSON, jumps to the empty catch: no
            // adapter is attached and the EventBus registration is skipped.
            JSONObject jsonObject = new JSONObject(calendar);
            // optLong returns 0 for an absent key, and the check-in and check-out tests below
            // treat 0 as not given.
            long beginTime = jsonObject.optLong("begin");
            long endTime = jsonObject.optLong("end");
            long checkInTime = jsonObject.optLong("checkIn");
            long checkOutTime = jsonObject.optLong("checkOut");
            JSONArray exclude = jsonObject.optJSONArray("exclude");
            if (exclude != null) {
                for (int idx = 0;idx < exclude.length();idx++){
                    Long excludeDate = (Long) exclude.get(idx);
                    excludedDates.add(excludeDate);
                }
            }

            months = new ArrayList<>();
            Calendar beginCalendat = Calendar.getInstance();
            beginCalendat.setTimeInMillis(beginTime);
            beginYear = beginCalendat.get(Calendar.YEAR);
            beginMonth = beginCalendat.get(Calendar.MONTH) + 1;
            beginDay = beginCalendat.get(Calendar.DAY_OF_MONTH);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(endTime);
            endYear = endCalendar.get(Calendar.YEAR);
            endMonth = endCalendar.get(Calendar.MONTH) + 1;
            endDay = endCalendar.get(Calendar.DAY_OF_MONTH);

            // Counts months between begin and end, with both ends included by the loop. For
            // example, begin month 3 and end month 5 of the same year give 2, so three entries are
            // added.
            int monthSub = endMonth - beginMonth + (endYear - beginYear) * 12;
            for (int idx = 0;idx <= monthSub;idx ++ ){

                int year = beginCalendat.get(Calendar.YEAR);
                int month = beginCalendat.get(Calendar.MONTH)+1;
                month += idx;
                // Wraps into as many later years as needed, e.g. month 25 is January two years on.
                if(month > 12) {
                    year += (month - 1) / 12;
                    month = (month - 1) % 12 + 1;
                    months.add(new MonthTimeEntity(year, month));
                }else {
                    months.add(new MonthTimeEntity(year, month));
                }

            }

            // New objects on each launch, so an earlier selection does not carry over. Check-in
            // stays empty when checkInTime is 0.
            checkIn = new DayTimeEntity(0, 0, 0, 0, 0,0);
            checkOut = new DayTimeEntity(-1, -1, -1, -1, 0,0);

            if(checkInTime != 0) {
                Calendar checkInCal = Calendar.getInstance();
                checkInCal.setTimeInMillis(checkInTime);
                checkIn.day = checkInCal.get(Calendar.DAY_OF_MONTH);
                checkIn.month = checkInCal.get(Calendar.MONTH) + 1;
                checkIn.year = checkInCal.get(Calendar.YEAR);
                // monthPosition is the index of this month in months, since months starts at the
                // begin month.
                checkIn.monthPosition = getMonthSpan(beginTime, checkInTime);
            }

            if(checkOutTime != 0) {
                Calendar checkoutCal = Calendar.getInstance();
                checkoutCal.setTimeInMillis(checkOutTime);
                checkOut.day = checkoutCal.get(Calendar.DAY_OF_MONTH);
                checkOut.month = checkoutCal.get(Calendar.MONTH) + 1;
                checkOut.year = checkoutCal.get(Calendar.YEAR);
                checkOut.monthPosition = getMonthSpan(beginTime, checkOutTime);
            }

            monthAdapter=new CalendarAdapter(months,activity);
            calendarList.setAdapter(monthAdapter);

            // Registered only after monthAdapter exists, so onRefreshCalendar never meets a null
            // adapter.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            // 日期数据解析失败时忽略
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches the RecyclerView. Redrawing all months lets the
     * highlighted range follow a change across month boundaries.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRefreshCalendar(RefreshCalendar calendar) {
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the month offset of endTime from beginTime, ignoring days. The result is negative if
     * endTime falls in an earlier month.
     */
    private int getMonthSpan(long beginTime, long endTime) {
        Calendar beginCalendat = Calendar.getInstance();
        beginCalendat.setTimeInMillis(beginTime);
        int beginMonth = beginCalendat.get(Calendar.MONTH) + 1;

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        int endMonth = endCalendar.get(Calendar.MONTH) + 1
                + (endCalendar.get(Calendar.YEAR) - beginCalendat.get(Calendar.YEAR)) * 12;
        // Years count too, e.g. Nov to Feb of the next year gives 2 + 12 - 11 = 3.
        return  endMonth - beginMonth;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
