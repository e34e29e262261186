/*
 * Backs a ListView of the user's own financing products held as FinancingMyProductBean objects,
 * appended with addProducts and emptied with clearProducts. getView inflates my_lcb_content_item
 * on first use and attaches one click listener to each inflated view. On every bind it writes the
 * position into the id_adapter_item_position tag, then fills name, state, profit, amount and state
 * text through ViewCache lookups. A tap chooses the screen from the product's URL and type.
 */
package com.lordavik.salary.module.financing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.Financing.FinancingMyProductBean;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.financing.fragment.FragmentLcbTransactionFIP;
import com.lordavik.salary.util.FormatUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FinancingMyProductAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Starts empty; addProducts appends to it and clearProducts empties it, so list positions are
     * row positions.
     */
    List<FinancingMyProductBean> products;

    private boolean editable = false;//是否可编辑

    public FinancingMyProductAdapter(Activity activity, boolean editable) {
        this.activity = activity;
        this.editable = editable;
        products = new ArrayList<>();
    }

    /**
     * Appends to the current products rather than replacing them; null or empty input returns
     * without a redraw.
     */
    public void addProducts(List<FinancingMyProductBean> beans) {
        if (beans == null || beans.isEmpty())
            return;
        this.products.addAll(beans);
        notifyDataSetChanged();
    }

    public void clearProducts() {
        products.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= products.size())
            return null;
        return products.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row id is the product's own id, not its position.
        return  products.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The listener is attached only when a view is inflated, and a recycled view keeps it. It
        // is built with the same tag key that getView writes on each bind.
        if (view == null) {
            view = LayoutInflater.from(SalaryApplication.getInstance()).inflate(R.layout.my_lcb_content_item, null, false);
            view.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... position) {
                    // position[0] indexes products. With no URL, type 1 does nothing and any other
                    // type opens FragmentContainerAct with FragmentLcbTransactionFIP in the
                    // "class" extra and the product as "bean". With a URL, WebViewAct opens with
                    // only that URL.
                    if (StringUtils.isEmpty(products.get(position[0]).getUrl())) {
                        if (1 == products.get(position[0]).getType()) {
                            return;
                        } else {
                            Intent intent = new Intent(SalaryApplication.getInstance(), FragmentContainerAct.class);
                            Bundle bundle = new Bundle();
                            intent.putExtra("class", FragmentLcbTransactionFIP.class.getName());
                            bundle.putSerializable("bean", products.get(position[0]));
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", products.get(position[0]).getUrl());
                        Intent intent = new Intent(SalaryApplication.getInstance(), WebViewAct.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });
        }

        // Written on every bind, including recycled views, so the listener sees the position the
        // view now shows.
        view.setTag(R.id.id_adapter_item_position,position);
        FinancingMyProductBean product = products.get(position);
        TextView tvName = (TextView)ViewCache.findViewCached(view,R.id.tv_name);
        TextView tvTag = (TextView)ViewCache.findViewCached(view,R.id.tv_tag);
        TextView tvOneData = (TextView)ViewCache.findViewCached(view,R.id.tv_one_data);
        TextView tvOneTitle = (TextView)ViewCache.findViewCached(view,R.id.tv_one_title);
        TextView tvTwoData = (TextView)ViewCache.findViewCached(view,R.id.tv_two_data);
        TextView tvTwoTitle = (TextView)ViewCache.findViewCached(view,R.id.tv_two_title);
        TextView tvThreeData = (TextView)ViewCache.findViewCached(view,R.id.tv_three_data);
        TextView tvThreeTitle = (TextView)ViewCache.findViewCached(view,R.id.tv_three_title);

        tvName.setText(product.getName());
        // State 4 shows an empty tag instead of the state description.
        if(product.getState() == 4){
            tvTag.setText("");
        }else{
            tvTag.setText(product.getStateDescribe());
        }
        try {
            // Numeric profit text is parsed to BigDecimal and formatted with thousands separators;
            // any other text is shown as it is.
            if(FormatUtil.isNumber(product.getProfitStr())){
                tvOneData.setText( FormatUtil.formatWithThousands(new BigDecimal(product.getProfitStr())));
            }else{
                tvOneData.setText(product.getProfitStr());
            }
        } catch (Exception e) {
        }

        tvOneTitle.setText(product.getProfitDescribe());
        tvTwoData.setText(StringUtils.formatAmount(product.getMoney()));
        tvTwoTitle.setText(product.getMoneyDescribe());
        // State content entries are joined in order with no separator, so the texts "A" and "B"
        // give "AB".
        if(product.getStateContent() != null && product.getStateContent().size() >0){
            List<FinancingMyProductBean.StateText> list = product.getStateContent();
            StringBuilder stateText = new StringBuilder();
            for(int x=0;x<list.size();x++){
               FinancingMyProductBean.StateText content =  list.get(x);
               stateText.append(content.text);
            }
            tvThreeData.setText(stateText.toString());
        }
        tvThreeTitle.setText(product.getStateContentTitle());

        return view;
    }

    /**
     * 计算多列adapter对齐行数
     */
    public int getRowAlignedCount(int position,int col) {
        // Rounds size / col up and adds it to position. For example, 7 products in 3 columns gives
        // 3 rows, returning position + 3.
        int size = products.size();
        int rows = size%col == 0?size/col:size/col+1;
        return position + rows;
    }
}
