/*
 * Lists regular plans, each row showing a title, a date, an amount and a next date, each paired
 * with a caption taken from the plan bean. addPlans appends plans and refreshes, and they build up
 * until clear empties them. getView binds one plan to a new or recycled row through a holder kept
 * in the view's tag.
 */
package com.lordavik.salary.module.gzb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.RegularPlanBean;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RegularPlanAdapter extends BaseAdapter {
    private BaseFragment fragment;
    /**
     * The adapter's own list; addPlans copies the entries in, so later changes to the caller's
     * list do not show here.
     */
    List<RegularPlanBean> plans = new ArrayList<>();

    public RegularPlanAdapter(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Goes through addPlans, so a null or empty list leaves the adapter empty.
     */
    public RegularPlanAdapter(BaseFragment fragment, List<RegularPlanBean> plans) {
        this(fragment);
        addPlans(plans);
    }
    /**
     * Appends to what is already held, e.g. two calls with 10 plans each give 20 rows. A null or
     * empty batch returns early, with no logging or refresh.
     */
    public void addPlans(List<RegularPlanBean> plans){
        if (plans == null || plans.isEmpty()) return;
        this.plans.addAll(plans);
        LogUtil.prepareLogFile(this + " 添加数据" + plans.size());
        notifyDataSetChanged();
    }
    /**
     * Empties the list and refreshes, so the next addPlans starts from scratch.
     */
    public void clear(){
        this.plans.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int i) {
        // Positions outside the list return null instead of throwing.
        if (i < 0 || i >= plans.size()) return null;
        return plans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Unlike getItem, this lookup has no range check and relies on the list asking only for
        // positions below getCount.
        final RegularPlanBean regularPlanBean = plans.get(i);
        RegularPlanViewHolder regularPlanViewHolder = null;
        if (view == null) {
            // Inflated from the application context; the seven text views are then looked up once
            // and cached in a holder stored as the tag.
            view = LayoutInflater.from(SalaryApplication.getInstance()).inflate(R.layout.view_regular_plan_item, null, false);
            regularPlanViewHolder = new RegularPlanViewHolder();
            regularPlanViewHolder.titleTv = (TextView) view.findViewById(R.id.regular_title_tv);
            regularPlanViewHolder.dateDescTv = (TextView) view.findViewById(R.id.regular_date_desc_tv);
            regularPlanViewHolder.dateTv = (TextView) view.findViewById(R.id.regular_date_tv);
            regularPlanViewHolder.amountDescTv = (TextView) view.findViewById(R.id.regular_amount_des_tv);
            regularPlanViewHolder.amountTv = (TextView) view.findViewById(R.id.regular_amount_tv);
            regularPlanViewHolder.nextDateDescTv = (TextView) view.findViewById(R.id.regular_next_date_des_tv);
            regularPlanViewHolder.nextDateTv = (TextView) view.findViewById(R.id.regular_next_date_tv);
            view.setTag(regularPlanViewHolder);
        } else {
            regularPlanViewHolder = (RegularPlanViewHolder) view.getTag();
        }
        regularPlanViewHolder.titleTv.setText(regularPlanBean.title);
        regularPlanViewHolder.dateTv.setText(regularPlanBean.date);
        regularPlanViewHolder.dateDescTv.setText(regularPlanBean.dateTitle);
        // toPlainString keeps large or tiny amounts out of exponent notation.
        regularPlanViewHolder.amountTv.setText(regularPlanBean.getAmount().toPlainString());
        regularPlanViewHolder.amountDescTv.setText(regularPlanBean.amountTitle);
        regularPlanViewHolder.nextDateDescTv.setText(regularPlanBean.nextDateTitle);
        // Only nextDate goes through DateUtils.formatSmart; date is shown as stored in the bean.
        regularPlanViewHolder.nextDateTv.setText(DateUtils.formatSmart(regularPlanBean.nextDate));
        return view;
    }

    class RegularPlanViewHolder {
        private TextView titleTv;
        private TextView dateDescTv;
        private TextView dateTv;
        private TextView amountTv;
        private TextView amountDescTv;
        private TextView nextDateTv;
        private TextView nextDateDescTv;
    }

}
