/*
 * Lists account transactions, each row showing type, date, a signed amount in a color taken from
 * the bean, and the resulting balance. Rows reuse a ViewHolder stored as the view tag. Tapping a
 * row whose bean has detail data opens GzbResultAct hosting EBankTransactionDetailFragment, with
 * the bean attached. setData swaps the backing list without redrawing, while clearData empties it
 * and redraws.
 */
package com.lordavik.salary.module.ebank.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.ebank.EbankTransferDetailBean;
import com.lordavik.salary.module.ebank.fragment.EBankTransactionDetailFragment;
import com.lordavik.salary.module.gzb.GzbResultAct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * 交易明细数据列表
     */
    private List<EbankTransferDetailBean> items;

    public TransactionDetailAdapter(Activity context) {
        this.context = context;
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
    }

    public TransactionDetailAdapter(Activity context, List<EbankTransferDetailBean> items) {
        this(context);
        setData(items);
    }

    /**
     * 设置业务数据源
     *
     * @param items 交易明细数据
     */
    public void setData(List<EbankTransferDetailBean> items) {
        // A non-null list is kept by reference, and null clears the current list. No refresh
        // happens here, so a caller that changes a list already on screen must call
        // notifyDataSetChanged.
        if (items != null) {
            this.items = items;
        } else {
            this.items.clear();
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Shared across calls; each getView overwrites it before use, so it holds only the holder of
     * the last bound row.
     */
    private ViewHolder holder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_transaction_detail_item, null, false);
            holder.titleView = (TextView) view.findViewById(R.id.transaction_detail_type);
            holder.dateView = (TextView) view.findViewById(R.id.transaction_detail_date);
            holder.valueView = (TextView) view.findViewById(R.id.transaction_detail_value);
            holder.yieldView = (TextView) view.findViewById(R.id.transaction_detail_yield);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final EbankTransferDetailBean bean = items.get(i);
        holder.titleView.setText(bean.getTitle());
        holder.dateView.setText(bean.getDate());
        //金额 不以 "-" 开头时添加前缀 "+"
        if (bean.getAmount().startsWith("-")) {
            holder.valueView.setText(bean.getAmount());
        } else {
            holder.valueView.setText("+" + bean.getAmount());
        }
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
        // any other string, so the bean must carry a valid color.
        holder.valueView.setTextColor(Color.parseColor(bean.getAmountColor()));
        holder.yieldView.setText(bean.getBalance());
        //查看详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Beans without detail data ignore the tap, so only rows that have details lead
                // anywhere.
                if (bean!=null && bean.getDetail()!=null) {
                    Intent intent = new Intent(context, GzbResultAct.class);
                    // The target screen is told which fragment to host by class name and receives
                    // the whole bean serialized under "bean".
                    intent.putExtra("class", EBankTransactionDetailFragment.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",bean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * 根据正负值添加符号前缀
     */
    private String formatAmount(BigDecimal value) {
        String amount;
        // Zero counts as non-negative and gets the plus sign: 0 gives "+0", 3.5 gives "+3.5" and
        // -3.5 stays "-3.5". toPlainString avoids exponent notation, so 1E+3 prints as "1000".
        if (value.compareTo(BigDecimal.ZERO) >= 0) {
            //添加前缀标识符 "+"
            amount = "+".concat(value.toPlainString());
        } else {
            amount = value.toPlainString();
        }
        return amount;
    }

    class ViewHolder {
        TextView titleView;
        TextView dateView;
        TextView valueView;
        TextView yieldView;
    }
}
