/*
 * Lets the user pick one invoice content string from the list in the "invoiceContent" extra, with
 * the entry equal to "curType" pre-checked. selectedMap holds a checked flag per position, which
 * the adapter's getView reads for each radio button. Tapping a row clears all flags, marks the
 * tapped row, and returns the chosen string as "selectedContent" with RESULT_OK before finishing.
 * onPause and onResume share paused and returningFromEdit to request a gesture check after a
 * return from the background.
 */
package com.lordavik.salary.module.user.invoice;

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
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.view.TagClickListener;

import java.util.HashMap;
import java.util.List;

public class InvoiceContentSelectedActivity extends BaseFragmentAct {

    public Activity activity;
    public boolean returningFromEdit = false;

    private List<String> contents;
    /**
     * Keyed by list position 0..size-1; initData fills every position, so getView's unboxing
     * always finds a value.
     */
    private HashMap<Integer, Boolean> selectedMap;
    private RequestHelper request;
    private Boolean paused;

    private ListView listView;
    private TextView titleView;
    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice_cotent_select);

        initView();
        initData();
    }

    /**
     * 初始化控件事件
     */
    private void initView() {

        backLayout = (LinearLayout) findViewById(R.id.linear_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_invoice_content);
    }

    /**
     * 初始化变量
     */
    private void initData() {

        selectedMap = new HashMap<Integer, Boolean>();
        // Unchecked cast: the extra must be a serializable list of strings.
        contents = (List<String>) getIntent().getSerializableExtra("invoiceContent");
        String type = getIntent().getStringExtra("curType");
        // The adapter is set only when the list is non-empty and curType is non-empty; otherwise
        // nothing can be picked. E.g. contents ["A","B"] with curType "B" gives {0:false, 1:true}
        // and scrolls to row 1.
        if (contents != null && contents.size() > 0 && !TextUtils.isEmpty(type)) {
            ContentAdapter adapter = new ContentAdapter();
            listView.setAdapter(adapter);

            for (int i = 0; i < contents.size(); i++) {
                // If several entries equal the type, all are marked and the scroll ends at the
                // last one.
                if (contents.get(i).equals(type)) {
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
        // A check is requested only after a pause not caused by an earlier check; the flag is then
        // reset on the following resume.
        if (paused != null && paused && !returningFromEdit) {
            if (isNeedGesture()) {
                returningFromEdit = true;
                requestGestureCheck();
            }
        } else {
            returningFromEdit = false;
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * 适配器
     */
    private class ContentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int i) {
            return contents.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.listitem_invoice_content, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_address_select);
                convertView.setTag(holder);
                // The listener is attached once per inflated row. Because rows are recycled, the
                // position comes from the id_adapter_item_position tag refreshed on every bind and
                // arrives here as tags[0].
                convertView.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                    @Override
                    public void onTaggedClick(View v, int... tags) {
                        // Clears every flag so that only the tapped row ends up checked.
                        for (int i = 0; i < selectedMap.size(); i++) {
                            selectedMap.put(i, false);
                        }
                        if (tags[0] < selectedMap.size()) {
                            selectedMap.put(tags[0], true);
                        }
                        notifyDataSetChanged();
                        // The intent only carries the result: setResult hands it and its
                        // selectedContent extra back to the caller.
                        Intent intent = new Intent(activity, InvoiceIssueActivity.class);
                        // 视图可能被复用，所以按标签中的当前位置取内容
                        intent.putExtra("selectedContent", contents.get(tags[0]));
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Written on every bind, new or recycled, so the click handler sees the row's current
            // position.
            convertView.setTag(R.id.id_adapter_item_position, position);
            holder.titleView.setText(contents.get(position));
            // Unboxes the stored flag; this relies on initData having put a value for each
            // position.
            holder.radioButton.setChecked(selectedMap.get(position));
            return convertView;
        }

        private class ViewHolder {
            TextView titleView;
            RadioButton radioButton;
        }
    }
}
