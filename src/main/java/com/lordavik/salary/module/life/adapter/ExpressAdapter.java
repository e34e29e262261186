/*
 * Lists express tracking records as a timeline. The record at position 0 gets the current-state
 * icon, the main colour and no line above it, later rows get the other icon and grey text, and the
 * last row hides its line below. Numbers that look like phone numbers in each record's text become
 * blue clickable spans that call RequestUtils.callPhone. The constructor copies the records, and
 * reused views look up their children through ViewCache.
 */
package com.lordavik.salary.module.life.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.life.ExpressInfo;
import com.lordavik.salary.util.RequestUtils;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.TagClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressAdapter extends BaseAdapter {
    private List<ExpressInfo> expresses;
    private Activity activity;

    public ExpressAdapter(Activity activity, List<ExpressInfo> expresses) {
        this.activity = activity;
        this.expresses = new ArrayList<>();
        this.expresses.addAll(expresses);
    }

    @Override
    public int getCount() {
        return expresses.size();
    }

    @Override
    public Object getItem(int i) {
        return expresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.listitem_express_record, null);
            // Attached only when a view is first inflated; TagClickListener reads the row from the
            // position tag that is written on every bind below.
            convertView.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... positions) {
                }
            });
        }
        // Set on every bind, including reused views, so the tag matches the row now shown.
        convertView.setTag(R.id.id_adapter_item_position, position);

        IconFontView ifvCur = (IconFontView) ViewCache.findViewCached(convertView, R.id.ifv_cur);
        IconFontView ifvOther = (IconFontView) ViewCache.findViewCached(convertView, R.id.ifv_other);
        TextView tvExpressInfo = (TextView) ViewCache.findViewCached(convertView, R.id.tv_express_info);
        TextView tvExpressDate = (TextView) ViewCache.findViewCached(convertView, R.id.tv_express_date);
        TextView tvLineTop = (TextView) ViewCache.findViewCached(convertView, R.id.tv_line_top);
        TextView tvLineBottom = (TextView) ViewCache.findViewCached(convertView, R.id.tv_line_bottom);
        ExpressInfo expressInfo = expresses.get(position);
        // Both branches set every styled view, so a reused view carries no styling from its
        // earlier row.
        if (position == 0) {
            ifvCur.setVisibility(View.VISIBLE);
            ifvOther.setVisibility(View.GONE);
            tvLineTop.setVisibility(View.INVISIBLE);
            tvExpressDate.setTextColor(activity.getResources().getColor(R.color.main_color));
            tvExpressInfo.setTextColor(activity.getResources().getColor(R.color.main_color));
        } else {
            ifvCur.setVisibility(View.GONE);
            ifvOther.setVisibility(View.VISIBLE);
            tvLineTop.setVisibility(View.VISIBLE);
            tvExpressDate.setTextColor(activity.getResources().getColor(R.color.tx_9b));
            tvExpressInfo.setTextColor(activity.getResources().getColor(R.color.tx_9b));
        }

        // With a single record the row gets both the first-row and the last-row styling, so
        // neither line shows.
        if (position == expresses.size() - 1) {
            tvLineBottom.setVisibility(View.INVISIBLE);
        } else {
            tvLineBottom.setVisibility(View.VISIBLE);
        }

        linkifyPhones(tvExpressInfo, expressInfo.getInfo());
        tvExpressDate.setText(expressInfo.getDate());
        return convertView;
    }

    /**
     * The pattern matches either 3 or 4 digits, a dash and 7 or 8 digits, such as 123-4567890, or
     * any run of seven or more digits. Each match, dash included, becomes a PhoneSpan, and
     * LinkMovementMethod is needed for the spans to receive taps.
     */
    private void linkifyPhones(TextView view, String info) {
        SpannableStringBuilder builder = new SpannableStringBuilder(info);
        //3到4位数字加一个-再加7位或8位数字，或者7个以上的数字
        Pattern p = Pattern.compile("(\\d{3,4}\\-)\\d{7,8}|\\d{7,}");
        Matcher m = p.matcher(builder);
        while (m.find()) {
            String phoneStr = m.group();
            // INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join it, while text
            // added at its end does not.
            builder.setSpan(new PhoneSpan(phoneStr), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        view.setText(builder);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class PhoneSpan extends ClickableSpan {
        String phoneNumber;

        public PhoneSpan(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces the default link look with a fixed blue and no underline.
            ds.setColor(Color.parseColor("#53b1fc"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            RequestUtils.callPhone(activity, phoneNumber);
        }
    }
}
