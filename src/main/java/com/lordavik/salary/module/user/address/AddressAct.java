/*
 * Shows the user's saved addresses either as a plain list or as a picker, chosen by an int extra,
 * and keeps them in step with the server. Each request goes through a RequestHelper kept in the
 * request field and reports back to onDataRequestSucceed or onDataRequestError, which branch on
 * the parser type: address list, region table or delete. Addresses reload on every onResume, and
 * region data reloads once its stored stamp is a week old. A delete starts from a handler message
 * that stores the id in deleteId before a confirm dialog. On back, the chosen or default address
 * is handed to the application object, and a broadcast can close the screen.
 */
package com.lordavik.salary.module.user.address;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.region.AddressInfo;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.address.ParserAddress;
import com.lordavik.salary.parser.address.ParserAddressDel;
import com.lordavik.salary.parser.address.ParserAddressRegion;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.DialogHelper;

import java.util.LinkedList;
import java.util.List;

public class AddressAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    private ListView listView;
    /**
     * Decides which adapter exists: only one of listAdapter and selectAdapter is created, so code
     * touching an adapter must check style or null first.
     */
    private int style = AddressAct.STYLE_LIST;
    /**
     * Replaced by each new request, so it always holds the most recent RequestHelper, which is the
     * one onDataRequestError uses to show the error.
     */
    private RequestHelper request;
    private TextView addTextView;

    private AddressAdapter listAdapter;
    private SelectAddressAdapter selectAdapter;

    private Dialog confirmDialog;
    /**
     * Written by handleMessage and read later by deleteAddress, so it holds the id of the last
     * delete asked for.
     */
    private int deleteId;
    private static final int STYLE_LIST = 0;
    public static final int STYLE_SELECT = 1;
    public static final String STYLE_EXTRA_KEY = "address_style";
    public static final String SELECT_EXTRA_KEY = "address_select";

    /**
     * Null until the first onPause, which keeps the first onResume from asking for a gesture
     * check.
     */
    private Boolean wasPaused;
    /**
     * Set before starting the edit screen or a gesture check, so the following onResume skips the
     * gesture check once and then clears the flag.
     */
    public boolean editLaunched = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyLayout = (LinearLayout) findViewById(R.id.emp_lay);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emp_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emp_img);
        emptyLayout.setOnClickListener(this);
        emptyLayout.setVisibility(View.GONE);

        addTextView = (TextView) findViewById(R.id.address_add_tv);
        addTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        style = STYLE_LIST;
        // Defaults to STYLE_LIST. A value other than 0 or 1 gets the list adapter here but matches
        // no case in onClick or saveSelection.
        style = getIntent().getIntExtra(STYLE_EXTRA_KEY, STYLE_LIST);

        if (style != STYLE_SELECT) {
            setTitle(getString(R.string.tx_address));
            listAdapter = new AddressAdapter(activity, getHandler());
            listView.setAdapter(listAdapter);
        } else {
            setTitle(getString(R.string.tx_select_address));
            selectAdapter = new SelectAddressAdapter(activity);
            listView.setAdapter(selectAdapter);
        }

        // Any broadcast with this action finishes the activity. The receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter(
                "com.address.activity.destroy");
        registerReceiver(destroyReceiver, intentFilter);

        // Runs after the adapters exist. The address list itself is loaded in onResume, not here.
        checkRegionCache();

    }

    // 地区数据缓存7天
    private void checkRegionCache() {
        PrefsStore store = new PrefsStore(this);
        long time = store.getLong("mRegionStamp");
        // WEEK_IN_MILLIS is 7 days; a missing stamp reads as an old time, so the first visit always
        // loads regions. The stamp is written when the request succeeds, so a failed request
        // reloads on the next visit.
        if (System.currentTimeMillis() - time >= DateUtils.WEEK_IN_MILLIS) {
            loadRegion();
        }
    }

    private void loadRegion() {
        DialogHelper.showLoadingDialog(activity);
        ParserAddressRegion parser = new ParserAddressRegion();
        request = new RequestHelper(activity, parser, this);
        request.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The loading dialog is dismissed first, for every parser type.
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserAddress) {
            ParserAddress addressParser = (ParserAddress) parser;
            // A null list leaves the current view as it is. An empty list goes on to the empty
            // view in showAddressList.
            if (addressParser.addressBean.getList() != null) {
                List<AddressInfo> list = addressParser.addressBean.getList();
                showAddressList(list);
            }
        } else if (parser instanceof ParserAddressRegion) {
            ParserAddressRegion regionParser = (ParserAddressRegion) parser;
            // The stamp is saved before the file is written, so a reply with an empty region list
            // still counts as fresh for a week.
            new PrefsStore(activity).saveLong("mRegionStamp", System.currentTimeMillis());
            if (regionParser != null && regionParser.regionBean != null
                    && regionParser.regionBean.list.size() > 0) {
                String filename = "region.dat";
                LogUtil.prepareLogFile("存储缓存文件");
                try {
                    FileUtils.saveObjectToPrivateFile(activity,
                            regionParser.regionBean, filename);
                } catch (Exception e) {
                    PrefsStore store = new PrefsStore(activity);
                    store.saveLong("mRegionStamp", 0L);
                }
            }
        } else if (parser instanceof ParserAddressDel) {
            ParserAddressDel delParser = (ParserAddressDel) parser;
            if (delParser != null) {
                if (delParser.result) {
                    // The list is fetched again rather than edited in place, so the screen shows
                    // the server's list after the delete.
                    loadAddresses();
                    CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "删除地址成功");
                } else {
                    ToastUtil.showShortToastSafe(activity, "删除地址失败");
                }
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        request.showError(error);
        if (error.errorState == 3) {//无网络时显示界面
            showEmptyView(true, getString(R.string.no_network));
        } else if (error.errorState == 7) {
            loadAddresses();
        } else {
            showEmptyView(true, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.emp_lay:
                // Tapping the empty view retries only the address list, not the region data.
                loadAddresses();
                break;
            case R.id.address_add_tv:
                switch (style) {
                    case STYLE_LIST:
                        if (listAdapter != null) {
                            // Twenty addresses is the cap. With 19 stored, the add screen opens;
                            // with 20, only the toast shows.
                            if (listAdapter.getAddressCount() < 20) {
                                Intent intent = new Intent(activity,
                                        AddressEditAct.class);
                                // MODE_ADD is sent from the list style and MODE_ADD_ALT from the
                                // select style.
                                intent.putExtra("address_mode",
                                        AddressEditAct.MODE_ADD);
                                editLaunched = true;
                                activity.startActivity(intent);
                            }else{
                                ToastUtil.showShortToastSafe(activity, "地址添加已达上限");
                            }
                        }
                        break;
                    case STYLE_SELECT:
                        if (selectAdapter != null) {
                            if (selectAdapter.getAddressCount() < 20) {
                                Intent intent = new Intent(activity,
                                        AddressEditAct.class);
                                intent.putExtra("address_mode",
                                        AddressEditAct.MODE_ADD_ALT);
                                editLaunched = true;
                                activity.startActivity(intent);
                            }else{
                                ToastUtil.showShortToastSafe(activity, "地址添加已达上限");
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the first resume has wasPaused null and goes to the else branch. Coming back
        // from the edit screen, editLaunched is true, so it is cleared with no check. Coming back
        // from the background with gestures needed, the check starts and editLaunched is set, so
        // the resume after it clears the flag.
        if (null != wasPaused && wasPaused && !editLaunched && isNeedGesture()) {
            editLaunched = true;
            requestGestureCheck();
        } else {
            editLaunched = false;
        }
        wasPaused = false;
        // Runs on every resume, including the first, so addresses added or changed on the edit
        // screen show up on return.
        loadAddresses();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    private void loadAddresses() {
        DialogHelper.showLoadingDialog(activity);
        ParserAddress parser = new ParserAddress();
        request = new RequestHelper(activity, parser, this);
        request.request();
    }

    private void showAddressList(List<AddressInfo> addressInfos) {
        if (addressInfos.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (style != STYLE_SELECT) {
                listAdapter.setAddressList(buildAddressList(addressInfos));
            } else {
                selectAdapter.setAddressList(buildAddressList(addressInfos));
                // The preselected address comes from the launching intent. It is set after the new
                // list on every reload, so a reload puts the selection back.
                AddressInfo selectedAddress = (AddressInfo) getIntent()
                        .getSerializableExtra(SELECT_EXTRA_KEY);
                if (selectedAddress != null)
                    selectAdapter.setSelectedAddress(selectedAddress);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            showEmptyView(false, getString(R.string.tx_address_none));
            if (style != STYLE_SELECT) {
                // Passing null empties the adapter, so rows from an earlier load are not left
                // behind the empty view.
                listAdapter.setAddressList(null);
            } else {
                selectAdapter.setAddressList(null);
            }
        }
    }

    private LinkedList<AddressInfo> buildAddressList(
            List<AddressInfo> addressInfos) {
        LinkedList<AddressInfo> addressInfoList = new LinkedList<AddressInfo>();
        for (int i = 0; i < addressInfos.size(); i++) {
            AddressInfo adressInfo = addressInfos.get(i);

            // Region parts nest, so a blank part drops everything below it. Example: province "P",
            // empty city, district "D" and address "A" give "P A", because the district is only
            // added when the city is present.
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(adressInfo.getProvince())) {
                builder.append(adressInfo.getProvince());
                builder.append(" ");

                if (!TextUtils.isEmpty(adressInfo.getCity())) {
                    builder.append(adressInfo.getCity());
                    builder.append(" ");

                    if (!TextUtils.isEmpty(adressInfo.getDistrict())) {
                        builder.append(adressInfo.getDistrict());
                        builder.append(" ");
                    }
                }
            }

            builder.append(adressInfo.getAddress());
            adressInfo.setAddressAll(builder.toString());

            // A default address is moved to the front. If two are marked default, the later one
            // ends up first.
            if (adressInfo.getIsDefault() == 1) {
                addressInfoList.addFirst(adressInfo);
            } else
                addressInfoList.add(adressInfo);
        }

        return addressInfoList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the application object is updated while the activity
        // is finishing.
        saveSelection();
    }

    private void saveSelection() {
        try {
            if (style == STYLE_SELECT) {
                // Select style marks the address as changed in both branches. List style publishes
                // the default address and sets the changed flag only when the list is empty.
                if (selectAdapter != null && selectAdapter.getCount() > 0) {
                    SalaryApplication.getInstance().setAddressInfo(
                            selectAdapter.getSelectedAddress());
                    SalaryApplication.getInstance().setAddressChanged(true);
                } else {
                    SalaryApplication.getInstance().setAddressInfo(
                            null);
                    SalaryApplication.getInstance().setAddressChanged(true);
                }
            } else if (style == STYLE_LIST) {
                if (listAdapter != null && listAdapter.getCount() > 0) {
                    SalaryApplication.getInstance().setAddressInfo(
                            listAdapter.getDefaultAddress());
                } else {
                    SalaryApplication.getInstance().setAddressInfo(
                            null);
                    SalaryApplication.getInstance().setAddressChanged(true);
                }
            }
        } catch (Exception e) {
        }
    }

    public void showEmptyView(boolean netError, String msg) {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // The netError flag picks the image and the fallback text. An empty msg falls back to
        // error_load_fail for a network error, or to tx_address_none otherwise.
        if (netError) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(msg)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(msg);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.es_address);
            if (StringUtils.isEmpty(msg)) {
                emptyText.setText(R.string.tx_address_none);
            } else {
                emptyText.setText(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is swallowed so that destroying the activity goes
            // on.
            if (destroyReceiver != null) {
                activity.unregisterReceiver(destroyReceiver);
            }
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver destroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            activity.finish();
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 112:
                // Message 112 carries the id to delete in arg1. Other messages only go to the
                // superclass.
                deleteId = msg.arg1;
                showDeleteDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    private void showDeleteDialog() {
        // The cancel button only closes the dialog. The confirm button starts the delete request
        // and then closes the dialog.
        confirmDialog = DialogHelper.showConfirmDialog(this, getString(R.string.app_name), "确认删除此收货地址吗？", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.cancel();
            }
        }, "确认删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAddress();
                confirmDialog.cancel();
            }
        });
    }

    private void deleteAddress() {
        DialogHelper.showLoadingDialog(activity);
        // The id is sent as a decimal string. The request uses appContext rather than the
        // activity, and its reply comes back to onDataRequestSucceed.
        ParserAddressDel parser = new ParserAddressDel(deleteId+"");
        request = new RequestHelper(appContext, parser, this);
        request.request();
    }

}
