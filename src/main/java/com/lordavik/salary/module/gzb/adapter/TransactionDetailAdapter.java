/*
 * Lists transactions, each row showing the type, a date and time, a signed amount and a tip,
 * colored by direction and by success. setDetails holds the list, and getView binds a row and
 * attaches a click listener. The listener opens GzbResultAct with FragmentTransactionDetail and
 * the bean whenever the bean has items. The amount color first follows the sign, then an
 * unsuccessful transaction overrides it with the muted color.
 */
package com.lordavik.salary.module.gzb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.module.gzb.fragment.FragmentTransactionDetail;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.util.DateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CofferDetailBean> details;
    /**
     * The holder handled most recently by getView; each row's own holder is in its tag.
     */
    private TransactionDetailViewHolder holder;
    /**
     * Starts with an empty list so the adapter can be bound before data arrives.
     */
    public TransactionDetailAdapter(Activity context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        details = new ArrayList<CofferDetailBean>();
    }

    public TransactionDetailAdapter(Activity context, List<CofferDetailBean> details) {
        this(context);
        setDetails(details);
    }

    /**
     * Keeps the given list by reference, while null swaps in a new empty list so getCount stays
     * valid. Observers are not notified, so a list already on screen needs notifyDataSetChanged
     * afterwards.
     */
    public void setDetails(List<CofferDetailBean> details) {
        if (details != null) {
            this.details = details;
        } else {
            this.details = new ArrayList<CofferDetailBean>();
        }
    }

    /**
     * Empties the held list in place, which is the caller's list when one was passed to
     * setDetails.
     */
    public void clear() {
        details.clear();
        notifyDataSetChanged();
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

        if(convertView == null){
            holder = new TransactionDetailViewHolder();
            convertView = inflater.inflate(R.layout.view_transaction_detail_item, null, false);
            holder.typeTv = (TextView)convertView.findViewById(R.id.transaction_detail_type);
            holder.dateTv = (TextView)convertView.findViewById(R.id.transaction_detail_date);
            holder.valueTv = (TextView)convertView.findViewById(R.id.transaction_detail_value);
            holder.yieldTv = (TextView)convertView.findViewById(R.id.transaction_detail_yield);
            convertView.setTag(holder);
        }else{
            holder = (TransactionDetailViewHolder)convertView.getTag();
        }

        final CofferDetailBean detail = details.get(position);

        holder.typeTv.setText(detail.getType());
        holder.dateTv.setText(DateUtils.formatDateTime(detail.getDate()));
        holder.valueTv.setText(formatAmount(detail.getMoney()));
        // Zero counts as incoming and gets the same color as positive amounts.
        if (detail.getMoney().compareTo(BigDecimal.ZERO) >= 0) {
            holder.valueTv.setTextColor(context.getResources().getColor(R.color.tx_fb7100));
        }else {
            holder.valueTv.setTextColor(context.getResources().getColor(R.color.tx_08AD97));
        }
        holder.yieldTv.setText(detail.getTip());
        // Failed transactions override the sign-based color set above, so these two steps must
        // stay in this order.
        if(detail.isSucceeded()) {
            holder.yieldTv.setTextColor(context.getResources().getColor(R.color.tx_9b));
        } else {
            holder.valueTv.setTextColor(context.getResources().getColor(R.color.tx_9b));
            holder.yieldTv.setTextColor(context.getResources().getColor(R.color.tx_9b));
        }

        // A new listener replaces the recycled row's old one on every bind, so a click always acts
        // on the bean now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without item details ignore clicks. Otherwise the bean is passed as a
                // Serializable under "bean", and the fragment class name under "class" tells
                // GzbResultAct what to show.
                if(detail != null && detail.getItems()!= null) {
                    Intent intent = new Intent(context, GzbResultAct.class);
                    intent.putExtra("class", FragmentTransactionDetail.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", detail);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    class TransactionDetailViewHolder {
        TextView typeTv;
        TextView dateTv;
        TextView valueTv;
        TextView yieldTv;
    }

    /**
     * Puts a plus sign on zero and positive amounts, e.g. 12.50 shows "+12.50" and 0 shows "+0".
     * Negatives keep their own minus sign.
     */
    private String formatAmount(BigDecimal amount){
        return amount.compareTo(BigDecimal.ZERO) >= 0 ? "+" + amount.toPlainString() : amount.toPlainString();
    }
}
