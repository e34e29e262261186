/*
 * Binds one row per month: a year-month title above a nested 7-column grid of day cells. Each
 * cell's state comes from the stay range and excluded dates held as statics on CalendarActivity.
 * Every bind rebuilds the day list and a fresh DayAdapter, so those statics must be set before
 * rows bind, and later changes show only once rows rebind. buildDays pads to the weekday, ranks
 * each day against the range by comparable dayKey numbers, then checks excludedDates by
 * millisecond window.
 */
package com.lordavik.salary.module.hotel.calendar;

import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.beginDay;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.beginMonth;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.beginYear;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.endDay;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.endMonth;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.endYear;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.DayTimeEntity;
import com.lordavik.salary.bean.MonthTimeEntity;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 月份列表：每行一个月，标题加7列的日期网格（周日在前），日期网格由DayAdapter显示。
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthViewHolder> {
    private ArrayList<MonthTimeEntity> months;
    private Activity activity;

    public CalendarAdapter(ArrayList<MonthTimeEntity> months, Activity activity) {
        this.months = months;
        this.activity = activity;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_calendar_month_item, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        MonthTimeEntity month = months.get(position);
        holder.tvMonth.setText(month.year + "年" + month.month + "月");
        // A new layout manager and DayAdapter are set on every bind, so a recycled holder never
        // keeps the days of the month it showed before.
        holder.rvDays.setLayoutManager(new GridLayoutManager(activity, 7));
        holder.rvDays.setAdapter(new DayAdapter(buildDays(month, position), activity));
    }

    /**
     * 当月1号之前用day为0的空格补齐到星期；today: 0开始日，-1开始日之前或结束日之后，-2排除日期，1正常。
     */
    private ArrayList<DayTimeEntity> buildDays(MonthTimeEntity month, int monthPosition) {
        ArrayList<DayTimeEntity> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; only the weekday of the 1st and the month
        // length are read from c.
        c.set(month.year, month.month - 1, 1, 0, 0, 0);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a month starting on Wednesday (4)
        // gets 3 blank cells and one starting on Sunday gets none.
        int blanks = c.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < blanks; i++) {
            // Padding cells carry day 0 with the same month, year and row position as real days,
            // and the default state 1.
            days.add(new DayTimeEntity(0, month.month, month.year, monthPosition, 1, -1));
        }
        // getActualMaximum gives the real length, 28 to 31, including a leap-year February.
        int count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // dayKey packs a date as year*10000 + month*100 + day, so numeric order matches calendar
        // order: day 5 of month 3 becomes year*10000 + 305, below every key in month 4.
        long begin = dayKey(beginYear, beginMonth, beginDay);
        long end = dayKey(endYear, endMonth, endDay);
        for (int day = 1; day <= count; day++) {
            long key = dayKey(month.year, month.month, day);
            DayTimeEntity entity = new DayTimeEntity(day, month.month, month.year, monthPosition, 1, -1);
            // Days before begin or after end get -1 and skip the exclusion check; the begin day
            // (0) and days through end inclusive (1) can still become -2.
            if (key == begin) {
                entity.today = 0;
            } else if (key < begin || key > end) {
                entity.today = -1;
            }
            if (entity.today != -1 && isExcluded(entity)) {
                entity.today = -2;
            }
            // The index counts the blank cells too, so after 3 blanks the 1st gets position 3.
            entity.dayPosition = days.size();
            days.add(entity);
        }
        return days;
    }

    private long dayKey(int year, int month, int day) {
        return year * 10000L + month * 100 + day;
    }

    private boolean isExcluded(DayTimeEntity entity) {
        // A date matches when it falls in the half-open window from this day's toTimestamp() to
        // 86,400,000 ms later.
        long start = entity.toTimestamp();
        for (Long date : CalendarActivity.excludedDates) {
            if (date >= start && date < start + 24 * 3600 * 1000L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty calendar instead of a NullPointerException.
        return months != null ? months.size() : 0;
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonth;
        RecyclerView rvDays;

        MonthViewHolder(View itemView) {
            super(itemView);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month_title);
            rvDays = (RecyclerView) itemView.findViewById(R.id.rv_month_days);
        }
    }
}
