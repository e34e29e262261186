/*
 * A vertically flipping banner of one-line text ads built on ViewFlipper. setNoticeData rebuilds
 * one TextView per ad, shows the kept or first position, and starts flipping only when there are
 * at least two children. The shown item is reported through onItemShow after data is set and on
 * each showNext. Taps go to onItemClick, or to onDeleteClick when both the banner and the ad are
 * cancelable. sendAction posts pause, delete-current or stop-at-first codes to a main-looper
 * Handler, and handleMessage applies them there.
 */
package com.lordavik.salary.view.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lordavik.salary.module.home.entity.HomeAD;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向翻动的文字广告条。sendAction：13 暂停，14 删除当前条，15 只有一条时停在该条不再翻动
 */
public class AutoTextBannerView extends ViewFlipper implements Handler.Callback {

    /**
     * Message codes handled by handleMessage; any other code posted through sendAction makes
     * handleMessage return false and changes nothing.
     */
    public static final int ACTION_PAUSE = 13;
    public static final int ACTION_DELETE = 14;
    public static final int ACTION_SINGLE = 15;

    /**
     * Flip period in seconds; startFlip multiplies it by 1000, so 3 gives a 3000 ms interval.
     */
    private static final int DEFAULT_INTERVAL_SECONDS = 3;

    /**
     * 点击回调；onDeleteClick / onItemShow 按需重写
     */
    public static abstract class OnItemClickListener {
        public abstract void onItemClick(HomeAD ad, int position);

        public void onDeleteClick(HomeAD ad, int position) {
        }

        public void onItemShow(HomeAD ad, int position) {
        }
    }

    /**
     * Bound to the main looper, so actions sent from any thread are applied on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Never null, because setNoticeData swaps null for an empty list. ACTION_DELETE removes from a
     * fresh copy, so the list the caller passed in is not shrunk.
     */
    private List<HomeAD> ads = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Set by setNoticeData; while true, a tap on an ad whose isCancelable() is true counts as a
     * close rather than a click.
     */
    private boolean cancelable;

    public AutoTextBannerView(Context context) {
        this(context, null);
    }

    public AutoTextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemOnClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Same as setNoticeData(ads, false, false): start at the first item, and taps are never
     * treated as closes.
     */
    public void setTextAdDatas(List<HomeAD> ads) {
        setNoticeData(ads, false, false);
    }

    public void setFundTextAdDatas(List<HomeAD> ads) {
        setNoticeData(ads, false, false);
    }

    /** keepPosition 为 true 时从当前条继续；cancelable 时点击条目视为关闭 */
    public void setNoticeData(List<HomeAD> ads, boolean keepPosition, boolean cancelable) {
        int position = keepPosition ? getDisplayedChild() : 0;
        this.ads = ads == null ? new ArrayList<HomeAD>() : ads;
        this.cancelable = cancelable;
        // Flipping stops before the rebuild and restarts below only for two or more items, so a
        // single item or an empty list stays still.
        stopFlip();
        removeAllViews();
        for (int i = 0; i < this.ads.size(); i++) {
            addView(createItem(this.ads.get(i), i));
        }
        if (getChildCount() > 0) {
            setDisplayedChild(Math.min(position, getChildCount() - 1));
            // The first shown item is not reached through showNext, so it is reported here.
            notifyShown();
        }
        if (getChildCount() > 1) {
            startFlip(DEFAULT_INTERVAL_SECONDS);
        }
    }

    private View createItem(final HomeAD ad, final int position) {
        TextView textView = new TextView(getContext());
        textView.setText(ad.getText());
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener == null) {
                    return;
                }
                if (cancelable && ad.isCancelable()) {
                    // Reports the displayed index at tap time, which stays aligned with ads after
                    // ACTION_DELETE shifts items down.
                    itemClickListener.onDeleteClick(ad, getDisplayedChild());
                } else {
                    itemClickListener.onItemClick(ad, getDisplayedChild());
                }
            }
        });
        return textView;
    }

    public void setSingleScroll(int action) {
        sendAction(action);
    }

    public void sendAction(int action) {
        handler.sendEmptyMessage(action);
    }

    /** 每 seconds 秒翻到下一条 */
    public void startFlip(int seconds) {
        // With zero or one child there is nothing to flip to, so the timer is not started.
        if (getChildCount() <= 1) {
            return;
        }
        setFlipInterval(seconds * 1000);
        startFlipping();
    }

    public void stopFlip() {
        stopFlipping();
    }

    @Override
    public void showNext() {
        super.showNext();
        // Each advance made through showNext also reports the newly shown item.
        notifyShown();
    }

    private void notifyShown() {
        int position = getDisplayedChild();
        // Skips the report when the displayed index has no matching ad, for example an empty
        // banner where getDisplayedChild() is 0.
        if (itemClickListener != null && position < ads.size()) {
            itemClickListener.onItemShow(ads.get(position), position);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ACTION_PAUSE:
                stopFlip();
                break;
            case ACTION_DELETE:
                // Removes the shown child and the ad at the same index so both stay aligned.
                // Example: 3 ads showing index 1 leaves 2 of each, and the former index 2 becomes
                // index 1.
                int position = getDisplayedChild();
                if (position < getChildCount()) {
                    removeViewAt(position);
                    if (position < ads.size()) {
                        ads = new ArrayList<>(ads);
                        ads.remove(position);
                    }
                }
                // Once one item or none is left, the flip timer is stopped.
                if (getChildCount() <= 1) {
                    stopFlip();
                }
                break;
            case ACTION_SINGLE:
                stopFlip();
                // Stops flipping and pins the banner to the first child.
                setDisplayedChild(0);
                break;
            default:
                return false;
        }
        return true;
    }
}
