/*
 * Lists invoice records with amount, amount title, invoice title and a status tip coloured by
 * status code, and opens the detail screen for the tapped record. The row listener is attached
 * once per inflated view and is given the position tag key that each bind refreshes. setRecords
 * reloads, appendRecords adds a page, and getPagedIndex turns the loaded count into a page offset.
 */
package com.lordavik.salary.module.user.invoice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.invoice.InvoiceRecords.Record;
import com.lordavik.salary.module.user.invoice.InvoiceActivity;
import com.lordavik.salary.module.user.invoice.MyInvoiceOrderDetailActivity;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.LinkedList;
import java.util.List;

public  class InvoiceRecordAdapter extends BaseAdapter {
	
	private LinkedList<Record> records;
	private Activity activity; 
	
	public InvoiceRecordAdapter(Activity activity){
		this.activity = activity;
		this.records = new LinkedList<Record>();
	}
	
	@Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
    	return records.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view==null){
        	view = View.inflate(activity, R.layout.listitem_invoice_record, null);
  			view.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
  				public void onTaggedClick(View v, int...position) {
  				  	Intent intent=new Intent(activity,MyInvoiceOrderDetailActivity.class);		
  					// The record's invoiceNo travels under the "order_no" key, with from_list set
  					// to true.
  					intent.putExtra("order_no",records.get(position[0]).invoiceNo);		
  					intent.putExtra("from_list",true);		
  					// Marked only for an InvoiceActivity host, and before startActivity, so the
  					// flag is set by the time the detail screen starts.
  					if(activity instanceof InvoiceActivity){
  						((InvoiceActivity) activity).returningFromEdit = true;
  					}
  					activity.startActivity(intent);  
  				}
  			});	
        }	
        view.setTag(R.id.id_adapter_item_position, position);
		TextView titleText =(TextView)ViewCache.findViewCached(view, R.id.tv_title);
   		TextView money =(TextView)ViewCache.findViewCached(view, R.id.tv_cash);
   		TextView status =(TextView)ViewCache.findViewCached(view, R.id.tv_status);
   		TextView style =(TextView)ViewCache.findViewCached(view, R.id.tv_style);
   		
        Record record = records.get(position);
        // amount is turned into text by string concatenation, so it shows in its plain string form
        // with no currency sign.
        money.setText(""+record.amount);
        titleText.setText(record.amountTitle);
        style.setText(record.invoiceTitle);
        status.setText(record.statusTip);
        // Status codes 1, 2 and 3 get the main colour and any other value is grey. Both branches
        // set a colour, so recycled rows are always repainted.
        if(record.status == 1 || record.status == 2 || record.status == 3){
        	status.setTextColor(activity.getResources().getColor(R.color.main_color));
        }else{
        	status.setTextColor(activity.getResources().getColor(R.color.tx_9b));
        }
        
        return view;
    }

    /**
     * Full reload, and null data yields an empty list.
     */
    public void setRecords(final List<Record> data){
    	if(records == null)
			records = new LinkedList<Record>();
		records.clear();
		if(data != null)
			records.addAll(data);
		notifyDataSetChanged();
    }
    
	/**
	 * Appends one page; null or empty input returns without redrawing.
	 */
	public void appendRecords(List<Record> data){
		if(data == null || data.isEmpty())
			return;
		records.addAll(data);
		notifyDataSetChanged();
    }  
	
	public int getSize(){
		return records.size();
	}
	
	/**
	 * With 0 records, 0%pageSize==0 gives 0/pageSize=0, so the result is pageIndex itself.
	 * pageSize must be non-zero.
	 */
	public int getPagedIndex(int pageIndex, int pageSize){
		int size = records.size();
		return pageIndex  + (size%pageSize==0?size/pageSize:size/pageSize+1);
	}

}
