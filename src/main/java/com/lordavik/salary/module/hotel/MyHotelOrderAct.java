/*
 * Lists the user's hotel orders with pull-to-refresh and load-more on an HFListView. Every load
 * goes through loadOrders, which refuses to start while another request is running and records
 * whether the result should replace the list (type 1) or be appended (type 2). The request
 * callbacks clear that guard in stopLoading, then showOrders or the error branch decides between
 * rows and the empty view. Page 1 is reloaded on each resume that is not held by the gesture
 * check, and on taps of the empty view.
 */
package com.lordavik.salary.module.hotel;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.life.HotelOrderBean;
import com.lordavik.salary.module.hotel.adapter.HotelOrderAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserHotelOrders;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.HFListView;

import java.util.ArrayList;

/**
 *  我的酒店订单界面
 */
public class MyHotelOrderAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {
    @BindView(R.id.hflv_insurance)
    HFListView hflv_Insurance;
    @BindView(R.id.emp_lay)
    LinearLayout lay_Empty;
    @BindView(R.id.emp_text)
    TextView tx_ListEmpty;
    @BindView(R.id.emp_img)
    ImageView img_Empty;

    /**
     * 1 replaces the list and 2 appends to it; set in loadOrders and read in showOrders when the
     * response arrives.
     */
    private int loadType;
    /**
     * Guard against overlapping requests; set in loadOrders and cleared in stopLoading on both
     * success and error.
     */
    private boolean loading;
    private boolean paused;
    /**
     * True only until the first resume load, so only that load shows the blocking loading dialog.
     */
    private boolean firstLoad;
    private boolean errorShown;
    private HotelOrderAdapter adapter;
    private RequestHelper orderRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_insurance;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile("onResume isPause= " + paused);
        // A resume held by the gesture check skips the reload; otherwise page 1 is fetched again
        // so returning to the screen shows current orders.
        if (paused && isNeedGesture()) {
            requestGestureCheck();
        } else {
            loadOrders(firstLoad, 1,1);
            if (firstLoad) {
                firstLoad = false;
            }
        }
        paused = false;
        LogUtil.prepareLogFile(this + " onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        LogUtil.prepareLogFile(this + " onPause");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) return;

        switch (v.getId()) {
            case R.id.emp_lay:
                loadOrders(firstLoad, 1,1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        stopLoading();
        if( parser instanceof ParserHotelOrders) {
            showOrders(((ParserHotelOrders)parser).hotelOrderBeanArrayList);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        stopLoading();
        orderRequest.showError( error );
        // Rows already shown are kept on error; the empty view appears only when the list is
        // empty.
        if( adapter != null && adapter.getCount() > 0 ) return;
        errorShown = true;
        if ( error.errorState == 3 ){
            showEmptyView( true, getString( R.string.no_network) );
        }else {
            showEmptyView( true, null );
        }
    }
    @Override
    public void initViews() {
        loading = false;
        firstLoad = true;
        lay_Empty = (LinearLayout) findViewById( R.id.emp_lay );
        lay_Empty.setVisibility( View.GONE );
        lay_Empty.setOnClickListener( this );

        adapter = new HotelOrderAdapter( this );
        hflv_Insurance.setAdapter( adapter );
        hflv_Insurance.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hflv_Insurance.setLoadEnd(false);
                loadOrders(false, 1,1);
            }
        });

        hflv_Insurance.setOnLoadListener(new HFListView.OnLoadListener(){
            @Override
            public void onLoad() {
                // The next page number comes from adapter.computePageSlots with page size 10, and
                // type 2 makes the result append.
                loadOrders(false, adapter.computePageSlots( 1, 10 ), 2);
            }
        });
    }

    /**
     * The parameter named loading only chooses whether to show the dialog, which is why the guard
     * field is reached through the qualified this.
     */
    private void loadOrders( boolean loading, int page, int type ) {
        if (MyHotelOrderAct.this.loading) {
            return;
        }
        MyHotelOrderAct.this.loading = true;
        MyHotelOrderAct.this.loadType = type;
        if( loading ) {
            DialogHelper.showLoadingDialog( this );
        }
        requestOrders(page);
    }

    private void requestOrders(int page) {
        ParserHotelOrders parser = new ParserHotelOrders(
                page, 10 );
        orderRequest = new RequestHelper(this, parser, this );
        orderRequest.request();
    }

    private void stopLoading() {
        loading = false;
        errorShown = false;
        DialogHelper.dismissLoadingDialog();

        if( hflv_Insurance != null ) {
            hflv_Insurance.onRefreshComplete();
            hflv_Insurance.onLoadComplete();
        }
    }

    private void showOrders( ArrayList<HotelOrderBean> hotelOrderBeanArrayList ){
        if( hotelOrderBeanArrayList == null ) return;

        // A type 1 response with rows replaces the list; an empty one shows the no-order message
        // only if the adapter has nothing, so earlier rows stay visible.
        if( loadType == 1 ) {
            if( hotelOrderBeanArrayList.size() > 0 ) {
                lay_Empty.setVisibility( View.GONE );
                adapter.setOrders( hotelOrderBeanArrayList );
                // For example 10 orders keep load-more enabled while 7 orders end it.
                if( hotelOrderBeanArrayList.size() < 10 ) {
                    hflv_Insurance.setLoadEnd(true);
                }else{
                    hflv_Insurance.setLoadEnd(false);
                }
            } else {
                if (adapter.getCount() == 0) {
                    showEmptyView( false, getString( R.string.tx_map_no_order ) );
                }
            }
        }else{ // 上拉加载
            // An empty load-more page ends paging instead of changing the list.
            lay_Empty.setVisibility( View.GONE );
            if (hotelOrderBeanArrayList.size() > 0) {
                adapter.addOrders( hotelOrderBeanArrayList );
            }else{
                hflv_Insurance.setLoadEnd(true);
            }
        }
    }

    /**
     * For a network error an empty tip falls back to the no-network text; otherwise an empty tip
     * leaves the current text unchanged and only the hotel image is set.
     */
    public void showEmptyView(boolean isNetworkError, String tip) {
        lay_Empty.setVisibility(View.VISIBLE);
        if (isNetworkError) {
            img_Empty.setBackgroundResource(R.mipmap.no_net);
            if( StringUtils.isEmpty( tip ) ) {
                tx_ListEmpty.setText(R.string.no_network);
            }else{
                tx_ListEmpty.setText( tip );
            }
        } else {
            img_Empty.setBackgroundResource( R.mipmap.es_hotel );
            if( !StringUtils.isEmpty( tip ) ) {
                tx_ListEmpty.setText( tip );
            }
        }
    }
}
