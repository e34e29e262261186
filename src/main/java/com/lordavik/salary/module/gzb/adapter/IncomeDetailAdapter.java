/*
 * Draws a list of dated values as horizontal bars, each row as wide as a title area plus a share
 * of the free screen width that grows with its value against the list's largest value. setData
 * stores the list, the type and the first-row header text, and computes maxValue. getView reads
 * those fields, sets each row's text and passes measureTitleWidth's result to calcBarWidth to size
 * the row. Row 0 gets a highlight background and header, and its measured label seeds
 * maxTitleWidth, which later rows reuse as the left part of every bar.
 */
package com.lordavik.salary.module.gzb.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.ScreenUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class IncomeDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds whichever holder getView handled last; each row's own holder lives in its view tag.
     */
    private IncomeDetailViewHolder holder;
    private List<CofferDetailBean> details;
    private Activity activity;
    private String type;
    /**
     * Scratch value for the most recent label measurement; only maxTitleWidth is used for sizing.
     */
    private float titleWidth;
    /**
     * Widest date-plus-value label measured so far, in pixels; no method resets it, not even
     * setData, so it only grows.
     */
    private float maxTitleWidth = 0;
    /**
     * Largest non-null value of the current list; it stays zero for an empty list or one with no
     * positive value, and calcBarWidth then gives every row the full space.
     */
    private BigDecimal maxValue = BigDecimal.ZERO;
    /**
     * Pixels per dp from the application, used to turn the two 20dp margins into pixels.
     */
    private float density;
    private String firstTitle;
    private String firstContent;

    /**
     * Starts with an empty list so getCount and getView work before any data arrives.
     */
    public IncomeDetailAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        density = SalaryApplication.getInstance().getDensity();
        details = new ArrayList<CofferDetailBean>();
    }

    /**
     * setData does not notify observers, so a list that is already showing needs
     * notifyDataSetChanged afterwards.
     */
    public IncomeDetailAdapter(Activity activity, List<CofferDetailBean> details, String type) {
        this(activity);
        setData(details, type, null, null);
    }

    /**
     * Empties the held list in place; since setData keeps lists by reference, this also empties
     * the list the caller passed in.
     */
    public void clear() {
        details.clear();
        notifyDataSetChanged();
    }
    /**
     * Keeps the given list by reference rather than copying it, while null empties the list
     * already held. The scale is rebuilt from scratch, e.g. values 3, 7 and null give maxValue 7.
     */
    public void setData(List<CofferDetailBean> details, String type, String firstTitle, String firstContent) {
        if (details != null) {
            this.details = details;
        } else {
            this.details.clear();
        }
        this.type = type;
        this.firstTitle =firstTitle;
        this.firstContent = firstContent;
        // Reset first so a larger maximum from an earlier list cannot shrink the new bars.
        maxValue = BigDecimal.ZERO;
        for (CofferDetailBean bean : this.details){
            // Every type scales by getValue(), the number each row shows and sizes its bar by.
            // Null entries are skipped.
            if ("sevenDaysAnnualProfitRate".equals(type) || "thousandsProfit".equals(type) || "profit".equals(type)){
                if (bean.getValue() != null && bean.getValue().compareTo(maxValue) > 0) {
                    maxValue = bean.getValue();
                }
            }else {
                if (bean.getValue() != null && bean.getValue().compareTo(maxValue) > 0) {
                    maxValue = bean.getValue();
                }

            }
        }
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and looks up the child views only when no recycled row is offered; a recycled
        // row gets its holder back from the tag.
        if (convertView == null) {
            holder = new IncomeDetailViewHolder();
            convertView = inflater.inflate(R.layout.view_income_list_item, null, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.income_detail_layout);
            holder.dateTv = (TextView) convertView.findViewById(R.id.income_detail_date);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.income_detail_money);
            holder.titleLay = (LinearLayout) convertView.findViewById(R.id.current_title_lay);
            holder.titleTv = (TextView) convertView.findViewById(R.id.income_title_tv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.income_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (IncomeDetailViewHolder) convertView.getTag();
        }

        CofferDetailBean bean = details.get(position);
        holder.dateTv.setText(DateUtils.formatMonth(bean.getDate()));
        // For row 0, the width is measured before moneyTv gets this row's value below, so it uses
        // the money text the view already carries.
        if (position == 0) {
            holder.titleLay.setVisibility(View.VISIBLE);
            holder.titleTv.setText(firstTitle);
            holder.contentTv.setText(firstContent);
            holder.layout.setBackgroundColor(SalaryApplication.getInstance().getResources().getColor(R.color.main_color));
            titleWidth = measureTitleWidth(holder.dateTv, holder.moneyTv);
            if (titleWidth > maxTitleWidth) {
                maxTitleWidth = titleWidth;
            }
        } else {
            holder.titleLay.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundColor(SalaryApplication.getInstance().getResources().getColor(R.color.tx_d5));
        }

        // The type picks the text: a percent sign for sevenDaysAnnualProfitRate, placeholder text
        // for a non-positive thousandsProfit, and the bare value otherwise.
        int width = 0;
        if ("sevenDaysAnnualProfitRate".equals(type)) {
            holder.moneyTv.setText(bean.getValue()+"%");
            width = (int) calcBarWidth(maxTitleWidth, bean.getValue(), maxValue);

        } else if ("thousandsProfit".equals(type)) {
            // A missing, zero or negative value shows placeholder text; its label is measured into
            // maxTitleWidth and the bar is sized as zero, which gives the 0.2 minimum.
            if (bean.getValue() == null || bean.getValue().compareTo(BigDecimal.ZERO) <= 0) {
                holder.moneyTv.setText(activity.getString(R.string.no_income_info));

                titleWidth = measureTitleWidth(holder.dateTv, holder.moneyTv);
                if (titleWidth > maxTitleWidth) {
                    maxTitleWidth = titleWidth;
                }
                width = (int) calcBarWidth(maxTitleWidth, BigDecimal.ZERO, maxValue);
            } else {
                holder.moneyTv.setText(bean.getValue()+"");
                width = (int) calcBarWidth(maxTitleWidth, bean.getValue(), maxValue);
            }
        } else {
            holder.moneyTv.setText(bean.getValue()+"");
            width = (int) calcBarWidth(maxTitleWidth, bean.getValue(), maxValue);
        }
        // Sets only the width; the height wraps the row's content.
        holder.layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        return convertView;
    }


    class IncomeDetailViewHolder {
        RelativeLayout layout;
        TextView dateTv;
        TextView moneyTv;
        LinearLayout titleLay;
        TextView titleTv;
        TextView contentTv;
    }

    /**
     * Width in pixels of the date and the value joined by two spaces, measured with the date
     * view's paint for both parts.
     */
    private float measureTitleWidth(TextView dateView, TextView moneyView) {
        String text = dateView.getText().toString() + "  " + moneyView.getText().toString();
        return dateView.getPaint().measureText(text);
    }

    /**
     * The space for the bar is screen width less titleWidth and 20dp on each side, and a zero max
     * returns that space alone. Otherwise value/max is rounded up to two decimals and raised to at
     * least 0.2, then applied to the space and rounded up to whole pixels. Example: 1080px screen,
     * density 3, titleWidth 200 give 760 of space; value 3 and max 7 give 0.43, and 326.8 becomes
     * 327, for a total of 527.
     */
    private double calcBarWidth(float titleWidth, BigDecimal value, BigDecimal max) {
        float barWidth =
                ScreenUtil.getScreenWidth(activity) - 20 * density - titleWidth - 20 * density;
        if (max.compareTo(BigDecimal.ZERO) == 0) return barWidth;
        Double divideValue = value.divide(max, 2, BigDecimal.ROUND_UP).doubleValue();
        // The 0.2 floor keeps small bars visible, e.g. 1/100 gives 0.01 but is drawn at 0.2 of the
        // space.
        if (divideValue <= 0.2) {
            divideValue = 0.2;
        }
        Double result = new BigDecimal(barWidth * divideValue).setScale(0, BigDecimal.ROUND_UP).doubleValue();
        return titleWidth + result;
    }
}
