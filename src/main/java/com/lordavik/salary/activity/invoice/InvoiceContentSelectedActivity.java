/*
 * Lets the user pick one invoice content string from a list and returns it to the caller as a
 * result. The choices and the current value come from Intent extras. selectedMap tracks which
 * position's radio button is checked. A row tap marks only that row, puts its text in the
 * "selectedContent" extra with RESULT_OK, and finishes. The list is filled only when both extras
 * are present and non-empty.
 */
package com.lordavik.salary.activity.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.view.ItemClickListener;

import java.util.HashMap;
import java.util.List;

/**
 * 发票内容选择 
 */

public class InvoiceContentSelectedActivity extends BaseFragmentAct{
	
	public Activity activity;
	/**
	 * Set while a gesture check is pending so that the following resume does not start another
	 * one.
	 */
	public boolean returning  = false;
	private ListView listView;
	/**
	 * Null until the first onPause, so the first resume never starts a gesture check.
	 */
	private Boolean wasPaused;
	
	/**
	 * The unchecked cast assumes the "invoiceContent" extra is a List of Strings.
	 */
	private List<String> contents; //发票内容
	/**
	 * Maps each row position to its checked state. initData stores one entry per content, so
	 * getView always finds a value.
	 */
	private HashMap<Integer, Boolean> selectedMap;
	
	private DataRequest requestTask;
	private LinearLayout backLayout;
	private TextView titleView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_invoice_cotent_select);
		initViews();
		initData();
	}

	private void initViews(){
		backLayout = (LinearLayout)this.findViewById(R.id.linear_title_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InvoiceContentSelectedActivity.this.finish();
			}
		});
		
		listView = (ListView)this.findViewById(R.id.lv_invoice_content);
	}
	
	@SuppressWarnings("unchecked")
	private void initData() {
		selectedMap = new HashMap<Integer, Boolean>();
		contents = (List<String>)getIntent().getSerializableExtra("invoiceContent");
		String curType = getIntent().getStringExtra("curType");
		// With no contents, or with an empty current type, no adapter is set and the list stays
		// empty.
		if(contents != null && contents.size()>0 && !TextUtils.isEmpty(curType)) {
			// getView runs during layout after onCreate returns, and by then the loop below has
			// filled selectedMap.
			listView.setAdapter(new ContentAdapter());
			for(int i = 0 ; i < contents.size() ; i++) {
	            // Every position equal to curType is marked. With duplicate strings, several
	            // radios can show as checked and the list scrolls to the last match.
	            if(contents.get(i).equals(curType)) {
	            	selectedMap.put(i, true);
					listView.setSelection(i);
	            } else {
	            	selectedMap.put(i, false);
	            }
			}
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused != null && wasPaused && !returning && isNeedGesture2()) {
        	returning = true;
            scheduleGestureCheck();//进入手势密码
        } else {
        	returning = false;
        }
        wasPaused = false;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }
    
    private  class ContentAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return contents.size();
		}

		@Override
		public Object getItem(int position) {
			return contents.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listitem_invoice_content, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
				holder.radioButton = (RadioButton)convertView.findViewById(R.id.rb_address_select);
				convertView.setTag(holder);
				// ItemClickListener reads the row position from the R.id.id_adapter_item_position
				// tag when the row is clicked.
				convertView.setOnClickListener(new ItemClickListener(convertView, R.id.id_adapter_item_position) {
					@Override
					public void onItemClick(View v, int... index) {
						// Clears every flag first so that only the tapped row ends up checked.
						for(int i = 0 ; i < selectedMap.size() ; i++){
							selectedMap.put(i, false);
						}
						if(index[0] < selectedMap.size()) {
							selectedMap.put(index[0], true);
						}
						ContentAdapter.this.notifyDataSetChanged();
						Intent i = new Intent(activity, InvoiceIssueActivity.class);
						// This uses index[0], the position read from the tag at click time, so the
						// returned entry matches the one marked.
						i.putExtra("selectedContent", contents.get(index[0]));
						setResult(Activity.RESULT_OK, i);
						finish();
						
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Updated on every bind, so a recycled row reports the position it currently shows
			// rather than the one it was created for.
			convertView.setTag(R.id.id_adapter_item_position, position);
			holder.titleView.setText(contents.get(position));
			// Reflects selectedMap, so after notifyDataSetChanged only the tapped row shows as
			// checked.
			holder.radioButton.setChecked(selectedMap.get(position));
			return convertView;
		}
		
		private class ViewHolder{
			TextView titleView;
			RadioButton radioButton;
		}
	};
	

}
