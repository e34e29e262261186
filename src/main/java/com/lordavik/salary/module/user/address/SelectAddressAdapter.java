/*
 * Backs the pick-an-address screen, drawing rows like the management list plus a radio button that
 * marks the row at selectedPosition. Tapping the radio button or the text area saves that
 * AddressInfo into SalaryApplication, flags the address as changed, redraws and closes the
 * activity. The edit action opens AddressEditAct in its alternate mode and hides the delete button
 * when only one address remains. setSelectedAddress lines the radio mark up with a given address
 * by id. setAddressList doesn't reset the selection, so getSelectedAddress checks the index
 * against the list size first.
 */
package com.lordavik.salary.module.user.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择地址适配器
 */
public class SelectAddressAdapter extends BaseAdapter {

    private Activity activity;
    private LinkedList<AddressInfo> addresses;
    /**
     * An index into addresses, not an address id. It starts at 0, so the first row shows as
     * selected until setSelectedAddress or a tap changes it.
     */
    private  int selectedPosition;

    public SelectAddressAdapter(Activity activity) {
        this.activity = activity;
        addresses = new LinkedList<AddressInfo>();
        selectedPosition = 0;
    }

    @Override
    public int getCount() {
        return  addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Listeners are attached only on inflation. They read the row from the position tag, which
        // every bind refreshes.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.listitem_address_select, null);
            ((LinearLayout)ViewCache.findViewCached(convertView, R.id.linear_edit)).setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... tags) {
                    Intent intent = new Intent(activity, AddressEditAct.class);
                    intent.putExtra("address_id", "" + addresses.get(tags[0]).getId());
                    // MODE_EDIT_ALT opens the edit screen from the selection list; the list
                    // adapter uses MODE_EDIT.
                    intent.putExtra("address_mode", AddressEditAct.MODE_EDIT_ALT);
                    //不能删除最后一条地址
                    if (addresses.size() <= 1) {
                        intent.putExtra("address_show_delbtn", false);
                    }
                    //标记已打开编辑页面
                    if (activity instanceof AddressAct) {
                        ((AddressAct)activity).editLaunched = true;
                    }
                    activity.startActivity(intent);
                }
            });
            //点击单选按钮选中地址
            Button selectedButton = ((Button)ViewCache.findViewCached(convertView, R.id.ifv_address_select));
            // The radio button and the text area run the same steps: record the index, publish the
            // choice to the application, flag the change, redraw, then finish.
            selectedButton.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position){
                @Override
                public void onTaggedClick(View v, int... tags) {
                    selectedPosition = tags[0];
                    // The chosen AddressInfo object itself is stored, not a copy or its id.
                    SalaryApplication.getInstance().setAddressInfo(addresses.get(selectedPosition));
                    SalaryApplication.getInstance().setAddressChanged(true);
                    notifyDataSetChanged();
                    activity.finish();
                }
            } );
            //点击文字部分选中地址
            ((LinearLayout)ViewCache.findViewCached(convertView, R.id.address_select_lay)).setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... tags) {
                    selectedPosition = tags[0];
                    SalaryApplication.getInstance().setAddressInfo(addresses.get(selectedPosition));
                    SalaryApplication.getInstance().setAddressChanged(true);
                    notifyDataSetChanged();
                    activity.finish();
                }
            });
        }
        // Reset on every bind so recycled views report the row they now display.
        convertView.setTag(R.id.id_adapter_item_position, position);

        Button  selectedNumButton = (Button)ViewCache.findViewCached(convertView, R.id.ifv_address_select);
        TextView nameText = (TextView)ViewCache.findViewCached(convertView, R.id.tv_name);
        TextView mobileText = (TextView)ViewCache.findViewCached(convertView, R.id.tv_phone);
        TextView addressText = (TextView)ViewCache.findViewCached(convertView, R.id.tv_address);

        AddressInfo address = addresses.get(position);
        nameText.setText(address.getName());
        mobileText.setText(address.getMobile());
        if (address.getIsDefault() == 1) {
            addressText.setText(buildDefaultAddressText(address.getAddressAll()));
        } else {
            addressText.setText(address.getAddressAll());
        }

        // The background is set for both states on every bind. Otherwise a recycled view would
        // keep the previous row's radio image.
        if (position == selectedPosition) {
            selectedNumButton.setBackground(activity.getResources().getDrawable(R.mipmap.radiobtn_selected));
        } else {
            selectedNumButton.setBackground(activity.getResources().getDrawable(R.mipmap.radiobtn_normal));
        }

        return convertView;
    }

    /**
     * 设置地址列表值，会全量刷新界面
     */
    public void setAddressList(List<AddressInfo> data) {
        if (addresses == null) {
            addresses = new LinkedList<AddressInfo>();
        }
        addresses.clear();
        if (data != null) {
            addresses.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取默认地址
     */
    public AddressInfo getDefaultAddress() {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getIsDefault() == 1) {
                return addresses.get(i);
            }
        }
        return addresses.getFirst();
    }

    public AddressInfo getSelectedAddress() {
        // If the list has shrunk below the stored index, this falls back to the default address.
        // On an empty list that fallback throws NoSuchElementException.
        if (selectedPosition < addresses.size()) {
            return addresses.get(selectedPosition);
        }
        return getDefaultAddress();
    }

    private CharSequence buildDefaultAddressText(String allAddress) {
        // The span ends before the appended address. With INCLUSIVE_EXCLUSIVE, only the "[默认地址] "
        // tag is colored.
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3389FF"));
        SpannableString defaultStr = new SpannableString("[默认地址] ");
        defaultStr.setSpan(blueSpan, 0, "[默认地址] ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(defaultStr);
        builder.append(allAddress);
        return builder;
    }

    /**
     * info must not be null. If no row has a matching id, the selection stays as it was.
     */
    public void setSelectedAddress(AddressInfo info) {
        for (int i =0; i < addresses.size(); i++)  {
            // For example, with rows holding ids 7, 9 and 12 and info.getId() equal to 9,
            // selectedPosition becomes 1 and the list redraws.
            if (addresses.get(i).getId() == info.getId()) {
                selectedPosition = i;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取地址列表数量
     */
    public int getAddressCount() {
        return addresses.size();
    }
}
