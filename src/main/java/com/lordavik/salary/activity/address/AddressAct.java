/*
 * Shows the user's delivery addresses in one of two modes chosen by an intent extra: a managing
 * list with delete support, or a picking list that can preselect an address. Each resume starts an
 * address request, and the results are routed back through onDataRequestSucceed or
 * onDataRequestError by parser type. On creation it also refreshes the cached region data when the
 * saved stamp is a week old. Deletes flow from the adapter as a handler message, then through a
 * confirm dialog, then a delete request, and end with a reload. Leaving via the header button or
 * back key writes the current address into the application-wide state.
 */
package com.lordavik.salary.activity.address;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.address.AddressAdapter;
import com.lordavik.salary.adapter.address.AddressSelectAdapter;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.address.ParserAddress;
import com.lordavik.salary.parser.address.ParserAddressDel;
import com.lordavik.salary.parser.address.ParserAddressRegion;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.FileUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/***
 * 收货地址
 */
public class AddressAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {
    /**
     * Intent extra that picks the mode; any value other than STYLE_SELECT falls into the default
     * branch and shows the managing list.
     */
    public static final String KEY_STYLE = "address_style";
    /**
     * Intent extra holding a serialized AddressInfo to mark as selected once the list loads in
     * select mode.
     */
    public static final String KEY_SELECT = "address_select";
    public static final int STYLE_SELECT = 0x1;
    private static final int STYLE_ADDRESS = 0x0;
    /**
     * Set just before opening the editor so the next onResume skips the inherited gesture check;
     * onResume resets it afterwards.
     */
    public boolean editing = false;
    public Activity activity;
    private ListView listView;
    private Dialog dialog;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private TextView titleView;
    private LinearLayout leftLayout;
    private TextView addButton;
    private DataRequest requestTask;
    private AddressAdapter addressAdapter;
    private AddressSelectAdapter selectAdapter;
    /**
     * Id of the address awaiting confirmation, kept here because the dialog's confirm button runs
     * later and reads it.
     */
    private int deleteId;
    private int style;
    /**
     * Stays null until the first onPause, so the first onResume after launch never triggers the
     * gesture check.
     */
    private Boolean paused;

