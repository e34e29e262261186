/*
 * Feeds a ListView with announcement beans held in one list that every method reads and changes.
 * Rows are inflated once and get two click listeners at that moment. On every bind they are
 * re-tagged with their current position and filled with title, release time, brief and a read
 * marker. A click opens a web page when the item has a URL, otherwise an in-app detail screen when
 * it has content, and does nothing when both are empty. setAffiches replaces the list,
 * appendAffiches adds a page, and getLastCursor and getPageOffset derive paging values from what
 * is loaded.
 */
package com.lordavik.salary.module.discovery.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.discovery.DiscoveryAfficheBean;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.ArrayList;
import java.util.List;

public class AfficheAdapter extends BaseAdapter {
    private List<DiscoveryAfficheBean> affiches;
    private Activity activity;

    public AfficheAdapter(Activity context) {
        this.activity = context;
        affiches = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return affiches.size();
    }

    @Override
    public Object getItem(int position) {
        return affiches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_discovery_affiche, null);
            //查看详情
            convertView.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View view, int... positions) {
                    //有要跳转的链接地址
                    if (!TextUtils.isEmpty(affiches.get(positions[0]).getUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", affiches.get(positions[0]).getUrl());
                        bundle.putString("title", activity.getResources().getString(R.string.tx_affiche_detail));
                        Intent intent = new Intent(activity, WebViewAct.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    } else if (!TextUtils.isEmpty(affiches.get(positions[0]).getContent())) {
                        //跳转内部详情
                        Intent intent = new Intent(activity, FragmentContainerAct.class);
                        // FragmentContainerAct receives the fragment class name under "class" and
                        // the whole serializable bean under "afficheInfo"; when URL and content
                        // are both empty the click is ignored.
                        intent.putExtra("class", AfficheDetailFragment.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("afficheInfo", affiches.get(positions[0]));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });
            // The more area repeats the row's click handling, so tapping it behaves the same as
            // tapping anywhere else on the row.
            ViewCache.findViewCached(convertView, R.id.relative_more)
                    .setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                        @Override
                        public void onTaggedClick(View view, int... positions) {
                            if (!TextUtils.isEmpty(affiches.get(positions[0]).getUrl())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", affiches.get(positions[0]).getUrl());
                                bundle.putString("title", activity.getResources().getString(R.string.tx_affiche_detail));
                                Intent intent = new Intent(activity, WebViewAct.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            } else if (!TextUtils.isEmpty(affiches.get(positions[0]).getContent())) {
                                //跳转内部详情
                                Intent intent = new Intent(activity, FragmentContainerAct.class);
                                intent.putExtra("class", AfficheDetailFragment.class.getName());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("afficheInfo", affiches.get(positions[0]));
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        }
                    });
        }
        // Must run on every bind, not only on inflation, because the listeners attached above read
        // this tag to find their item.
        convertView.setTag(R.id.id_adapter_item_position, position);
        TextView name = ViewCache.findViewCached(convertView, R.id.tv_name);
        TextView update = ViewCache.findViewCached(convertView, R.id.tv_time);
        TextView content = ViewCache.findViewCached(convertView, R.id.tv_content);
        ImageView state = ViewCache.findViewCached(convertView, R.id.iv_read_state);
        DiscoveryAfficheBean item = (DiscoveryAfficheBean) getItem(position);
        name.setText(item.getTitle());
        update.setText(item.getReleaseTime());
        content.setText(item.getBrief());
        // The read marker is shown only for unread items; markAllRead flips the flags and
        // refreshes to hide it.
        if (item.isRead()) {
            state.setVisibility(View.GONE);
        } else {
            state.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setAffiches(List<DiscoveryAfficheBean> list) {
        // Clears before copying, so a null list empties the adapter, and the caller's list itself
        // is not kept.
        if (affiches == null) {
            affiches = new ArrayList<>();
        }
        affiches.clear();
        if (list != null) {
            affiches.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendAffiches(List<DiscoveryAfficheBean> list) {
        // A null or empty page leaves the data and views untouched and skips the refresh.
        if (list != null && !list.isEmpty()) {
            affiches.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取公告数量
     */
    public int getSize() {
        return affiches.size();
    }

    /**
     * 获取公告数据列表
     */
    public List<DiscoveryAfficheBean> getAffiches() {
        // Returns the adapter's own list rather than a copy, so changes made through it are not
        // drawn until something calls notifyDataSetChanged.
        return affiches;
    }

    public void markAllRead() {
        if(affiches==null)return;
        for (DiscoveryAfficheBean affiche : affiches) {
            if (!affiche.isRead()) {
                affiche.setRead(true);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * 获取公告消息页游标
     */
    public long getLastCursor() {
        // The cursor of the last loaded item, or 0 when nothing is loaded.
        return affiches.size() > 0 ? affiches.get(affiches.size() - 1).getCursor() : 0;
    }

    public int getPageOffset(int offset, int page_size) {
        int count = affiches.size();
        // Adds the number of pages already loaded, rounding up: with 25 items and page_size 10, 25
        // % 10 is 5, so 25 / 10 + 1 gives 3 and an offset of 1 becomes 4; with 20 items it adds 2.
        // A page_size of 0 throws ArithmeticException.
        offset += (count % page_size == 0 ? count / page_size : (count / page_size + 1));
        return offset;
    }
}
