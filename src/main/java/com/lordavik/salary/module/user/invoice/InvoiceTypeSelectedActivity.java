/*
 * Lets the user pick one of two invoice type labels from a radio list and returns the chosen label
 * to the calling screen. initData fills options and checkedStates at matching positions and
 * pre-checks the option whose text equals the curType extra; OptionAdapter then renders each row
 * from these two collections. Tapping a row makes it the only checked entry, puts its label into
 * the selectedContent extra of a RESULT_OK intent and finishes. onPause and onResume track returns
 * from the background in order to request the gesture check.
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
import com.lordavik.salary.view.TagClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceTypeSelectedActivity extends BaseFragmentAct{
    public boolean reloading = false;// 是否重新验证设置手势
    public Activity activity;
    private Boolean wasPaused;// 从后台回来时需要做验证
    /**
     * Maps each option position to its checked state; both positions are seeded with false so that
     * unboxing in getView always finds a value.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private List<String> options;


    private LinearLayout backLayout;
    private ListView listView;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice_cotent_select);
        initViews();
        initData();
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.linear_title_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.lv_invoice_content);
        titleText = (TextView) findViewById(R.id.tv_title_center);
        titleText.setText("发票类型");
    }

    private void initData() {
        checkedStates = new HashMap<>();
        checkedStates.put(0,false);
        checkedStates.put(1,false);
        options = new ArrayList<>();
        options.add(getString(R.string.tx_invoice_type_normal));
        options.add(getString(R.string.tx_invoice_type_special));

        // curType is matched by exact label text, so a value equal to neither localized string
        // leaves both rows unchecked; a null or empty extra skips the search.
        String curType = getIntent().getStringExtra("curType");
        listView.setAdapter(new OptionAdapter());
        if (!TextUtils.isEmpty(curType)){
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).equals(curType)){
                    checkedStates.put(i, true);
                    // setSelection only scrolls the list to the matched row; the check mark itself
                    // comes from checkedStates when getView runs.
                    listView.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that follows onPause while no check is pending may call
        // requestGestureCheck; that call sets reloading, so the resume after the check skips it
        // and resets reloading to false.
        if (wasPaused != null && wasPaused.booleanValue() && !reloading) {
            // 从后台回来时需要做验证
            if (!reloading && isNeedGesture()) {
                reloading = true;
                requestGestureCheck();
            } else {
                reloading = false;
            }
        } else {
            reloading = false;
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * 发票类型列表，选中后返回结果
     */
    private class OptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Rows are recycled: the holder and the click listener are created only when a view is
            // inflated, and later binds reuse them through the view's default tag.
            final ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.listitem_invoice_content, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                holder.radioButton = (RadioButton) view.findViewById(R.id.rb_address_select);

                view.setOnClickListener(new TagClickListener(view, R.id.id_adapter_item_position) {
                    @Override
                    public void onTaggedClick(View target, int... tags) {
                            // Clearing every key first keeps at most one option checked; the keys
                            // run from 0 to size-1 because positions serve as keys.
                            for (int i = 0; i < checkedStates.size(); i++) {
                                checkedStates.put(i,false);
                            }
                            // This bound check stops a position outside the map from adding a new
                            // key.
                            if (tags[0] < checkedStates.size()){
                                checkedStates.put(tags[0],true);
                            }
                            notifyDataSetChanged();

                        Intent intent = new Intent(activity,InvoiceEditActivity.class);
                        // tags[0] is the position read from the tag at click time, so a recycled
                        // row returns the option it shows.
                        intent.putExtra("selectedContent",options.get(tags[0]));
                        // The caller receives the label text rather than an index, for example the
                        // string from tx_invoice_type_normal.
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Written on every bind, unlike the listener set at inflation, so the position tag
            // follows the row that a recycled view currently shows.
            view.setTag(R.id.id_adapter_item_position, position);
            holder.titleView.setText(options.get(position));
            // A position with no key in checkedStates would unbox null here, so options and
            // checkedStates must grow together.
            holder.radioButton.setChecked(checkedStates.get(position));
            return view;
        }

        private class ViewHolder {
            TextView titleView;
            RadioButton radioButton;
        }
    }
}
