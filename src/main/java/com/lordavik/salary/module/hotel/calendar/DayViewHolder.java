package com.lordavik.salary.module.hotel.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;

/**
 * One day cell: the day number, the check-in/check-out label under it and the cell background.
 */
public class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView tvDay;
    public TextView tvState;
    public LinearLayout linearDay;

    /**
     * Views are looked up once per holder; an id missing from the item layout leaves that field
     * null.
     */
    public DayViewHolder(View itemView) {
        super(itemView);
        tvDay = (TextView) itemView.findViewById(R.id.tv_day);
        tvState = (TextView) itemView.findViewById(R.id.tv_state);
        linearDay = (LinearLayout) itemView.findViewById(R.id.linear_day);
    }
}
