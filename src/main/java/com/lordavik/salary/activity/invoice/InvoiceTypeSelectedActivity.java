/*
 * Lets the user pick one of two invoice types and hands the choice back to the screen that started
 * this one. initData builds the two option strings and a position-to-checked map, and pre-checks
 * the option that equals the "curType" extra. OptionAdapter renders each option with a radio
 * button that reads its state from that map. Tapping a row checks only that row, returns its text
 * under "selectedContent" and finishes.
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
import com.lordavik.salary.view.ItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发票类型设置
 *
 */
public class InvoiceTypeSelectedActivity extends BaseFragmentAct{

    public Activity activity;
    private LinearLayout backLayout;
    private TextView titleText;
    private ListView listView;
    private List<String> options;
    /**
     * Keyed by list position. Every shown position needs an entry, because getView unboxes the
     * value into setChecked, so initData seeds keys 0 and 1 for the two options.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private Boolean wasPaused;
    public boolean resumeHandled = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        activity = this;
        setContentView(R.layout.activity_invoice_cotent_select);
        setCrashHandler();
        initData();
    }

    private void setCrashHandler(){

        backLayout = (LinearLayout)findViewById(R.id.linear_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView)findViewById(R.id.lv_invoice_content);
        titleText = (TextView)findViewById(R.id.tv_title_center);
        titleText.setText("发票类型");
    }


    private void initData(){

        checkedStates = new HashMap<Integer, Boolean>();
        checkedStates.put(0, false);
        checkedStates.put(1, false);


        options = new ArrayList<String>();
        options.add(getString(R.string.tx_invoice_type_normal));
        options.add(getString(R.string.tx_invoice_type_special));
        // If the extra is missing or empty, or matches neither option, no row starts checked.
        String currentSelected = getIntent().getStringExtra("curType");
        listView.setAdapter(new OptionAdapter());
        if(!TextUtils.isEmpty(currentSelected)){
            for(int i=0;i<options.size();i++){
                if(options.get(i).equals(currentSelected)){
                    checkedStates.put(i, true);
                    // Returning at the first match leaves at most one entry true.
                    listView.setSelection(i);
                    return;
                }
            }
        }

    }

    private class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int arg0) {
            return options.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder holder = null;
            if (view == null) {
                // A new row creates its holder and click listener once, and a recycled row reuses
                // both. That is why the position lives in a separate keyed tag rather than in this
                // listener.
                view = getLayoutInflater().inflate(R.layout.listitem_invoice_content, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                holder.radioButton = (RadioButton) view.findViewById(R.id.rb_address_select);
                view.setOnClickListener(new ItemClickListener(view, R.id.id_adapter_item_position) {

                    @Override
                    public void onItemClick(View view, int... arg1) {
                        // Clears every entry first so only the tapped row stays checked. A
                        // position outside the map leaves all rows unchecked.
                        for (int i = 0; i < checkedStates.size(); i++) {
                            checkedStates.put(i, false);
                        }
                        if (arg1[0] < checkedStates.size()) {
                            checkedStates.put(arg1[0], true);
                        }
                        notifyDataSetChanged();
                        //返回选中的发票类型进行赋值
                        Intent invoiceIntent = new Intent(activity,InvoiceEditActivity.class);
                        // Reads the position from the tag, so a recycled view names the option
                        // it currently shows.
                        invoiceIntent.putExtra("selectedContent", options.get(arg1[0]));
                        // -1 is Activity.RESULT_OK. The Intent's target class does not choose the
                        // receiver: the result goes to whichever activity started this one for a
                        // result.
                        setResult(-1, invoiceIntent);
                        finish();
                    }

                });

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Rewritten on every bind, so a recycled view always carries the position it now
            // shows.
            view.setTag(R.id.id_adapter_item_position, position);
            holder.titleView.setText(options.get(position));
            // Both tag slots are in use: the default tag holds the ViewHolder and the keyed tag
            // holds the position.
            holder.radioButton.setChecked(checkedStates.get(position));
            return view;
        }

        private class ViewHolder {
            TextView titleView;
            RadioButton radioButton;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same bookkeeping as the records screen. wasPaused stays null until the first pause, and
        // consecutive qualifying resumes alternate between calling scheduleGestureCheck and
        // clearing resumeHandled.
        if (wasPaused != null && wasPaused && !resumeHandled && isNeedGesture2()) {
            resumeHandled = true;
            scheduleGestureCheck();
        } else {
            resumeHandled = false;
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

}