    /**
     * Lets another screen close this one by sending the "com.address.activity.destroy" broadcast;
     * registered in setupAdapter and unregistered in onDestroy.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_address);
        initViews();
        setupAdapter();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.head_center_tv);
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
        emptyLayout.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);
        addButton = (TextView) findViewById(R.id.address_add_tv);
        leftLayout = (LinearLayout) findViewById(R.id.head_left_lay);
        leftLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    private void setupAdapter() {
        style = STYLE_ADDRESS;
        // The extra's value decides which adapter is created; only the matching adapter field is
        // non-null afterwards.
        style = getIntent().getIntExtra(KEY_STYLE, STYLE_ADDRESS);
        switch (style) {
            case STYLE_SELECT:
                titleView.setText(getString(R.string.tx_select_address));
                selectAdapter = new AddressSelectAdapter(activity);
                listView.setAdapter(selectAdapter);
                break;
            case STYLE_ADDRESS:
            default:
                titleView.setText(getString(R.string.tx_address));
                addressAdapter = new AddressAdapter(activity, getHandler());
                listView.setAdapter(addressAdapter);
                break;
        }

        // Registered here, after the adapters exist, so the receiver's lifetime runs from creation
        // to onDestroy.
        IntentFilter filter = new IntentFilter("com.address.activity.destroy");
        registerReceiver(finishReceiver, filter);

        checkRegionCache();
    }

    // Reloads the region data at most once a week
    private void checkRegionCache() {
        PrefsUtil prefs = new PrefsUtil(this);
        long stamp = prefs.getLong("mRegionStamp");
        long interval = System.currentTimeMillis() - stamp;
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week; a missing stamp reads as 0, so the
        // interval is huge and the first visit always reloads.
        if (interval >= 604800000L) {
            loadRegions();
            // The stamp is written when the request succeeds (see onDataRequestSucceed). A failed
            // request or save leaves it old or clears it to 0, so the next visit reloads.
        }
    }

    private void loadRegions() {
        DialogUtil.showLoading(activity);
        ParserAddressRegion region = new ParserAddressRegion();
        requestTask = new DataRequest(activity, region, this);
        requestTask.start();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogUtil.dismissLoading();
        // One listener serves three request types, so the parser class tells which request
        // finished; a null address list leaves the current view as it is.
        if (parser instanceof ParserAddress) {
            ParserAddress address = (ParserAddress) parser;
            if (address.addressBean.getList() != null) {
                showAddresses(address.addressBean.getList());
            }
        } else if (parser instanceof ParserAddressRegion) {
            ParserAddressRegion region = (ParserAddressRegion) parser;
            // The stamp is written before the file save and before the size check, so an empty
            // region list still counts as fresh for a week.
            new PrefsUtil(activity).putLong("mRegionStamp", System.currentTimeMillis());
            if (region != null && region.regionBean != null && region.regionBean.list.size() > 0) {
                LogUtil.debug("存储缓存文件");
                try {
                    FileUtil.saveObject(activity, region.regionBean, "region.dat");
                } catch (Exception e) {
                    new PrefsUtil(activity).putLong("mRegionStamp", 0L);
                }
            }
        } else if (parser instanceof ParserAddressDel) {
            ParserAddressDel del = (ParserAddressDel) parser;
            if (del != null) {
                if (del.result) {
                    loadAddresses();
                    ToastUtil.show((Context) activity, "删除地址成功");
                } else {
                    ToastUtil.show((Context) activity, "删除地址失败");
                }
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissLoading();
        // requestTask holds the most recently started request, so the error is handled against
        // whichever request was started last.
        requestTask.handleError(error);
        // Code 3 shows the no-network text, code 7 retries the address load, and any other code
        // shows the generic load-failure state.
        if ((error).code == 3) {
            showEmptyState(true, getString(R.string.no_network));
        } else if (error.code == 7) {
            loadAddresses();
        } else {
            showEmptyState(true, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_lay:
                saveSelectedAddress();
                finish();
                break;
            case R.id.address_add_tv:
                switch (style) {
                    case STYLE_SELECT:
                        if (selectAdapter != null) {
                            // Adding is capped at 20 entries; with 20 already listed only the
                            // limit toast appears and the editor is not opened.
                            if (selectAdapter.getDataCount() < 20) {
                                Intent selectIntent = new Intent(activity, AddressEditAct.class);
                                // Mode 1 tells the editor it was opened from the picking list, and
                                // mode 0 from the managing list.
                                selectIntent.putExtra("address_mode", 1);
                                editing = true;
                                activity.startActivity(selectIntent);
                            } else {
                                ToastUtil.show((Context) activity, "地址添加已达上限");
                            }
                        }
                        break;
                    case STYLE_ADDRESS:
                        if (addressAdapter != null) {
                            if (addressAdapter.getDataCount() < 20) {
                                Intent addIntent = new Intent(activity, AddressEditAct.class);
                                addIntent.putExtra("address_mode", 0);
                                editing = true;
                                activity.startActivity(addIntent);

                            } else {
                                ToastUtil.show((Context) activity, "地址添加已达上限");
                            }
                        }
                        break;
                }
                break;
            case R.id.emp_lay:
                loadAddresses();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gesture check runs only when coming back from a pause that was not caused by opening
        // the editor; setting editing true makes the following resume take the else branch and
        // clear it.
        if (paused != null && paused && !editing && isNeedGesture2()) {
            editing = true;
            scheduleGestureCheck();
        } else {
            editing = false;
        }
        paused = false;
        // Reloading on every resume lets additions made in the editor show up when the user
        // returns.
        loadAddresses();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private void loadAddresses() {
        DialogUtil.showLoading(activity);
        ParserAddress address = new ParserAddress();
        requestTask = new DataRequest(activity, address, this);
        requestTask.start();
    }

    private void showAddresses(List<AddressInfo> addressList) {
        // A non-empty list hides the empty layout; an empty one shows the "no address" state and
        // clears the adapter's data.
        if (addressList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            switch (style) {
                case STYLE_SELECT:
                    selectAdapter.setData(buildAddressList(addressList));
                    // The preselected address is applied after setData so the adapter has entries
                    // to match it against.
                    AddressInfo selected = (AddressInfo) getIntent().getSerializableExtra(KEY_SELECT);
                    if (selected != null) {
                        selectAdapter.setSelected(selected);
                    }
                    break;
                case STYLE_ADDRESS:
                default:
                    addressAdapter.setData(buildAddressList(addressList));
                    break;
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            showEmptyState(false, getString(R.string.tx_address_none));
            switch (style) {
                case STYLE_SELECT:
                    selectAdapter.setData((List<AddressInfo>) null);
                    break;
                case STYLE_ADDRESS:
                default:
                    addressAdapter.setData(null);
                    break;
            }
        }
    }

    // Builds the full address text and moves the default address to the front
    private LinkedList<AddressInfo> buildAddressList(List<AddressInfo> addressList) {
        LinkedList<AddressInfo> list = new LinkedList<>();
        // The AddressInfo objects from the response are changed in place through setAddressAll,
        // not copied.
        for (int i = 0; i < addressList.size(); i++) {
            AddressInfo info = addressList.get(i);
            StringBuilder all = new StringBuilder();
            // Each part is added only when every part above it is present: province "A", an empty
            // city and district "C" with address "X" give "A X".
            if (!TextUtils.isEmpty(info.getProvince())) {
                all.append(info.getProvince()).append(" ");
                if (!TextUtils.isEmpty(info.getCity())) {
                    all.append(info.getCity()).append(" ");
                    if (!TextUtils.isEmpty(info.getDistrict())) {
                        all.append(info.getDistrict()).append(" ");
                    }
                }
            }
            all.append(info.getAddress());
            info.setAddressAll(all.toString());
            // A default address is put at the head; if several are marked default, the last one
            // seen ends up first.
            if (info.getIsDefault() == 1) {
                list.addFirst(info);
            } else {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveSelectedAddress();
    }

    /**
     * Publishes the current address to the application: in select mode the adapter's chosen entry,
     * in managing mode its current entry, or null when the list is empty. Any exception is caught
     * and ignored.
     */
    private void saveSelectedAddress() {
        try {
            if (style == STYLE_SELECT) {
                if (selectAdapter != null && selectAdapter.getCount() > 0) {
                    SalaryApplication.getInstance().setAddress(selectAdapter.getSelectedAddress());
                    SalaryApplication.getInstance().setLocationReady(true);
                } else {
                    SalaryApplication.getInstance().setAddress((AddressInfo) null);
                    SalaryApplication.getInstance().setLocationReady(true);
                }
            } else if (style == STYLE_ADDRESS) {
                if (addressAdapter != null && addressAdapter.getCount() > 0) {
                    SalaryApplication.getInstance().setAddress(addressAdapter.getCurrentAddress());
                } else {
                    SalaryApplication.getInstance().setAddress((AddressInfo) null);
                    SalaryApplication.getInstance().setLocationReady(true);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * The error flag picks the network-failure image and, when no message is given, the
     * load-failure text; otherwise it picks the address image and the "no address" text.
     */
    public void showEmptyState(boolean error, String message) {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        switch (style) {
            case STYLE_ADDRESS:
            default:
                if (error) {
                    emptyImage.setBackgroundResource(R.mipmap.no_net);
                    if (StringUtil.isEmpty(message)) {
                        emptyText.setText(R.string.error_load_fail);
                    } else {
                        emptyText.setText(message);
                    }
                } else {
                    emptyImage.setBackgroundResource(R.mipmap.es_address);
                    if (StringUtil.isEmpty(message)) {
                        emptyText.setText(R.string.tx_address_none);
                    } else {
                        emptyText.setText(message);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            if (finishReceiver != null) {
                activity.unregisterReceiver(finishReceiver);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 112: delete request from the address list, arg1 is the address id
        if (msg.what == 112) {
            // The message carries the address id in arg1; the dialog shown next decides whether it
            // is deleted.
            deleteId = msg.arg1;
            showDeleteDialog();
        }
        return super.handleMessage(msg);
    }

    private void showDeleteDialog() {
        // Cancel only closes the dialog; confirm starts the delete request and then closes it.
        dialog = DialogUtil.showDialog(this, getString(R.string.app_name), "确认删除此收货地址吗？", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        }, "确认删除", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                deleteAddress();
                dialog.cancel();
            }
        });
    }

    private void deleteAddress() {
        DialogUtil.showLoading(activity);
        // The id is sent as its decimal string; a successful reply triggers loadAddresses and a
        // success toast.
        ParserAddressDel del = new ParserAddressDel(deleteId + "");
        requestTask = new DataRequest(activity, del, this);
        requestTask.start();
    }
}
