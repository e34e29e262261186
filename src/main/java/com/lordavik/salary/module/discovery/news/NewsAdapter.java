/*
 * Backs a list of news messages with one item list. setItems replaces its contents, appendItems
 * adds a page and clear empties it, each followed by a refresh. getView fills a row with title,
 * formatted date, brief and an unread marker, and makes the row open the item's URL through
 * LinkRouter. getPageOffset and getLastCursor turn the loaded items into paging values, and
 * markAllRead sets every read flag before redrawing.
 */
package com.lordavik.salary.module.discovery.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.util.DateUtils;
import com.lordavik.salary.util.LinkRouter;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ViewCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
    /**
     * Package-visible and also handed out by getItems as the live list, so changes made from
     * outside skip notifyDataSetChanged.
     */
    List<NewsItemBean> items = new ArrayList<>();

    public List<NewsItemBean> getItems() {
        return items;
    }

    private Context context;

    public NewsAdapter(Context context) {
        this.context = context;
    }

    public NewsAdapter(Context context, List<NewsItemBean> items) {
        this(context);
        setItems(items);
    }

    /**
     * 设置消息业务数据
     */
    public void setItems(List<NewsItemBean> items) {
        // A null or empty list is ignored, so this cannot clear the adapter; clear does that.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<NewsItemBean> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            // Logs the adapter's toString and the page size through LogUtil before the refresh.
            LogUtil.prepareLogFile(this + " 添加数据" + items.size());
            notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions yield null here, while getView indexes items directly.
        if (i >= 0 && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated from the application instance rather than the adapter's context, with no
            // parent attached.
            view = LayoutInflater.from(SalaryApplication.getInstance()).inflate(R.layout.view_message_info_item, null, false);
        }

        final NewsItemBean item = items.get(i);

        TextView titleView = ViewCache.findViewCached(view, R.id.message_title_tv);
        TextView dateView = ViewCache.findViewCached(view, R.id.message_date_tv);
        TextView contentView = ViewCache.findViewCached(view, R.id.message_content_tv);
        TextView unreadView = ViewCache.findViewCached(view, R.id.unread_news_tv);

        titleView.setText(item.getTitle());
        dateView.setText(DateUtils.formatDate(item.getDate()));
        contentView.setText(item.getBrief());
        //link action
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl(item.getType(), item.getUrl());
            }
        });
        //unread
        if (item.isRead()) {
            unreadView.setVisibility(View.GONE);
        } else {
            unreadView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * 业务处理
     */
    private void openUrl(String type, String url) {
        // The type argument is not used; only the URL and the context passed to the constructor
        // reach LinkRouter.
        LinkRouter.navigateIfLoggedIn(context, url, false);
    }

    /**
     * 获取下一页页标
     */
    public int getPageOffset(int offset, int page_size) {
        int count = items.size();
        // Pages already loaded, rounded up: 7 items at page_size 5 add 2, 10 items also add 2, and
        // 0 items add nothing.
        offset += (count % page_size == 0 ? count / page_size : (count / page_size + 1));
        return offset;
    }

    /**
     * 获取消息页游标
     */
    public long getLastCursor() {
        // 0 when no item is loaded, otherwise the cursor of the last item.
        return items != null && items.size() > 0 ? items.get(items.size() - 1).getCursor() : 0;
    }

    /**
     * 标记为全部已读
     */
    public void markAllRead() {
        if(items==null)return;
        for (NewsItemBean item : items) {
            if (!item.isRead()) {
                item.setRead(true);
            }
        }
        notifyDataSetChanged();
    }
}
