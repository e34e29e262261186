/*
 * Draws and handles the day cells of one month in the hotel calendar. Each DayTimeEntity carries a
 * day number (0 for a blank cell), its month's position in the month list, and a today code: 0 for
 * today, 1 for a normal day, -1 for before today, -2 for not bookable. Clicks run a small state
 * machine over CalendarActivity's static checkIn and checkOut: pick a check-in, then pick a
 * check-out. Picking the check-out posts a CalendarEvent and closes the activity a second later.
 * After each click, a RefreshCalendar event makes every month redraw. Binding colors each cell as
 * check-in, check-out, between them, or outside.
 */
package com.lordavik.salary.module.hotel.calendar;

import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.beginDay;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.beginMonth;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.beginYear;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.checkIn;
import static com.lordavik.salary.module.hotel.calendar.CalendarActivity.checkOut;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.CalendarEvent;
import com.lordavik.salary.bean.DayTimeEntity;
import com.lordavik.salary.bean.RefreshCalendar;
import com.lordavik.salary.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter {
    private ArrayList<DayTimeEntity> dayList;
    private Activity activity;

    /**
     * Package-private, so only code in this package creates it. The list is used as given and not
     * copied.
     */
    DayAdapter(ArrayList<DayTimeEntity> dayList,Activity activity){
        this.dayList=dayList;
        this.activity=activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDayViewHolder(parent, viewType);
    }

    public DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but with attachToRoot false, because
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.view_calendar_day_item, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDayViewHolder((DayViewHolder) holder, position);
    }

    public void bindDayViewHolder(DayViewHolder holder, final int position) {
        final DayTimeEntity dayEntity = dayList.get(position);

        // Day 0 marks a blank padding cell, which is disabled instead of styled.
        if(dayEntity.day!=0){
            switch (dayEntity.today){
                case 1:
                    //正常日期,非今天
                    holder.tvDay.setText(dayEntity.day+" ");
                    holder.tvDay.setTextSize(16);
                    if(isWeekend(position)){
                        //周末
                        holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_orange));
                    }else {
                        holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_4a));
                    }
                    break;
                case 0:
                    // Today shows a word instead of its number, in a smaller size.
                    holder.tvDay.setText("今天");
                    holder.tvDay.setTextSize(14);
                    if(isWeekend(position)){
                        holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_orange));
                    }else {
                        holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_4a));
                    }
                    break;
                // Days before today and unbookable days look the same, in gray, but clicks treat
                // them differently: -1 is ignored, while -2 can still become a check-out.
                case -1:
                    //不可选日期，今天之前
                    holder.tvDay.setText(""+dayEntity.day);
                    holder.tvDay.setTextSize(16);
                    holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_d5));
                    break;
                case -2:
                    // 不可选日期， 仅不可预订
                    holder.tvDay.setText(""+dayEntity.day);
                    holder.tvDay.setTextSize(16);
                    holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_d5));
                    break;
            }
            holder.linearDay.setEnabled(true);
        }else{
            holder.linearDay.setEnabled(false);
        }
        // Set on every bind, including disabled blank cells, so a recycled holder always acts on
        // its current day.
        holder.linearDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Past days do nothing and post no refresh.
                if(dayEntity.today == -1) {
                    return;
                }
                if(checkIn.year == 0) { // 第一次点击选择开始日期
                    if(dayEntity.today == -2) {
                        ToastUtil.showShortToastSafe(activity, "抱歉，包含不可预订的日期");
                        return;
                    }else {
                        setCheckIn(dayEntity,position);
                    }
                }else if(checkIn.year > 0 && checkOut.year == -1) { // 第二次点击选择
                    // 如果小于开始日期序列值, 更新开始日期
                    // 如果大于开始日期序列值, 更新结束日期
                    // 如果相等，退出
                    if(dayEntity.year > checkIn.year) {
                        // Dates compare by year, then month, then day, so a later day in any later
                        // month or year becomes the check-out. The -2 test is not applied on this
                        // path.
                        setCheckOut(dayEntity,position);
                    }else if(dayEntity.year == checkIn.year) {
                        if(dayEntity.month > checkIn.month) {
                            setCheckOut(dayEntity,position);
                        }else if(dayEntity.month == checkIn.month) {
                            if(dayEntity.day > checkIn.day) {
                                setCheckOut(dayEntity,position);
                            }else if(dayEntity.day == checkIn.day) {
                                // Clicking the check-in day again changes nothing and skips the
                                // refresh.
                                return;
                            }else {
                                if(dayEntity.today == -2) {
                                    ToastUtil.showShortToastSafe(activity, "抱歉，包含不可预订的日期");
                                    return;
                                }
                                setCheckIn(dayEntity,position);
                                // An earlier day moves the check-in there, and the check-out is
                                // reset to -1 so the next click picks it.
                                clearCheckOut(-1);
                            }
                        }else {
                            if(dayEntity.today == -2) {
                                ToastUtil.showShortToastSafe(activity, "抱歉，包含不可预订的日期");
                                return;
                            }
                            setCheckIn(dayEntity,position);
                            clearCheckOut(-1);
                        }
                    }else {
                        if(dayEntity.today == -2) {
                            ToastUtil.showShortToastSafe(activity, "抱歉，包含不可预订的日期");
                            return;
                        }
                        setCheckIn(dayEntity,position);
                        clearCheckOut(-1);
                    }
                }else if(checkIn.year > 0 && checkIn.year >1) {
                    //第三次点击
                    if(dayEntity.today == -2) {
                        ToastUtil.showShortToastSafe(activity, "抱歉，包含不可预订的日期");
                        return;
                    }else {
                        // With both days already chosen, this click starts over with the clicked
                        // day as the new check-in.
                        setCheckIn(dayEntity,position);
                        clearCheckOut(-1);
                    }
                }
                // Posted after every path that did not return early, including a failed check-out,
                // so all months repaint with the new state.
                EventBus.getDefault().post(new RefreshCalendar());
            }
        });
        // Hidden first because a recycled holder may still show a check-in or check-out label.
        holder.tvState.setVisibility(View.GONE);
        // A cell that is both the check-in and the check-out gets a plain orange background.
        if(isCheckIn(dayEntity) && isCheckOut(dayEntity)){
            holder.linearDay.setBackgroundResource(R.color.tx_orange);
        }else{
            if(isCheckIn(dayEntity)){
                //入住时间
                holder.linearDay.setBackgroundResource(R.drawable.shape_btn_orange_stroke_orange_left_corner_half);
                holder.tvDay.setTextColor(activity.getResources().getColor(R.color.white));
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText("入住");
                // isToday compares with the begin date. When the check-in falls there, the day
                // number replaces any text set above and leaves 入住 as the only label.
                if(isToday(dayEntity)) {
                    holder.tvDay.setText(""+dayEntity.day);
                }
            }else if(isCheckOut(dayEntity)){
                //离店时间
                holder.linearDay.setBackgroundResource(R.drawable.shape_btn_orange_stroke_orange_right_corner_half);
                holder.tvDay.setTextColor(activity.getResources().getColor(R.color.white));
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText("离店");
            }else {
                //根据入住、离店时间匹配
                if( dayEntity.monthPosition< checkIn.monthPosition  || dayEntity.monthPosition> checkOut.monthPosition){
                    // 所有在入住月份之前的月份
                    // 和所有在离店月份之后的月份
                    holder.linearDay.setBackgroundResource( R.color.white);
                }else {
                    // 入住月份
                    if(dayEntity.monthPosition == checkIn.monthPosition && dayEntity.monthPosition== checkOut.monthPosition){
                        // When both ends are in the same month, only days strictly between them
                        // are highlighted. For example, check-in on day 10 and check-out on day 14
                        // tint days 11, 12 and 13.
                        if(dayEntity.day > checkIn.day && dayEntity.day < checkOut.day  ){
                            //位于中间，橙色
                            if(dayEntity.day==0){
                                holder.linearDay.setBackgroundResource(R.color.white);
                            }else{
                                holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_orange));
                                holder.linearDay.setBackgroundResource(R.color.tx_ffeed8);
                            }
                        }else {
                            holder.linearDay.setBackgroundResource( R.color.white);
                        }
                    } else {
                        if(checkIn.monthPosition != checkOut.monthPosition){
                            // When the stay crosses months, the check-in month tints days after
                            // the check-in and the check-out month tints days before the
                            // check-out. Any month in between tints every real day.
                            if(dayEntity.monthPosition == checkIn.monthPosition && dayEntity.day > checkIn.day){
                                if(dayEntity.day==0){
                                    holder.linearDay.setBackgroundResource(R.color.white);
                                }else{
                                    holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_orange));
                                    holder.linearDay.setBackgroundResource(R.color.tx_ffeed8);
                                }
                            } else if (dayEntity.monthPosition == checkOut.monthPosition && dayEntity.day < checkOut.day) {
                                if(dayEntity.day==0){
                                    holder.linearDay.setBackgroundResource(R.color.white);
                                }else{
                                    holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_orange));
                                    holder.linearDay.setBackgroundResource(R.color.tx_ffeed8);
                                }
                            } else if(dayEntity.monthPosition != checkIn.monthPosition && dayEntity.monthPosition != checkOut.monthPosition){
                                if(dayEntity.day==0){
                                    holder.linearDay.setBackgroundResource(R.color.white);
                                }else{
                                    holder.tvDay.setTextColor(activity.getResources().getColor(R.color.tx_orange));
                                    holder.linearDay.setBackgroundResource(R.color.tx_ffeed8);
                                }
                            }else {
                                // Days before the check-in in its month, and days after the
                                // check-out in its month, fall here.
                                holder.linearDay.setBackgroundResource(R.color.white);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Positions whose remainder mod 7 is 0 or 6, from 0 to 35, count as weekend columns. For
     * example, position 13 is row 1, column 6.
     */
    private boolean isWeekend(int position) {
        //周末
        int[] weekend=new int[]{0,6,7,13,14,20,21,27,28,34,35};
        for(int week:weekend){
            if(week==position){
                return true;
            }
        }
        return false;
    }

    /**
     * 日期是否再排除日期之内
     * @param dayEntity
     * @param dayPosition
     * @return
     */
    private boolean isExcludedDate(DayTimeEntity dayEntity, int dayPosition) {
        // Builds a window from the check-in date to the day before the clicked day and reports
        // whether any excluded time lies strictly inside it. Both ends keep the current time of
        // day, because Calendar.set leaves the clock fields alone. With check-in on day 10 and a
        // click on day 14, the window ends on day 13, so an excluded time on day 12 blocks the
        // stay. Day 1 minus one rolls back to the previous month's last day under the lenient
        // Calendar.
        List<Long> excludedDates = CalendarActivity.excludedDates;
        Calendar inCalendar = Calendar.getInstance();
        inCalendar.set(checkIn.year,checkIn.month-1,checkIn.day);
        long inTime = inCalendar.getTimeInMillis();
        Calendar outCalendar = Calendar.getInstance();
        outCalendar.set(dayEntity.year,dayEntity.month-1,dayEntity.day - 1);
        long outTime = outCalendar.getTimeInMillis();
        for (Long exd : excludedDates) {
            if (exd > inTime && exd < outTime) {
                return true;
            }
        }
        return false;
    }

    private boolean isCheckIn(DayTimeEntity dayEntity){
        return checkIn.year == dayEntity.year && checkIn.month == dayEntity.month && checkIn.day == dayEntity.day;
    }

    private boolean isCheckOut(DayTimeEntity dayEntity){
        return checkOut.year == dayEntity.year && checkOut.month == dayEntity.month && checkOut.day == dayEntity.day;
    }

    private boolean isToday(DayTimeEntity dayEntity) {
        return beginDay== dayEntity.day &&  beginMonth== dayEntity.month && beginYear== dayEntity.year;
    }

    /**
     * Copies the clicked day into the shared check-in object rather than replacing it, so
     * CalendarActivity.checkIn keeps pointing at the same instance.
     */
    private void setCheckIn(DayTimeEntity dayEntity, int dayPosition) {
        checkIn.year = dayEntity.year;
        checkIn.month = dayEntity.month;
        checkIn.day = dayEntity.day;
        checkIn.monthPosition = dayEntity.monthPosition;
        checkIn.dayPosition = dayPosition;
    }

    private void setCheckOut(DayTimeEntity dayEntity, int dayPosition) {
        // A stay that crosses an excluded time clears the check-in too, so the next click starts a
        // fresh selection.
        if (isExcludedDate(dayEntity, dayPosition)) {
            ToastUtil.showShortToastSafe(activity, "抱歉，包含不可预订的日期");
            clearCheckIn(0);
        }else {
            checkOut.year = dayEntity.year;
            checkOut.month = dayEntity.month;
            checkOut.day = dayEntity.day;
            checkOut.monthPosition = dayEntity.monthPosition;
            checkOut.dayPosition = dayPosition;

            // The event goes out at once. The activity finishes 1000 ms later through its handler,
            // and only when the adapter's activity is a CalendarActivity.
            CalendarEvent event = new CalendarEvent();
            event.start = checkIn.toTimestamp();
            event.stop = checkOut.toTimestamp();
            EventBus.getDefault().post(event);

            if(activity instanceof CalendarActivity){
                ((CalendarActivity)activity).getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        }
    }

    /**
     * The arguments passed in are the empty markers, 0 for check-in and -1 for check-out, which
     * match what the click handler tests.
     */
    private void clearCheckIn(int zero) {
        checkIn.year = zero;
        checkIn.month = zero;
        checkIn.day = zero;
        checkIn.monthPosition = zero;
        checkIn.dayPosition = zero;
    }

    private void clearCheckOut(int minus) {
        checkOut.year = minus;
        checkOut.month = minus;
        checkOut.day = minus;
        checkOut.monthPosition = minus;
        checkOut.dayPosition = minus;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero days.
        return dayList != null ? dayList.size() : 0;
    }

}
