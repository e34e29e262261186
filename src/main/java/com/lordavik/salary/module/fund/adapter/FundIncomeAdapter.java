/*
 * Draws daily fund figures as horizontal bars whose width grows with each value relative to the
 * largest value held. addItems appends a page, records the display mode and recomputes maxValue
 * over every item. getView sets the date and value text, highlights the first row and sizes each
 * row's container through computeWidth. Binding the first row measures its label text into
 * maxWidth, which every row then uses as the fixed label part of its bar, so bar widths depend on
 * position 0 having been bound.
 */
package com.lordavik.salary.module.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.fund.FundDailyBean;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.ScreenUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** 
 * 文件名：FundIncomeAdapter<br/>
 * 功能：收益列表adapter<br/>
 */
public class FundIncomeAdapter extends BaseAdapter {

	private Activity activity;
    private LayoutInflater inflater;
    /**
     * Taken from SalaryApplication.getDensity(); computeWidth multiplies it by 20 for each side
     * margin.
     */
    private float padding = 0f;
    /**
     * Widest label measured on row 0 so far. It only grows, and clear() does not reset it.
     */
    private float maxWidth = 0f;
    private float currentWidth;
    private List<FundDailyBean> items;
    /**
     * Mode 1 appends a percent sign to the shown value, while any other mode shows the plain
     * number. The bar width is computed the same way in both modes.
     */
    private int mode;
    /**
     * Largest non-null value among all held items. It stays zero when there are no items or none
     * is positive.
     */
    private BigDecimal maxValue = BigDecimal.ZERO;
    private IncomeHolder holder;

    public FundIncomeAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.padding = SalaryApplication.getInstance().getDensity();
        this.items = new ArrayList<FundDailyBean>();
    }

    public void clear() {
    	items.clear();
    	notifyDataSetChanged();
    }

    public void addItems(List<FundDailyBean> list, int mode) {
        this.mode = mode;
    	// A null or empty page still updates the mode and the maximum, but it does not notify the
    	// list.
    	if (list != null && !list.isEmpty()) {
    		items.addAll(list);
    		notifyDataSetChanged();
    	}
        // The scan covers every held item, not only the new page, and starts from zero. Negative
        // values therefore never become the maximum.
        maxValue = BigDecimal.ZERO;
        for(FundDailyBean item : items) {
            if (item.getValue() != null && item.getValue().compareTo(maxValue) > 0) {
                maxValue = item.getValue();
            }
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(null == convertView){
        	holder = new IncomeHolder();
            convertView = inflater.inflate(R.layout.view_fund_item_income, null, false);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.income_detail_layout);
            holder.dateView = (TextView) convertView.findViewById(R.id.income_detail_date);
            holder.moneyView = (TextView) convertView.findViewById(R.id.income_detail_money);
            convertView.setTag(holder);
        }else{
            holder = (IncomeHolder) convertView.getTag();
        }
        FundDailyBean item = this.items.get(position);
        holder.dateView.setText(DateUtils.formatMonth(item.getDate()));
        // Only row 0 is measured and painted in tx_f67e1f; every other row gets tx_cc. Both
        // branches set a colour because rows are recycled.
        if (position == 0) {
            holder.container.setBackgroundColor(SalaryApplication.getInstance().getResources().getColor(R.color.tx_f67e1f));
            currentWidth = measureLabels(holder.dateView, holder.moneyView);
            if (currentWidth > maxWidth)
                maxWidth = currentWidth;
        } else {
            holder.container.setBackgroundColor(SalaryApplication.getInstance().getResources().getColor(R.color.tx_cc));
        }
        int labelWidth;
        if (mode == 1) {
            holder.moneyView.setText(item.getValue() + "%");
            labelWidth = (int) computeWidth(maxWidth, item.getValue(), maxValue);
        } else {
            holder.moneyView.setText(item.getValue() + "");
            labelWidth = (int) computeWidth(maxWidth, item.getValue(), maxValue);
        }
        // The container's layout params are replaced on every bind with the computed pixel width
        // and a wrap-content height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.container.setLayoutParams(params);
        return convertView;
    }

    /**
     * Sets the date view to 14dp before measuring. The paint belongs to that view, so the size
     * change counts in the measurement. The date and value texts are joined with two spaces.
     */
    private float measureLabels(TextView dateTv, TextView moneyTv) {
        Paint paint = dateTv.getPaint();
        dateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        return paint.measureText(dateTv.getText().toString() + "  " + moneyTv.getText().toString());
    }

    // 按当前值与最大值的比例计算条形宽度
    private double computeWidth(float labelWidth, BigDecimal value, BigDecimal maxValue) {
        // x is the space left for the bar: the screen width minus two margins of 20*padding and
        // the label width. For example, a 1080 px screen with padding 3 and label 200 gives x =
        // 1080 - 60 - 200 - 60 = 760.
        float x = ScreenUtil.getScreenWidth(activity) - 20*padding - labelWidth - 20*padding;
        // A zero maximum would make the division below fail, so x is returned directly.
        if (maxValue.compareTo(BigDecimal.ZERO) == 0) {
            return x;
        }
        // The ratio is rounded up to two decimals, and a null value counts as zero. For example,
        // 3.5/7 gives 0.50, while 1/7 rounds up to 0.15 and the floor then raises it to 0.2.
        Double percent = (value == null ? BigDecimal.ZERO : value).divide(maxValue, 2, RoundingMode.UP).doubleValue();
        if (percent <= 0.2) {
            percent = 0.2;
        }

        // x times the ratio is rounded up to whole pixels and added to the label width. With x =
        // 760, ratio 0.50 and label 200, the row width is 200 + 380 = 580.
        Double newWidth = new BigDecimal(x * percent).setScale(0, RoundingMode.UP).doubleValue();
        return labelWidth + newWidth;
    }

    class IncomeHolder{
        RelativeLayout container;
        TextView dateView;
        TextView moneyView;
    }
}
