/*
 * Lists invoice entries with a type icon and a title. Enabled rows open the editor or are picked,
 * depending on pickMode; disabled rows are greyed and answer a tap with a toast. The edit area and
 * the row build the same editor intent, carrying the entry, invoiceType, mode and MODE_EDIT, and
 * both flag an InvoiceActivity host before launching. A pick stores the entry and a changed flag
 * on the application object, then finishes the activity. Listeners are attached once per inflated
 * row and are given the position tag key refreshed on each bind.
 */
package com.lordavik.salary.module.user.invoice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.module.user.invoice.InvoiceActivity;
import com.lordavik.salary.module.user.invoice.InvoiceEditActivity;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.TagClickListener;

import java.util.LinkedList;
import java.util.List;

/**
 * @className InvoiceListAdapter
 */
public  class InvoiceListAdapter extends BaseAdapter {
	
	private LinkedList<InvoiceInfo> items;
	private Activity activity; 
	/**
	 * invoiceType and mode play no part in display; they are only forwarded to the editor as
	 * extras.
	 */
	private int invoiceType;
	private int mode;
	/**
	 * Compared only against InvoiceActivity.MODE_INFO.
	 */
	private int pickMode;
	
	/**
	 * pickMode MODE_INFO means tapping an enabled row edits it; any other value means the row is
	 * picked and the activity finishes.
	 */
	public InvoiceListAdapter(Activity activity,int pickMode,int invoiceType,int mode){
		this.activity = activity;
		this.pickMode = pickMode;
		this.invoiceType = invoiceType;
		this.mode = mode;
		this.items = new LinkedList<InvoiceInfo>();
	}
 
	@Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
    	return items.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view==null){
        	view = View.inflate(activity, R.layout.listitem_invoice, null);
  			// 编辑
  			LinearLayout editLayout = (LinearLayout)ViewCache.findViewCached(view, R.id.linear_edit);			
  			editLayout.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
  				public void onTaggedClick(View v, int...position) {
  				  	Intent intent=new Intent(activity,InvoiceEditActivity.class);		
  					intent.putExtra("invoicedata",items.get(position[0]));
  					intent.putExtra("invoiceType",invoiceType);
  					intent.putExtra("mode",mode);
  					intent.putExtra("mode_edit",InvoiceEditActivity.MODE_EDIT);// 1修改
  					// The host flag is set before startActivity, so it is already set when the
  					// editor starts.
  					if(activity instanceof InvoiceActivity){
  						((InvoiceActivity) activity).returningFromEdit = true;
  					}
  					activity.startActivity(intent);  
  				}
  			});		
  			
  			view.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
  				public void onTaggedClick(View v, int...position) {
  					// The enable check runs on each tap, since a recycled row may now show a
  					// disabled entry.
  					if(items.get(position[0]).isEnable()){
  						if(pickMode == InvoiceActivity.MODE_INFO){
  						  	Intent intent=new Intent(activity,InvoiceEditActivity.class);		
  							intent.putExtra("invoicedata",items.get(position[0]));
  							intent.putExtra("invoiceType",invoiceType);
  							intent.putExtra("mode",mode);
  							intent.putExtra("mode_edit",InvoiceEditActivity.MODE_EDIT);
  							if(activity instanceof InvoiceActivity){
  								((InvoiceActivity) activity).returningFromEdit = true;
  							}
  							activity.startActivity(intent);  	
  						}else{
  							// The pick leaves through the application object, with the changed
  							// flag set first, and the activity closes right after.
  							SalaryApplication.getInstance().setInvoiceInfoChanged(true);
  							SalaryApplication.getInstance().setInvoiceInfo(items.get(position[0]));
  							activity.finish();
  						}
  					}else{
  						ToastUtil.showShortToastSafe(activity, activity.getString(R.string.tips_invoice_unsupport_zeng));
  					}
  				}
  			});			
        }	
        // Refreshed on every bind so both handlers act on the entry the row now shows.
        view.setTag(R.id.id_adapter_item_position, position);
		TextView titleText =(TextView)ViewCache.findViewCached(view, R.id.tv_title);
   		IconFontView typeItem =(IconFontView)ViewCache.findViewCached(view, R.id.ifv_type);
   		
        InvoiceInfo info = items.get(position);
        // Type 1 gets one icon string; every other type value, including 0 or unknown codes, gets
        // the other.
        if(info.getType() == 1){
        	typeItem.setText(R.string.iconfont_pupiao);
        }else{
        	typeItem.setText(R.string.iconfont_zhuanpiao);
        }
        titleText.setText(info.getTitle());
        LinearLayout linEdit = (LinearLayout) ViewCache.findViewCached(view, R.id.linear_edit);
        // Each branch sets both colours and the edit area's visibility, so a recycled row never
        // keeps the previous entry's look. INVISIBLE hides the edit area and stops its clicks but
        // keeps its space in the layout.
        if(info.isEnable()){
        	titleText.setTextColor(activity.getResources().getColor(R.color.tx_4a));
        	typeItem.setTextColor(activity.getResources().getColor(R.color.main_color));
        	linEdit.setVisibility(View.VISIBLE);
        }else{
        	titleText.setTextColor(activity.getResources().getColor(R.color.tx_d5));
        	typeItem.setTextColor(activity.getResources().getColor(R.color.tx_d5));
        	linEdit.setVisibility(View.INVISIBLE);
        }
        
        return view;
    }

    /**
     * Full reload, and null data leaves an empty list.
     */
    public void setItems(final List<InvoiceInfo> data){
		if(items == null)
			items = new LinkedList<InvoiceInfo>();
		items.clear();
		if(data != null)
			items.addAll(data);
		notifyDataSetChanged();
    }
    
	/**
	 * Null or empty input returns early, without a redraw.
	 */
	public void appendItems(List<InvoiceInfo> data){
		if(data == null || data.isEmpty())
			return;
		items.addAll(data);
		notifyDataSetChanged();
    }  
	
	public int getSize(){
		return items.size();
	}
	
	/**
	 * When the size divides evenly, no page is added: 10 items with pageSize 10 gives 10/10=1, so
	 * the result is pageIndex+1. pageSize must be non-zero.
	 */
	public int getPagedIndex(int pageIndex, int pageSize){
		int size = items.size();
		return pageIndex  + (size%pageSize==0?size/pageSize:size/pageSize+1);
	}

}
