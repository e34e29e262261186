/*
 * Shows the user's hotel orders in a pull-to-refresh list that loads pages of 10. Each load goes
 * through requestOrders, which drops new requests while one is running. A DataRequest with a
 * ParserHotelOrders then calls back onDataRequestSucceed or onDataRequestError. Both callbacks
 * first clear the loading state in finishLoading, and results then replace or extend the adapter's
 * items according to requestType. An empty or failed list shows the empty layout, which can be
 * tapped to retry.
 */
package com.lordavik.salary.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.life.HotelOrderAdapter;
import com.lordavik.salary.bean.life.HotelOrderBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserHotelOrders;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

import java.util.ArrayList;

public class MyHotelOrderAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @Bind(R.id.head_content_tv)
    TextView tv_headContent;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @Bind(R.id.head_lay)
    LinearLayout lay_head;

    @Bind(R.id.hflv_insurance)
    HFListView hflv_Insurance;
    @Bind(R.id.emp_img)
    ImageView img_Empty;
    @Bind(R.id.emp_text)
    TextView tx_ListEmpty;
    @Bind(R.id.emp_lay)
    LinearLayout lay_Empty;

    /**
     * Holds the latest request so onDataRequestError can hand the error to its handleError.
     */
    private DataRequest requestTask;
    private HotelOrderAdapter adapter;
    /**
     * Set in requestOrders and cleared only in finishLoading, so only one request runs at a time,
     * and a request that never calls back blocks later loads.
     */
    private boolean loading;
    private boolean errorFlag;//请求失败标志
    private boolean paused;
    private boolean firstLoad;
    /**
     * 1 replaces the list with the result page, 2 appends it; it is stored per request because the
     * callbacks carry no type.
     */
    private int requestType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        ButterKnife.bind(this);
        loading = false;
        firstLoad = true;
        // Runs after ButterKnife.bind because it uses the bound views.
        setCrashHandler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.log("onResume isPause= " + paused);
        // On a return from onPause where isNeedGesture2 holds, startGesture runs instead of a
        // reload. Otherwise page 1 is reloaded, with the loading dialog only on the first resume.
        if (paused && isNeedGesture2()) {
            startGesture();
        } else {
            requestOrders(firstLoad, 1, 1);
            if (firstLoad) {
                firstLoad = false;
            }
        }
        paused = false;
        LogUtil.log(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        LogUtil.log(this + " onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // After this the bound fields are null, which the null checks in finishLoading and
        // onOrdersLoaded handle.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.emp_lay:
                    // firstLoad is already false once the first onResume has run, so this retry
                    // shows no dialog.
                    requestOrders(firstLoad, 1, 1);
                    break;
                case R.id.head_left_lay:
                case R.id.ifv_left:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        finishLoading();
        if (parser instanceof ParserHotelOrders) {
            onOrdersLoaded(((ParserHotelOrders) parser).hotelOrderBeanArrayList);
        }
    }

    @Override
    public void onDataRequestError(RequestError err) {
        finishLoading();
        requestTask.handleError(err);
        // The error view appears only when the list is empty; with items on screen a failed
        // refresh or page load keeps them.
        if (lay_Empty != null && (adapter == null || adapter.getCount() <= 0)) {
            errorFlag = true;
            // Code 3 gets the no_network text; other codes pass null, and showEmptyView then picks
            // its text through StringUtil.isEmpty.
            if (err.code == 3) {
                showEmptyView(true, getString(R.string.no_network));
            } else {
                showEmptyView(true, null);
            }
        }
    }

    private void setCrashHandler() {
        lay_Empty = (LinearLayout) findViewById(R.id.emp_lay);
        lay_Empty.setVisibility(View.GONE);
        lay_Empty.setOnClickListener(this);
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        lay_headRight.setVisibility(View.INVISIBLE);
        ifv_left.setVisibility(View.VISIBLE);
        tv_headContent.setText(getResources().getString(R.string.tx_hotel_order));
        adapter = new HotelOrderAdapter(this);
        hflv_Insurance.setAdapter(adapter);
        hflv_Insurance.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hflv_Insurance.setLoadEnd(false);
                requestOrders(false, 1, 1);
            }
        });
        hflv_Insurance.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Gets the page to fetch from the adapter, given a first page of 1 and a page size
                // of 10; type 2 appends the result.
                int pageNum = adapter.calcPage(1, 10);
                requestOrders(false, pageNum, 2);
            }
        });
    }

    /**
     * If a request is already running, the call is dropped along with its page and type.
     */
    private void requestOrders(boolean needDialog, int pageNum, int type) {
        if (!loading) {
            loading = true;
            requestType = type;
            if (needDialog) {
                DialogUtil.showLoading(this);
            }
            loadPage(pageNum);
        }
    }

    private void loadPage(int pageNum) {
        // 10 is the page size; onOrdersLoaded compares against the same value to detect the last
        // page.
        ParserHotelOrders plb = new ParserHotelOrders(pageNum, 10);
        requestTask = new DataRequest(this, plb, this);
        requestTask.execute();
    }

    private void finishLoading() {
        loading = false;
        errorFlag = false;
        DialogUtil.dismissLoading();
        if (hflv_Insurance != null) {
            hflv_Insurance.finishLoadMore();
            hflv_Insurance.finishRefresh();
        }
    }

    private void onOrdersLoaded(ArrayList<HotelOrderBean> beanArrayList) {

        if (lay_Empty == null || hflv_Insurance == null) {
            return;
        }
        // A null list changes nothing on screen.
        if (beanArrayList != null) {
            if (requestType == 1) {
                if (beanArrayList.size() > 0) {
                    lay_Empty.setVisibility(View.GONE);
                    adapter.setItems(beanArrayList);
                    // A page shorter than 10 is the last one. For example, 7 orders set load end,
                    // while 10 orders keep load-more open.
                    if (beanArrayList.size() < 10) {
                        hflv_Insurance.setLoadEnd(true);
                    } else {
                        hflv_Insurance.setLoadEnd(false);
                    }
                }  else if (adapter.getCount() == 0) {
                    showEmptyView(false, getString(R.string.tx_map_no_order));
                }
            } else {
                lay_Empty.setVisibility(View.GONE);
                if (beanArrayList.size() > 0) {
                    adapter.appendItems(beanArrayList);
                } else {
                    hflv_Insurance.setLoadEnd(true);
                }
            }
        }
    }

    /**
     * The error look uses the no_net image with no_network as the fallback text. The empty look
     * uses es_hotel and keeps the previous text when emptyMessage is empty.
     */
    public void showEmptyView(boolean isErrorView, String emptyMessage) {
        lay_Empty.setVisibility(View.VISIBLE);
        if (isErrorView) {
            img_Empty.setBackgroundResource(R.mipmap.no_net);
            if (StringUtil.isEmpty(emptyMessage))
                tx_ListEmpty.setText(R.string.no_network);
            else tx_ListEmpty.setText(emptyMessage);
        } else {
            img_Empty.setBackgroundResource(R.mipmap.es_hotel);
            if (!StringUtil.isEmpty(emptyMessage))
                tx_ListEmpty.setText(emptyMessage);
        }
    }

}
