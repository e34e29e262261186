/*
 * Shows a paged, pull-to-refresh list of hotels and opens a hotel's detail page in WebViewAct on
 * tap. Every load goes through requestPage, which sends a request for ten items; the shared
 * callbacks stopLoading on success or error. Results replace the list during a pull-to-refresh and
 * are appended otherwise, and a short page marks the end of paging. When a request fails with an
 * empty list, the empty view switches to a no-network or no-data message and tapping it reloads
 * the first page.
 */
package com.lordavik.salary.module.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hn.xlib.widget.XRecyclerView;
import com.hn.xlib.widget.recycleradapter.base.listener.OnItemClickListener;
import com.hn.xlib.widget.refresh.XRefreshLayout;
import com.hn.xlib.widget.refresh.api.RefreshLayout;
import com.hn.xlib.widget.refresh.footer.DefaultRefreshFooter;
import com.hn.xlib.widget.refresh.header.DefaultRefreshHeader;
import com.hn.xlib.widget.refresh.listener.OnLoadMoreListener;
import com.hn.xlib.widget.refresh.listener.OnRefreshListener;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.life.HotelBean;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.hotel.adapter.HotelRecyclerAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserHotelList;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;

import java.util.ArrayList;

/**
 * 酒店
 */
public class HotelAct extends BaseTitleAppAct implements DataRequestListener {

    /**
     * These fields are filled by HotelAct_ViewBinding, so they must stay non-private for the
     * binding class to assign them.
     */
    @BindView(R.id.xrecycler_hotel)
    XRecyclerView xrecycler;
    @BindView(R.id.xrefresh_hotel)
    XRefreshLayout xrefresh;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.linear_empty)
    LinearLayout linearEmpty;

    private HotelRecyclerAdapter adapter;
    /**
     * Holds only the most recent request, which onDataRequestError uses to show the error.
     */
    private RequestHelper dataRequest;

    private boolean paused;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hotel;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        linearEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });

        adapter = new HotelRecyclerAdapter( activity );
        xrecycler.setLayoutManager( new LinearLayoutManager( this));
        xrecycler.setAdapter( adapter );
        xrecycler.setEmptyView( linearEmpty );

        // The item's detail link and name are passed to WebViewAct as "url" and "title", along
        // with the "tomylcb" flag set to true.
        adapter.setOnItemClickListener( new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotelBean bean = adapter.getItem( position );
                Intent intent = new Intent(activity,WebViewAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("url",bean.getDetail());
                bundle.putString("title",bean.getName());
                bundle.putBoolean("tomylcb",true);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } );


        xrefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the finished flag first lets load-more work again after a refresh that
                // follows a short last page.
                xrefresh.setLoadMoreFinished( false );
                requestPage( 1 );
            }
        });

        xrefresh.setRefreshHeader( new DefaultRefreshHeader( activity ) );
        xrefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no items yet or paging already finished, the footer spinner is stopped at
                // once and no request is sent.
                if( adapter.getLastItem() == null || xrefresh.isLoadMoreFinished() ) {
                    xrefresh.finishLoadMore();
                    return;
                }

                // The page number comes from adapter.getPageCount with the same page size of 10
                // that requestPage uses.
                requestPage( adapter.getPageCount(10) );
            }
        });

        xrefresh.setRefreshFooter( new DefaultRefreshFooter( activity ) );
        xrefresh.setFooterHeight( 40.0F );
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.prepareLogFile("onResume isPause= " + paused);
        // Unlike the map screen, the gesture check does not return early here, so paused is
        // cleared on every resume.
        if (paused && isNeedGesture()) {
            requestGestureCheck();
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

    /**
     * Finishes the screen after the default back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // stopLoading runs first so the dialog and both spinners end whatever the parser type is.
        stopLoading();
        if( parser instanceof ParserHotelList) {
            showHotels(((ParserHotelList)parser).hotels);
        }
    }

    @Override
    public void onDataRequestError( RequestError error) {
        stopLoading();
        dataRequest.showError( error );
        // The empty view is changed only when no hotels are shown; an error during paging keeps
        // the loaded rows.
        if( adapter==null || adapter.getData().size() <= 0 ) {
            if( error.errorState == 3 ) {
                ivEmpty.setBackgroundResource( R.mipmap.no_net );
                tvEmpty.setText(getString(R.string.no_network));
            }else{
                ivEmpty.setBackgroundResource( R.mipmap.es_hotel );
                tvEmpty.setText(getString(R.string.tx_no_data));
            }
            xrecycler.refreshEmptyView();
        }
    }

    private void stopLoading() {
        DialogHelper.dismissLoadingDialog();
        xrefresh.finishRefresh();
        xrefresh.finishLoadMore();
    }

    /**
     * Used for the first load and for the empty-view retry; it shows the blocking loading dialog
     * that pull-to-refresh does not.
     */
    private void loadFirstPage() {
        DialogHelper.showLoadingDialog( activity );
        xrefresh.resetState();
        xrefresh.setLoadMoreFinished( false );
        requestPage( 1 );
    }

    private void requestPage( int page ) {
        ParserHotelList parser = new ParserHotelList(page, 10 );
        dataRequest = new RequestHelper( this, parser, this );
        dataRequest.request();
    }

    private void showHotels( ArrayList<HotelBean> hotels) {
        if( hotels == null ) return;

        // Only a response arriving while pull-to-refresh is active replaces the list; any other
        // response is appended.
        if( xrefresh.isRefreshing() ) {
            adapter.replaceAll( hotels );
        }else{
            adapter.addAll( hotels );
        }

        // A page shorter than the page size ends paging, for example 7 hotels on page 1 mean no
        // further load-more requests.
        if( hotels.size() < 10 ) {
            xrefresh.setLoadMoreFinished( true );
        }
    }
}
