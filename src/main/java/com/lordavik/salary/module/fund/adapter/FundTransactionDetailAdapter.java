/*
 * Shows a paged list of fund transactions, each row giving its tips text, date, amount in yuan and
 * an arrow area. appendPage adds each loaded page to one growing list and records a type that
 * applies to every row. countPages adds the number of pages the held items fill to a given page
 * number. Tapping a row that has not failed, when the type is 1 or 2, starts GzbResultAct with
 * FragmentFundTransactionDetail's class name, the type and the row's order number.
 */
package com.lordavik.salary.module.fund.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.fund.FundDetailBean;
import com.lordavik.salary.module.fund.fragment.FragmentFundTransactionDetail;
import com.lordavik.salary.module.gzb.GzbResultAct;
import com.lordavik.salary.util.FontUtils;
import com.lordavik.salary.util.FormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** 
 * 文件名：FundTransactionDetailAdapter<br/>
 * 功能：交易明细列表adapter<br/>
 */
public class FundTransactionDetailAdapter extends BaseAdapter {

	private Context context;
    private LayoutInflater inflater;
    private List<FundDetailBean.Items> items;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private TransactionDetailHolder holder;
    private OnResultListener listener;
    /**
     * Type from the most recent appendPage call, and it applies to all rows. Type 3 hides the
     * arrow, and only types 1 and 2 make rows open the detail screen.
     */
    private int type;

    public FundTransactionDetailAdapter(Activity activity) {
        this.context = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = new ArrayList<FundDetailBean.Items>();
    }
    
    /**
     * Recreates the list if it is null, so callers always get one. This is the adapter's own list,
     * so changes made to it alter the rows without a notify.
     */
    public List<FundDetailBean.Items> getItems() {
    	if (items == null) {
    		items = new ArrayList<FundDetailBean.Items>();
		}
        return items;
    }
    
    public void appendPage(int type, List<FundDetailBean.Items> list) {
    	this.type = type;
    	// A null or empty page still records its type but skips the redraw.
    	if (list != null && !list.isEmpty()) {
    		items.addAll(list);
    		notifyDataSetChanged();
    	}
    }
    
    public void clear() {
    	items.clear();
    	notifyDataSetChanged();
    }
    
    /**
     * Adds ceil(items / pageSize) to toPage. For example, 23 items with pageSize 10 gives mod 3,
     * so 2 + 1 = 3 pages and toPage 1 returns 4. 20 items give exactly 2 pages. A pageSize of 0
     * throws ArithmeticException.
     */
    public int countPages(int toPage, int pageSize) {
      	int totalItems = items.size();
        int mod = totalItems % pageSize;
        toPage += (mod == 0 ? totalItems/pageSize : (totalItems/pageSize + 1));
        return toPage;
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
        	holder = new TransactionDetailHolder();
            convertView = inflater.inflate(R.layout.view_fund_transaction_detail_item, null,false);
            holder.typeView = (TextView) convertView.findViewById(R.id.type_tv);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_tv);
            holder.valueView = (TextView) convertView.findViewById(R.id.value_tv);
            holder.arrayLayout = (LinearLayout) convertView.findViewById(R.id.array_lay);
            convertView.setTag(holder);
        }else{
            holder = (TransactionDetailHolder) convertView.getTag();
        }
        final FundDetailBean.Items item = items.get(position);
        holder.typeView.setText(item.getTips());

        holder.dateView.setText(item.getDate());
        // The font is applied on every bind, not only when the row is inflated.
        FontUtils.applyDefaultFont(context, holder.valueView);
        holder.valueView.setText(FormatUtil.centsToYuanText(item.getAmount()) + "元");
        // INVISIBLE keeps the arrow's space in the layout. The arrow is hidden for failed items
        // and for type 3, both of which the click listener below also ignores.
        if (item.isFailure() || type == 3) {
            holder.arrayLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.arrayLayout.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled view always acts on the item it now
        // shows. The item is captured as a final local variable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null && !item.isFailure()) {
                    if (type == 1 || type == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type",type);
                        bundle.putString("orderNo",item.getOrderNo());
                        Intent intent = new Intent(context, GzbResultAct.class);
                        intent.putExtra("class",FragmentFundTransactionDetail.class.getName());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * Zero and positive amounts get a leading plus sign, and negative amounts keep their own minus
     * sign. For example, 5.20 becomes +5.20 and -3 stays -3.
     */
    private String formatAmount(BigDecimal amount) {
    	if (amount.compareTo(BigDecimal.ZERO) >= 0) {
			return "+" + amount.toPlainString();
		}else{
			return amount.toPlainString();
		}
    }
    
    class TransactionDetailHolder{
        TextView typeView;
        TextView dateView;
        TextView valueView;
        LinearLayout arrayLayout;
    }
    
    /**
     * Callback taking a transaction type and an order number; it is stored through
     * setOnResultListener.
     */
    public interface OnResultListener {
    	public void onResult(int type, String orderNo);
    }
    
    public void setOnResultListener(OnResultListener listener) {
    	this.listener = listener;
    }
}
