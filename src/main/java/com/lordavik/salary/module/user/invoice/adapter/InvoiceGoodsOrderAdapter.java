/*
 * Flattens date groups into a multi-select list of goods orders and keeps each row's checked state
 * in a map keyed by row index. Toggles and bulk changes redraw the rows through
 * notifyDataSetChanged. updateSummary recomputes the selected order numbers and the total, and
 * posts them to the handler given at construction. The map is static, so every instance shares it
 * and each constructor call replaces it. Row i and map key i must stay in step, which setGoods
 * keeps by rebuilding both together.
 */
package com.lordavik.salary.module.user.invoice.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.invoice.InvoiceCompanyGoods;
import com.lordavik.salary.bean.invoice.InvoiceGoodsOrder;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public  class InvoiceGoodsOrderAdapter extends BaseAdapter {
	/**
	 * Keys run from 0 to n-1 and match order positions. getView and updateSummary unbox the stored
	 * value, so each position needs an entry.
	 */
	private static HashMap<Integer,Boolean> checkedMap;
    private ArrayList<String> selectedOrderNos;
	private LinkedList<InvoiceGoodsOrder> orders;
	private Activity activity; 
	private Handler handler;
	
	public InvoiceGoodsOrderAdapter(Activity activity,Handler handler){
		this.activity = activity;
		this.handler = handler;
		this.orders = new LinkedList<InvoiceGoodsOrder>();
		checkedMap = new HashMap<Integer, Boolean>();
		this.selectedOrderNos = new ArrayList<String>();
		// orders is empty at this point, so the loop adds nothing and the map stays empty until
		// setGoods fills it.
		for(int i=0;i<orders.size();i++){
    		checkedMap.put(i,false);
		}
	}
 
	@Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
    	return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view==null){
        	view = View.inflate(activity, R.layout.listitem_invoice_goods_select, null);
        	CheckBox cb = (CheckBox) ViewCache.findViewCached(view, R.id.cb_invoice_goods_select);
       	    cb.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
				public void onTaggedClick(View v, int...position) {
					// Flips the stored state. updateSummary then reposts the totals, and the
					// redraw brings every checkbox in line with the map.
					if(checkedMap.get(position[0])){
						checkedMap.put(position[0], false);
						setCheckedMap(checkedMap);
					}else{
						checkedMap.put(position[0], true);
						setCheckedMap(checkedMap);
					}
					updateSummary();
					notifyDataSetChanged();
				}
  			});			
  			view.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
  				public void onTaggedClick(View v, int...position) {
  					// The toggle is skipped when the map has no entry for the position, yet the
  					// summary is still posted and the list redrawn.
  					if(checkedMap != null && checkedMap.size() > position[0]){
						if(checkedMap.get(position[0])){
							checkedMap.put(position[0], false);
							setCheckedMap(checkedMap);
						}else{
							checkedMap.put(position[0], true);
							setCheckedMap(checkedMap);
						}
  					}
					updateSummary();
					notifyDataSetChanged();
  				}
  			});		
        }	
        view.setTag(R.id.id_adapter_item_position, position);
		TextView orderDateText =(TextView)ViewCache.findViewCached(view, R.id.tv_invoice_orderdate);
		TextView timeText =(TextView)ViewCache.findViewCached(view, R.id.tv_time);
   		TextView content =(TextView)ViewCache.findViewCached(view, R.id.tv_goods_name);
  		TextView money =(TextView)ViewCache.findViewCached(view, R.id.tv_cash);
   		CheckBox cb =(CheckBox)ViewCache.findViewCached(view, R.id.cb_invoice_goods_select);
   		
        InvoiceGoodsOrder order = orders.get(position);
        // addGoods gives a date only to the first item of each group, so the other rows collapse
        // the date line with GONE.
        if(TextUtils.isEmpty(order.getOrderDate())){
        	orderDateText.setVisibility(View.GONE);
        }else{
        	orderDateText.setVisibility(View.VISIBLE);
        	orderDateText.setText(order.getOrderDate());
        }
        timeText.setText(DateUtils.formatDateTime(order.getDate()));
        content.setText(order.getTitle());
        money.setText("¥ "+order.getPrice());
        // Reads the shared static map, so the check shown comes from whichever instance last
        // filled it.
        cb.setChecked(getCheckedMap().get(position));	
        return view;
    }

    /**
     * Null data leaves the current orders and checks untouched and only redraws. Otherwise both
     * are rebuilt, which clears every check.
     */
    public void setGoods(final List<InvoiceCompanyGoods> data){
    	if(orders == null)
			orders = new LinkedList<InvoiceGoodsOrder>();
    	if(data != null){
    		orders.clear();
    		checkedMap.clear();
    		addGoods(data);
    	}		
		notifyDataSetChanged();
    }
    
    /**
     * Groups with null or empty items are skipped. Each group's first item is changed in place to
     * carry the group date. After flattening, every index gets a false entry, so the map size
     * equals the order count.
     */
    private void addGoods(List<InvoiceCompanyGoods> data){
    	for(int i=0;i<data.size();i++){
    		InvoiceCompanyGoods group = data.get(i);
    		if(group.getItems() != null && group.getItems().size() > 0){
    			// 日期只显示在每组的第一条
    			group.getItems().get(0).setOrderDate(group.getOrderDate());
    			orders.addAll(group.getItems());
    		}
    	} 
    	for(int i=0;i<orders.size();i++){
    		checkedMap.put(i,false);
		} 
    }
	
	public int getSize(){
		return orders.size();
	}

	public static HashMap<Integer,Boolean> getCheckedMap() {
		return checkedMap;
	}

	public static void setCheckedMap(HashMap<Integer,Boolean> checkedMap) {
		InvoiceGoodsOrderAdapter.checkedMap = checkedMap;
	}
	
	/**
	 * 设置全选状态
	 * @param all
	 */
	public void setAllChecked(boolean all){
		// Only the values of existing keys change, so the map size stays the same.
		// selectedOrderNos and the posted total are not refreshed here; updateSummary must be
		// called afterwards for the count and amount to follow.
		Iterator<Integer> it = checkedMap.keySet().iterator();
		if(all){
			while(it.hasNext()){		
				Integer key=it.next();
				checkedMap.put(key, true);
			}
		}else{
			while(it.hasNext()){		
				Integer key=it.next();
				checkedMap.put(key, false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 更新已选总价
	 */
	public void updateSummary(){
		// The list is cleared and rebuilt on each call, so any reference obtained from
		// getSelectedOrderNos sees the new contents.
		selectedOrderNos.clear();
		double amount = 0d;
		int count = 0;
		for(int i=0;i<checkedMap.size();i++){
			if(checkedMap.get(i)){
				selectedOrderNos.add(orders.get(i).getOrderNo());
				amount = sumAmounts(amount, orders.get(i).getPrice());
				count ++;
			}
		}
		// Message 202 carries the count in arg1 and the total in obj as the string form of the
		// double, such as "0.3". arg2 is 1 when every entry is checked, which also holds for an
		// empty list, since 0 equals 0.
		Message msg = new Message();
		msg.what = 202;
		msg.arg1 = count;
		if(count == checkedMap.size()){
			msg.arg2 = 1;
		}else{
			msg.arg2 = 0;
		}
		msg.obj =  ""+amount;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * Adds through BigDecimal to avoid binary rounding. Amount 0.1 becomes "0.1", and adding "0.2"
	 * gives 0.3, where plain double addition gives 0.30000000000000004. price must be a non-null
	 * decimal string, or the BigDecimal constructor throws.
	 */
	public Double sumAmounts(Number amount, String price) {
		BigDecimal total = new BigDecimal(Double.toString(amount.doubleValue()));
		total = total.add(new BigDecimal(price));
		return total.doubleValue();
	}
	
	/**
	 * Returns the live list that updateSummary refills, so it is current only after updateSummary
	 * has run.
	 */
	public ArrayList<String> getSelectedOrderNos() {
		return selectedOrderNos;
	}
}
