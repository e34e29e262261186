/*
 * Lists companies by name and content, and opens the goods-order screen for the tapped company,
 * passing the whole company object as the "invoiceCompany" extra. The row listener is attached
 * once per inflated view and is given the position tag key that each getView call refreshes.
 * setCompanies replaces the whole list.
 */
package com.lordavik.salary.module.user.invoice.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.invoice.InvoiceCompany;
import com.lordavik.salary.module.user.invoice.InvoiceActivity;
import com.lordavik.salary.module.user.invoice.InvoiceGoodsOrderActivity;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.LinkedList;
import java.util.List;

public  class InvoiceCompanyAdapter extends BaseAdapter {
	
	private LinkedList<InvoiceCompany> companies;
	private Activity activity; 
	
	public InvoiceCompanyAdapter(Activity activity){
		this.activity = activity;
		this.companies = new LinkedList<InvoiceCompany>();
	}
 
	@Override
    public int getCount() {
        return companies.size();
    }

    @Override
    public Object getItem(int position) {
    	return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view==null){
        	view = View.inflate(activity, R.layout.listitem_invoice_comanies, null);
  			view.setOnClickListener(new TagClickListener(view,R.id.id_adapter_item_position){
  				public void onTaggedClick(View v, int...position) {
  				  	Intent intent=new Intent(activity,InvoiceGoodsOrderActivity.class);		
  					intent.putExtra("invoiceCompany",companies.get(position[0]));
  					// Marked only when the host is InvoiceActivity, and before startActivity, so
  					// the flag is already set once the next screen starts.
  					if(activity instanceof InvoiceActivity){
  						((InvoiceActivity) activity).returningFromEdit = true;
  					}
  					activity.startActivity(intent);  
  				}
  			});	
        }	
        // Refreshed on every bind so a recycled row opens the company it currently shows.
        view.setTag(R.id.id_adapter_item_position, position);
		TextView nameText =(TextView)ViewCache.findViewCached(view, R.id.tv_title);
   		TextView content =(TextView)ViewCache.findViewCached(view, R.id.tv_cash);
   		
        InvoiceCompany company = companies.get(position);
        nameText.setText(company.getName());
        content.setText(company.getContent());
        return view;
    }

    /**
     * Clears, then copies, and null data leaves an empty list. There is no append method, so each
     * call is a full reload.
     */
    public void setCompanies(final List<InvoiceCompany> data){
    	if(companies == null)
			companies = new LinkedList<InvoiceCompany>();
		companies.clear();
		if(data != null)
			companies.addAll(data);
		notifyDataSetChanged();
    }  
	
	public int getSize(){
		return companies.size();
	}

}
