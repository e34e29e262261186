/*
 * Shows one row per invoice entry, with a radio button marking a single selected index. A tap on a
 * row or on its radio button becomes a pick: the item is stored on the application object and the
 * screen closes. Listeners are built once per inflated row and are given the row view and the
 * position tag key, which every getView call rewrites, so a recycled row acts on the item it now
 * shows. setItems and appendItems load data, selectAddress moves the mark to an item with a
 * matching id, and getPagedIndex derives a page number from the current size.
 */
package com.lordavik.salary.module.user.invoice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.module.user.address.AddressAct;
import com.lordavik.salary.module.user.address.AddressEditAct;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Single-select list of addresses; tapping a row or its radio button records the index, stores the
 * chosen item on the application object for the caller, and closes the screen; the edit button
 * opens the address editor.
 */
public  class InvoiceAddressAdapter extends BaseAdapter {
	
	private LinkedList<InvoiceInfo> items;
	private Activity activity; 
	
	/**
	 * Index of the row shown checked. As an int field it starts at 0, so the first row appears
	 * checked until a pick or selectAddress changes it.
	 */
	private int selectedIndex;
	
	public InvoiceAddressAdapter(Activity activity){
		this.activity = activity;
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
        	view = View.inflate(activity, R.layout.listitem_invoice_goods_select, null);
  			// 编辑
  			LinearLayout editLayout = (LinearLayout)ViewCache.findViewCached(view, R.id.linear_edit);			
  			// Sends the id as a string. The delete-button flag is added, set to false, only when
  			// the list holds at most one item; otherwise the extra is left out.
  			editLayout.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
  				public void onTaggedClick(View v, int...position) {
  				  	Intent intent=new Intent(activity,AddressEditAct.class);		
  					intent.putExtra("address_id", items.get(position[0]).getId()+"");	
  					intent.putExtra("address_mode",AddressEditAct.MODE_EDIT_ALT);	
  					if(items.size() <= 1)
  						intent.putExtra("address_show_delbtn",false);
  					// Marked only when the host is AddressAct, and before startActivity, so the
  					// flag is already set when the editor starts.
  					if(activity instanceof AddressAct){
  						((AddressAct) activity).editLaunched = true;
  					}
  					activity.startActivity(intent);    
  				}
  			});	
  			RadioButton rb = (RadioButton) ViewCache.findViewCached(view, R.id.rb_address_select);
 			rb.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
				public void onTaggedClick(View v, int...position) {
					// The choice and its changed flag are stored on the application object before
					// finish(), so the caller can read them once this screen is gone.
					selectedIndex = position[0];
					SalaryApplication.getInstance().setInvoiceInfoChanged(true);
					SalaryApplication.getInstance().setInvoiceInfo(items.get(position[0]));
					activity.finish();
				}
			});
  			view.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
  				public void onTaggedClick(View v, int...position) {
  					// Does the same pick as the radio button, so a tap anywhere on the row records
  					// the index, stores the item and closes the screen.
  					selectedIndex = position[0];
  					SalaryApplication.getInstance().setInvoiceInfoChanged(true);
  					SalaryApplication.getInstance().setInvoiceInfo(items.get(position[0]));
					activity.finish();
  				}
  			});	
        }	
        // Rewritten on every bind, for new and recycled views alike, because the handlers were
        // built with this view and this tag key rather than with a fixed position.
        view.setTag(R.id.id_adapter_item_position, position);
		TextView name =(TextView)ViewCache.findViewCached(view, R.id.tv_name);
		TextView address =(TextView)ViewCache.findViewCached(view, R.id.tv_phone);
		RadioButton checkbox  =(RadioButton)ViewCache.findViewCached(view, R.id.rb_address_select);
        
        InvoiceInfo invoiceInfo = items.get(position);
        address.setText(invoiceInfo.getTitle());
        // Every row not at selectedIndex is explicitly unchecked, since a recycled view may still
        // carry an earlier check.
        checkbox.setChecked((position == selectedIndex) ? true : false);
        
        return view;
    }

    /**
     * Full reload, and null data leaves an empty list. selectedIndex is not reset, so it may now
     * point at a different item.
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
	 * Null or empty input returns before notifying, so no redraw happens.
	 */
	public void appendItems(List<InvoiceInfo> data){
		if(data == null || data.isEmpty())
			return;
		items.addAll(data);
		notifyDataSetChanged();
    }  
	
	/**
	 * info must be non-null. Each match sets selectedIndex and redraws, so with duplicate ids the
	 * last match wins. With no match the old index stays.
	 */
	public void selectAddress(AddressInfo info){
		for(int i=0;i<items.size();i++){
			if(items.get(i).getId() == info.getId()){
				selectedIndex = i;
				notifyDataSetChanged();
			}
		}
	}
	
	public int getSize(){
		return items.size();
	}
	
	/**
	 * Adds the number of pages the loaded items fill, rounded up. For example, 25 items with
	 * pageSize 10 gives 25%10=5, so 2+1=3 and the result is pageIndex+3. pageSize must be
	 * non-zero.
	 */
	public int getPagedIndex(int pageIndex, int pageSize){
		int size = items.size();
		return pageIndex  + (size%pageSize==0?size/pageSize:size/pageSize+1);
	}

}
