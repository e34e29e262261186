/*
 * Builds a bar-chart list of dated values, where each row's width is a title area plus a part of
 * the free screen width in proportion to its value over the list maximum. setData stores the list,
 * the type and the two header strings, and computes maxValue. getView reads these to fill each row
 * and calls measureTitleWidth and calcBarWidth to size it. maxTitleWidth is shared by all rows and
 * calls and only grows, so every bar starts after the widest label measured so far. Row 0 also
 * shows a header block holding the two strings given to setData.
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

public class IncomeTrendAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The holder handled most recently by getView; each row keeps its own in its view tag.
     */
    private IncomeTrendViewHolder holder;
    private List<CofferDetailBean> details;
    private Activity activity;
    private String type;
    /**
     * Widest measured label in pixels; no method resets it, including setData.
     */
    private float maxTitleWidth = 0;
    /**
     * Scratch result of the latest measurement; sizing uses maxTitleWidth only.
     */
    private float titleWidth;
    /**
     * Largest non-null value of the current list; zero means no positive value, and then every bar
     * gets the full space.
     */
    private BigDecimal maxValue = BigDecimal.ZERO;
    /**
     * Pixels per dp, used for the 20dp margins on each side of the bar.
     */
    private float density;
    private String firstTitle;
    private String firstContent;

    /**
     * Starts with an empty list so the adapter can be bound before data arrives.
     */
    public IncomeTrendAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        density = SalaryApplication.getInstance().getDensity();
        details = new ArrayList<CofferDetailBean>();
    }

    /**
     * Passes null header strings, so row 0's header texts are empty until setData is called again.
     */
    public IncomeTrendAdapter(Activity activity, List<CofferDetailBean> details, String type) {
        this(activity);
        setData(details, type, null, null);
    }


    /**
     * Clears the held list in place, which is the caller's own list when one was given to setData.
     */
    public void clear() {
        details.clear();
        notifyDataSetChanged();
    }
    /**
     * Stores the list by reference, while null clears the current list. maxValue is reset and
     * rebuilt, e.g. values 2.5, null and 4 give 4. Observers are not notified here.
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
        maxValue = BigDecimal.ZERO;
        for (CofferDetailBean bean : this.details){
            // Every type uses getValue() as the scale, the number each row shows and sizes its bar
            // by. Nulls are ignored.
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
        // Inflation and view lookups happen only for a fresh row; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            holder = new IncomeTrendViewHolder();
            convertView = inflater.inflate(R.layout.view_gzb_income_list_item, null, false);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.income_detail_layout);
            holder.dateTv = (TextView) convertView.findViewById(R.id.income_detail_date);
            holder.moneyTv = (TextView) convertView.findViewById(R.id.income_detail_money);
            holder.titleLay = (LinearLayout) convertView.findViewById(R.id.current_title_lay);
            holder.sevenValueTv = (TextView) convertView.findViewById(R.id.income_seven_value_tv);
            holder.thirtyValueTv = (TextView) convertView.findViewById(R.id.income_thirty_value_tv);
            convertView.setTag(holder);
        } else {
            holder = (IncomeTrendViewHolder) convertView.getTag();
        }
        CofferDetailBean bean = details.get(position);
        holder.dateTv.setText(DateUtils.formatMonth(bean.getDate()));
        // Row 0 carries the header block and the highlight color, and its label width joins
        // maxTitleWidth.
        if (position == 0) {
            holder.titleLay.setVisibility(View.VISIBLE);
            holder.sevenValueTv.setText(firstTitle);
            holder.thirtyValueTv.setText(firstContent);
            holder.layout.setBackgroundColor(SalaryApplication.getInstance().getResources().getColor(R.color.main_color));
            // Runs before moneyTv gets this row's value, so it measures the money text the view
            // already holds.
            titleWidth = measureTitleWidth(holder.dateTv, holder.moneyTv);
            if (titleWidth > maxTitleWidth) {
                maxTitleWidth = titleWidth;
            }
        } else {
            // Other rows hide the header and take the plain background, undoing row 0's styling on
            // a recycled view.
            holder.titleLay.setVisibility(View.GONE);
            holder.layout.setVisibility(View.VISIBLE);
            holder.layout.setBackgroundColor(SalaryApplication.getInstance().getResources().getColor(R.color.tx_d5));
        }

        int width = 0;
        // The percent type adds a percent sign to the raw value and scales by it directly.
        if ("sevenDaysAnnualProfitRate".equals(type)) {
            holder.moneyTv.setText(bean.getValue()+"%");
            width = (int) calcBarWidth(maxTitleWidth, bean.getValue(), maxValue);

        } else if ("thousandsProfit".equals(type)) {
            // A missing, zero or negative value shows a placeholder, which may widen the title area, so it
            // is re-measured before the bar is sized with zero.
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
            // Other types show the value cut, not rounded, to two decimals, e.g. 12.349 shows
            // 12.34, while the bar uses the full value.
            holder.moneyTv.setText(bean.getValue().setScale(2, BigDecimal.ROUND_DOWN).toString());
            width = (int) calcBarWidth(maxTitleWidth, bean.getValue(), maxValue);
        }
        // Only the width is fixed; the height wraps the content.
        holder.layout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

        return convertView;
    }

    class IncomeTrendViewHolder {
        RelativeLayout layout;
        TextView dateTv;
        TextView moneyTv;
        LinearLayout titleLay;
        TextView sevenValueTv;
        TextView thirtyValueTv;
    }

    /**
     * Pixel width of the date and the money text joined by two spaces, using the date view's paint
     * for the whole string.
     */
    private float measureTitleWidth(TextView dateView, TextView moneyView) {
        String text = dateView.getText().toString() + "  " + moneyView.getText().toString();
        return dateView.getPaint().measureText(text);
    }

    /**
     * The space for the bar is screen width less titleWidth and 20dp on each side, and a zero max
     * returns that space alone. Otherwise space times value over max is rounded up to a whole
     * pixel with no lower limit, so a zero value leaves just titleWidth. Example: 1080px screen,
     * density 3, titleWidth 200 give 760; value 3 and max 7 give 325.71, rounded to 326, for a
     * total of 526.
     */
    private double calcBarWidth(float titleWidth, BigDecimal value, BigDecimal max) {
        float barWidth =
                ScreenUtil.getScreenWidth(activity) - 20 * density - titleWidth - 20 * density;
        if (max.compareTo(BigDecimal.ZERO) == 0) return barWidth;
        double result = (new BigDecimal(barWidth)).multiply(value).divide(max, 0, BigDecimal.ROUND_UP).doubleValue();
        return titleWidth + result;
    }
}
