/*
 * Backs the address-management list by keeping its own copy of AddressInfo rows and drawing each
 * as name, mobile and full address, with a colored tag in front of the default one. Row views are
 * inflated once and then recycled. Each bind stores the row position as a view tag, so the edit
 * and delete handlers, attached only at inflation, find the row when clicked. Edit starts
 * AddressEditAct directly. Delete does not touch the list; it only posts a message with the
 * address id to the owner's Handler, so rows change only through setAddressList or removeAddress.
 */
package com.lordavik.salary.module.user.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.LinkedList;
import java.util.List;

/**
 * 收货地址适配器
 */
public class AddressAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and start the edit screen. When it is an AddressAct, its editLaunched
     * flag is also set.
     */
    private Activity activity;
    /**
     * Indexed by adapter position. Every get(i) walks the linked list from one end.
     */
    private LinkedList<AddressInfo> addresses;

    /**
     * Receives delete requests from rows. The adapter never removes an entry itself when delete is
     * tapped.
     */
    private Handler handler;

    public AddressAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        addresses = new LinkedList<AddressInfo>();
        this.handler = handler;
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
        // The position is returned, not the address id, so item ids shift whenever rows are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Click listeners are bound only when a view is first inflated. Recycled views keep their
        // listeners and rely on the position tag reset below.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.listitem_address, null);
            ((LinearLayout)ViewCache.findViewCached(convertView, R.id.linear_edit)).setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... tags) {
                    // tags[0] is the position read from this view's tag at click time, so a
                    // recycled view edits the row it currently shows.
                    Intent intent = new Intent(activity, AddressEditAct.class);
                    // The id is sent as a string by concatenation; for example, id 42 becomes
                    // "42".
                    intent.putExtra("address_id", "" + addresses.get(tags[0]).getId());
                    // MODE_EDIT opens the edit screen from the address list; the select adapter
                    // uses MODE_EDIT_ALT for the same page.
                    intent.putExtra("address_mode", AddressEditAct.MODE_EDIT);
                    //标记已打开编辑页面
                    if (activity instanceof AddressAct) {
                        ((AddressAct)activity).editLaunched = true;
                    }
                    // The editLaunched flag is set before the edit screen starts.
                    activity.startActivity(intent);
                }
            });

            ((LinearLayout)ViewCache.findViewCached(convertView, R.id.linear_delete)).setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... tags) {
                    // The address id travels in arg1 under message code 112. The owner of the
                    // handler decides what follows.
                    Message message = new Message();
                    message.what = 112;
                    message.arg1 = addresses.get(tags[0]).getId();
                    handler.sendMessage(message);
                }
            });
        }
        // This runs on every bind, including for recycled views. Without it, a click would act on
        // whichever row the view showed before.
        convertView.setTag(R.id.id_adapter_item_position, position);

        TextView nameText = (TextView)ViewCache.findViewCached(convertView, R.id.tv_name);
        TextView mobileText = (TextView)ViewCache.findViewCached(convertView, R.id.tv_phone);
        TextView addressText = (TextView)ViewCache.findViewCached(convertView, R.id.tv_address);

        AddressInfo address = addresses.get(position);
        nameText.setText(address.getName());
        mobileText.setText(address.getMobile());
        // Only the value 1 counts as default. Any other value shows the plain address.
        if (address.getIsDefault() == 1) {
            addressText.setText(buildDefaultAddressText(address.getAddressAll()));
        } else {
            addressText.setText(address.getAddressAll());
        }

        return convertView;
    }

    /**
     * 构建默认地址显示文本，特别标记[默认地址]
     */
    private CharSequence buildDefaultAddressText(String allAddress) {
        // The span covers the tag and its trailing space. With INCLUSIVE_EXCLUSIVE, text added
        // after the span's end stays uncolored, so the appended address keeps the default color.
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3389FF"));
        SpannableString defaultStr = new SpannableString("[默认地址] ");
        defaultStr.setSpan(blueSpan, 0, "[默认地址] ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(defaultStr);
        builder.append(allAddress);
        return builder;
    }

    /**
     * 设置地址列表值，会全量刷新界面
     */
    public void setAddressList(List<AddressInfo> data) {
        if (addresses == null) {
            addresses = new LinkedList<AddressInfo>();
        }
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // don't show up here. Passing null empties the list.
        addresses.clear();
        if (data != null) {
            addresses.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by address id, not by position, and refreshes the list after each removal.
     */
    public void removeAddress(int addrId) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addrId == addresses.get(i).getId()) {
                addresses.remove(i);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取默认地址
     */
    public AddressInfo getDefaultAddress() {
        // Returns the first row marked default. If none is marked, it falls back to the first row.
        // On an empty list getFirst throws NoSuchElementException.
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getIsDefault() == 1) {
                return addresses.get(i);
            }
        }
        return addresses.getFirst();
    }

    /**
     * 获取地址列表数量
     */
    public int getAddressCount() {
        // Same value as getCount, exposed for callers outside the adapter API.
        return addresses.size();
    }
}
