/*
 * Renders a list of transaction records as rows of a vertical timeline. Callers append batches
 * with addRecords or empty the list with clearRecords, and each call refreshes the list. For each
 * row, getView recycles a cached ViewHolder and hides the connector line above the first row and
 * below the last. It shows one of two icons depending on the record's present flag. When a record
 * has a comment, it is appended in colour to the value text, and the date is formatted below.
 */
package com.lordavik.salary.module.financing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.Financing.FinancingMyProductDetailBean;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LcbTransactionAdapter extends BaseAdapter {

    /**
     * Grows across addRecords calls; only clearRecords empties it, and getCount, getItem and
     * getView all read it by position.
     */
    List<FinancingMyProductDetailBean.RecordBean> records = new ArrayList<>();
    /**
     * Shared across getView calls and overwritten on each call, so it is only meaningful during
     * the current call.
     */
    private ViewHolder holder;
    /**
     * Holds the size of the most recent non-empty batch, not the total: adding 10 records and then
     * 5 leaves records at 15 and recordCount at 5.
     */
    private int recordCount;

    /**
     * A null or empty batch is ignored and triggers no refresh.
     */
    public void addRecords(List<FinancingMyProductDetailBean.RecordBean> records) {
        if (records != null && !records.isEmpty()) {
            this.records.addAll(records);
            this.recordCount = records.size();
            notifyDataSetChanged();
        }
    }

    public void clearRecords() {
        this.records.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change when earlier records are cleared or reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FinancingMyProductDetailBean.RecordBean bean = null;
        // A recycled row carries its holder in its tag, so the lookups below run only for newly
        // inflated rows.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) SalaryApplication.getInstance().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.view_my_lcb_transaction_list_item, null, false);
            holder.infoText = ((TextView) view.findViewById(R.id.lcb_transaction_info_tv));
            holder.dateText = ((TextView) view.findViewById(R.id.lcb_transaction_date_tv));
            holder.curIcon = (ImageView) view.findViewById(R.id.ifv_cur);
            holder.otherIcon = (ImageView) view.findViewById(R.id.ifv_other);
            holder.topLine = (TextView) view.findViewById(R.id.tv_line_top);
            holder.bottomLine = (TextView) view.findViewById(R.id.tv_line_bottom);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bean = records.get(i);
        // INVISIBLE keeps the line's space so icons stay aligned. With a single record both lines
        // are hidden, because position 0 is also the last.
        if (i == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if (i == records.size() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Exactly one of the two icons takes space, because the other is set to GONE.
        if (bean.isPresent()) {
            holder.curIcon.setVisibility(View.VISIBLE);
            holder.otherIcon.setVisibility(View.GONE);
        } else {
            holder.curIcon.setVisibility(View.GONE);
            holder.otherIcon.setVisibility(View.VISIBLE);
        }

        // Without a comment the value is shown as is; with one, buildValueText appends it.
        if (StringUtils.isEmpty(bean.getComment())) {
            holder.infoText.setText(bean.getValue());
        } else {
            holder.infoText.setText(buildValueText(bean.getValue(), bean.getComment()));
        }


        holder.dateText.setText(DateUtils.formatDate(bean.getDate()));
        return view;

    }

    /**
     * 组建附加说明文本
     */
    private CharSequence buildValueText(String value, String comment) {
        // For value "100.00" and comment "x" the result is "100.00  x", with only "x" coloured.
        // INCLUSIVE_EXCLUSIVE means text inserted at the comment's start would take the colour,
        // but text inserted at its end would not.
        SpannableStringBuilder spanText = new SpannableStringBuilder(value);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3389FF"));
        SpannableString additionalStr = new SpannableString(comment);
        additionalStr.setSpan(colorSpan, 0, comment.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.append("  ").append(additionalStr);
        return spanText;
    }

    /**
     * Caches the six child views of one row so scrolling does not repeat findViewById.
     */
    class ViewHolder {
        TextView infoText;
        TextView dateText;
        ImageView curIcon;
        ImageView otherIcon;
        TextView topLine;
        TextView bottomLine;
    }
}
