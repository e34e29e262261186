/*
 * Pull-to-refresh list built on PullDownView that tracks paging and an empty-state view. It
 * registers itself as the PullDownView listener, updates the request type and page number, and
 * then forwards each pull to the listener set through setOnPullDownListener. After the data
 * request, the caller reports back with onLoadComplete or onLoadFailed. These end the pull
 * animation, show or hide the load-more footer and update the page number.
 */
package com.lordavik.salary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;

public class CustomListView extends PullDownView implements PullDownView.OnPullDownListener {
    private int pageNo = 1;
    private int pageSize = 20;
    private int requestType = 1;// 1:刷新,2:加载

    /**
     * A no-op default, so forwarding works before a caller sets its own listener.
     */
    private PullDownView.OnPullDownListener pullDownListener = new PullDownView.OnPullDownListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
        }

    };

    /** 空状态view */
    private View emptyView;
    /** 空状态刷新点击回调 */
    private OnReloadListener reloadListener;
    /** 空状态 提示 */
    private TextView emptyTextView;

    private ImageView emptyImageView;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly; the overridden setOnPullDownListener would store this
        // view as the forwarding target, and onRefresh would then call itself without end.
        super.setOnPullDownListener(this);
    }

    @Override
    public void onLoadMore() {
        // 上拉加载
        requestType = 2;
        pullDownListener.onLoadMore();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        requestType = 1;
        // A refresh always restarts paging from the first page.
        pageNo = 1;
        pullDownListener.onRefresh();
    }

    /**
     * 加载结束
     */
    public void onLoadComplete(int size) {
        // A short page means there is no more data: with pageSize 20, a result of 20 keeps the
        // footer and a result of 7 hides it.
        if (size < pageSize) {
            setFooterVisiable(false);
        } else {
            setFooterVisiable(true);
        }
        if (requestType == 2) {
            // pageNo counts loaded pages: a refresh followed by two successful load-mores leaves
            // it at 3.
            pageNo++;
            onLoadMoreComplete();
        } else {// requestType==1
            pageNo = 1;
            onRefreshComplete();
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        // pageNo is passed to LogUtil.prepareLogFile here.
        LogUtil.prepareLogFile("pageNo = " + pageNo);
    }

    /**
     * 加载失败
     */
    public void onLoadFailed() {
        if (requestType == 2) {
            onLoadMoreComplete();
        } else {// requestType==1
            // A failed load-more leaves pageNo unchanged, so the same page can be requested again.
            pageNo = 1;
            onRefreshComplete();
        }
        if (emptyTextView != null) {
            emptyTextView.setText(R.string.error_load_fail);
        }
    }

    /**
     * 显示空view
     */
    public void showEmptyView(boolean isNetError, String s) {
        // Requires setEmptyView to have been called; emptyView and its image and text views are
        // null until then.
        emptyView.setVisibility(View.VISIBLE);
        if (isNetError) {
            emptyImageView.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(s)) {
                emptyTextView.setText(R.string.error_load_fail);
            } else {
                emptyTextView.setText(s);
            }
        } else {
            emptyImageView.setBackgroundResource(R.mipmap.no_data);
            if (StringUtils.isEmpty(s)) {
                emptyTextView.setText(R.string.tx_value_null_del);
            } else {
                emptyTextView.setText(s);
            }
        }
    }

    /**
     * 获取要加载的页码数
     */
    public int getPageNo() {
        return pageNo;
    }

    /**
     * 设置页码数
     */
    public void setPageNo(int no) {
        pageNo = no;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * 获取当前的请求状态
     *
     * @return 1:刷新,2:加载
     */
    public int getRequestType() {
        return requestType;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * 设置自定义的空view
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // The list view itself shows this view whenever its adapter is empty.
        getListView().setEmptyView(emptyView);
        // The empty layout must contain views with the ids emp_text and emp_img.
        emptyTextView = (TextView) emptyView.findViewById(R.id.emp_text);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.emp_img);
        emptyView.setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (reloadListener != null) {
                            reloadListener.onReload();
                        }
                    }
                });
    }

    public PullDownView.OnPullDownListener getOnPullDownListener() {
        return pullDownListener;
    }

    @Override
    public void setOnPullDownListener(PullDownView.OnPullDownListener listener) {
        pullDownListener = listener;
        // This view is registered again so the paging updates above still run before each
        // forwarded call.
        super.setOnPullDownListener(this);
    }

    /**
     * 设置空view文本,如果存在
     */
    public void setEmptyText(String s) {
        if (emptyTextView != null) {
            emptyTextView.setText(s);
        }
    }

    /**
     * 监听空状态点击时回调
     */
    public void setOnRelaodListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public void resetPaging() {
        // Leaves the same paging state as onRefresh, but without notifying the listener.
        requestType = 1;
        pageNo = 1;
    }

    public void release() {
    }

    public interface OnReloadListener {
        void onReload();
    }

}
