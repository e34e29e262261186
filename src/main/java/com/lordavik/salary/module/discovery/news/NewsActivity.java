package com.lordavik.salary.module.discovery.news;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.udesk.UdeskSDKManager;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.HomeUnReadBean;
import com.lordavik.salary.bean.NewsItemBean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAffichesReadAll;
import com.lordavik.salary.parser.ParserHomeUnRead;
import com.lordavik.salary.parser.ParserNews;
import com.lordavik.salary.parser.ParserNewsReadAll;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.FileUtils;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

import java.util.HashMap;
import java.util.List;

public class NewsActivity extends BaseAppAct implements DataRequestListener {


    @BindView(R.id.ifv_left)
    IconFontView ifvLeft;
    @BindView(R.id.ifv_right)
    IconFontView ifvRight;
    @BindView(R.id.ifv_reload)
    IconFontView ifvReload;
    @BindView(R.id.emp_img)
    ImageView empImg;
    @BindView(R.id.emp_text)
    TextView empText;
    @BindView(R.id.emp_lay)
    LinearLayout empLay;
    @BindView(R.id.hf_news)
    HFListView hfNews;

    protected RequestHelper request;

    private View headerView;
    private NewsAdapter newsAdapter;


    private int page;
    private Dialog markReadDialog;
    private ImageView unreadDot1, unreadDot2;

    @BindView(R.id.tv_head_line)
    TextView tvHeadLine;
    @BindView(R.id.frame_right)
    FrameLayout frameRight;

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String mobileNumber;

    private Boolean paused;
    private LinearLayout naviLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is null before the first pause, so the check runs only when returning from a
        // pause. A resume that follows opening the chat skips the check once and resets
        // chatOpened.
        if (paused != null && paused && !chatOpened && isNeedGesture()) {
            chatOpened = true;
            requestGestureCheck();
        } else
            chatOpened = false;
        paused = false;
        // News and unread counts are reloaded on every resume.
        refresh();
        try {
            // After returning from the notification settings, the banner is hidden and that choice
            // is saved under the current mobile number.
            if (notifySettingsOpened && naviLayout != null) {
                naviLayout.setVisibility(View.GONE);
                headerHidden = true;
                readSettings.put(mobileNumber, headerHidden);
                FileUtils.saveObjectToPrivateFile(activity, readSettings, "setting_map");
                notifySettingsOpened = false;

            }
            // Any exception here is swallowed, so the dots can stay as they were.
            refreshUnreadDots();
        } catch (Exception e) {
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    private void loadSettings() {
        // Settings are keyed by mobile number. headerHidden keeps false when the file is absent. A
        // missing entry makes the unboxing throw, and that exception is caught.
        mobileNumber = new PrefsStore(activity).getEncryptedString("mobile_number");
        try {
            readSettings = (HashMap<String, Boolean>) FileUtils.readObjectFromPrivateFile(activity, "setting_map");
            if (readSettings != null && readSettings.size() > 0) {
                headerHidden = readSettings.get(mobileNumber);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initViews() {
        // This must run before initHeader, which reads headerHidden.
        loadSettings();
        tvTitle.setText(getString(R.string.tx_message));
        ifvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        frameRight.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        ifvRight.setText(R.string.iconfont_sign);
        frameRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasUnread())
                    showMarkReadDialog();
                else
                    ToastUtil.showShortToastSafe(activity,getString(R.string.tx_no_unreadnews));
            }
        });

        initHeader();

        newsAdapter = new NewsAdapter(activity);
        hfNews.setAdapter(newsAdapter);

        hfNews.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                hfNews.setLoadEnd(false);
                // Page 1 makes the result replace the list.
                page = 1;
                requestNews(false, 1, 0, 1);
                try {
                    refreshUnreadDots();
                } catch (Exception e) {
                }
            }
        });
        hfNews.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                page = 2;
                // Page 2 makes the result append, using an offset with a page size of 10 and the
                // adapter's last cursor.
                requestNews(false, newsAdapter.getPageOffset(1, 10), newsAdapter.getLastCursor(), 2);
            }
        });

    }

    private boolean headerHidden = false;

    private void initHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_im_news_layout, null);
        // Setting a listener, even null, makes the header clickable, so taps on it are consumed by
        // the header itself.
        headerView.setOnClickListener(null);
        hfNews.addHeaderView(headerView);

        naviLayout = (LinearLayout) headerView.findViewById(R.id.linear_navi);
        if (headerHidden) {
            naviLayout.setVisibility(View.GONE);
        } else {
            naviLayout.setVisibility(View.VISIBLE);
        }

        IconFontView closeIcon = (IconFontView) headerView.findViewById(R.id.ifv_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding is saved only when a mobile number exists. Without one, the banner is
                // hidden for this screen only.
                if (!TextUtils.isEmpty(mobileNumber)) {
                    try {
                        headerHidden = true;
                        readSettings.put(mobileNumber, headerHidden);
                        FileUtils.saveObjectToPrivateFile(activity, readSettings, "setting_map");
                    } catch (Exception e) {
                    }
                }
                naviLayout.setVisibility(View.GONE);
                headerView.invalidate();
            }
        });
        TextView tvOpen = (TextView) headerView.findViewById(R.id.tv_open);
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotifySettings();
                // onResume reads this flag to hide the banner after the user returns from the
                // settings.
                notifySettingsOpened = true;
            }
        });

        LinearLayout linearIm = (LinearLayout) headerView.findViewById(R.id.linear_im);
        linearIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set so that the next onResume skips the gesture check.
                chatOpened = true;
                UdeskSDKManager.getInstance().entryChat(activity, SalaryApplication.getInstance().udeskConfig.build(), new PrefsStore(activity).getEncryptedString("user_udesk_token"));
            }
        });
        LinearLayout linearAffiche = (LinearLayout) headerView.findViewById(R.id.linear_affiche);
        linearAffiche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FragmentContainerAct.class);
                intent.putExtra("class", AffichesFragment.class.getName());
                startActivity(intent);
            }
        });

        unreadDot1 = (ImageView) headerView.findViewById(R.id.iv_unread1);
        unreadDot2 = (ImageView) headerView.findViewById(R.id.iv_unread2);


    }

    protected void refresh() {
        // Shows the loading dialog and requests the unread counts alongside the first news page.
        requestNews(true, 1, 0, 1);
        requestUnreadCount();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser back) {
        // loading is cleared on every response, including the read-all and unread-count ones. Such
        // a response can unblock requestNews before the news list itself arrives.
        loading = false;
        DialogHelper.dismissLoadingDialog();
        hfNews.onRefreshComplete();
        hfNews.onLoadComplete();
        if (back instanceof ParserNews) {
            ParserNews p = (ParserNews) back;
            showNews(p.newsItemBeanArrayList);
        } else if (back instanceof ParserNewsReadAll) {
            ParserNewsReadAll p = (ParserNewsReadAll) back;
            if (p.result) {
                new PrefsStore(activity).saveBoolean("unread_news", false);
            }
        } else if (back instanceof ParserAffichesReadAll) {
            ParserAffichesReadAll p = (ParserAffichesReadAll) back;
            if (p.result) {
                new PrefsStore(activity).saveBoolean("unread_affiche", false);
            }
        } else if (back instanceof ParserHomeUnRead) {
            ParserHomeUnRead p = (ParserHomeUnRead) back;
            showUnreadCount(p.homeUnReadBean);
        }

    }

    @Override
    public void onDataRequestError(RequestError error) {
        loading = false;
        DialogHelper.dismissLoadingDialog();
        hfNews.onRefreshComplete();
        hfNews.onLoadComplete();
        // request holds whichever helper was created most recently.
        request.showError(error);
    }

    private boolean loading = false;

    private void requestNews(boolean isLoadingShow, final int offset, long cursor, final int page) {
        // A new news request is dropped while one is pending, and the refresh or load then ends
        // unchanged.
        if (loading) return;
        loading = true;
        this.page = page;
        if (isLoadingShow)
            DialogHelper.showLoadingDialog(activity);
        // The page size of 10 matches the size passed to getPageOffset.
        ParserNews parser = new ParserNews(offset, 10, cursor);
        request = new RequestHelper(activity, parser, this);
        request.request();
    }

    private void showEmptyState(boolean isNoNet, String info) {
        empLay.setVisibility(View.VISIBLE);

        if (isNoNet) {
            empImg.setBackgroundResource(R.mipmap.no_net);
            if (TextUtils.isEmpty(info))
                empText.setText(R.string.no_network);
            else
                empText.setText(info);
        } else {
            empImg.setBackgroundResource(R.mipmap.no_data);
            if (!TextUtils.isEmpty(info))
                empText.setText(info);
        }
    }

    private void showNews(List<NewsItemBean> beans) {
        if (page == 1) {
            if (beans != null && beans.size() != 0) {
                empLay.setVisibility(View.GONE);
                newsAdapter.setItems(beans);

            } else {
                showEmptyState(false, getString(R.string.tx_no_data));
            }
        } else {
            if (beans != null && beans.size() > 0)
                newsAdapter.appendItems(beans);
            else
                hfNews.setLoadEnd(true);
        }
        // Runs after every news response, including empty ones.
        updateUnreadDot();
    }

    private void updateUnreadDot() {
        List<NewsItemBean> items = newsAdapter.getItems();
        // An empty adapter leaves unread_news unchanged.
        if (items.size() == 0) {
            return;
        }

        int unread = 0;
        for (int i = 0; i < items.size(); i++) {
            boolean isRead = items.get(i).isRead();
            if (!isRead) unread++;
        }
        if (unread > 0) {
            new PrefsStore(activity).saveBoolean("unread_news", true);
        } else {
            new PrefsStore(activity).saveBoolean("unread_news", false);
        }
    }

    /**
     * 获取未读信息
     */
    private void requestUnreadCount() {
        ParserHomeUnRead parser = new ParserHomeUnRead();
        request = new RequestHelper(activity, parser, this);
        request.request();
    }

    /**
     * 展示未读信息
     */
    private void showUnreadCount(HomeUnReadBean homeUnReadBean) {

        // The notification count drives unread_news. The announcement count drives the affiche dot
        // and unread_affiche.
        if (homeUnReadBean == null)
            return;

        // 通知
        if (homeUnReadBean.getNotificationCount() > 0) {
            new PrefsStore(activity).saveBoolean("unread_news", true);
        } else {
            new PrefsStore(activity).saveBoolean("unread_news", false);
        }
        // 公告
        if (homeUnReadBean.getAnnounceCount() > 0) {
            setAffichesDot(true);
            new PrefsStore(activity).saveBoolean("unread_affiche", true);
        } else {
            setAffichesDot(false);
            new PrefsStore(activity).saveBoolean("unread_affiche", false);
        }

    }

    public void setAffichesDot(boolean hasUnread) {
        // This looks up iv_unread2 again; it is the same view as unreadDot2.
        ImageView newsDot = (ImageView) headerView.findViewById(R.id.iv_unread2);
        if (hasUnread)
            newsDot.setVisibility(View.VISIBLE);
        else
            newsDot.setVisibility(View.GONE);
        headerView.invalidate();
    }

    /**
     * 展示dialog
     */
    private void showMarkReadDialog() {
        if (markReadDialog == null) {
            markReadDialog = DialogHelper.showConfirmDialog(activity, "", getString(R.string.tx_tag_allread), getString(R.string.tx_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markAllRead();
                    markReadDialog.cancel();
                }
            }, getString(R.string.tx_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markReadDialog.cancel();
                }
            });
        }
        markReadDialog.show();
    }


    public boolean chatOpened = false;

    private boolean notifySettingsOpened = false;

    /**
     * 打开通知设置
     */
    private void openNotifySettings() {
        try {
            // API 26 and above use the standard package extra. Levels 21 to 25 pass app_package
            // and app_uid instead. Older levels open the app details screen. Any exception falls
            // back to the app details screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                startActivity(intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    /**
     * The Udesk unread count for the stored token drives the first dot. The stored unread_affiche
     * flag drives the affiche dot.
     */
    private void refreshUnreadDots() {
        // 客服未读消息
        if (UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount(activity, new PrefsStore(activity).getEncryptedString("user_udesk_token")) > 0) {
            if (unreadDot1 != null)
                unreadDot1.setVisibility(View.VISIBLE);

        } else {
            if (unreadDot1 != null)
                unreadDot1.setVisibility(View.GONE);
        }
        // 更新公告
        if (new PrefsStore(activity).getBoolean("unread_affiche")) {
            setAffichesDot(true);

        } else {
            setAffichesDot(false);
        }
    }

    /**
     * 标记所有消息已读
     */
    private void markAllRead() {
        // Both requests are sent, and the flags are cleared locally before either response
        // arrives. Afterwards, request holds the news helper.
        requestMarkAfficheRead();
        requestMarkNewsRead();

        new PrefsStore(activity).saveBoolean("unread_affiche", false);
        new PrefsStore(activity).saveBoolean("unread_news", false);

        unreadDot2.setVisibility(View.GONE);

        if (newsAdapter != null)
            newsAdapter.markAllRead();

    }

    /**
     * 标志【新闻已读】
     */
    private void requestMarkNewsRead() {

        ParserNewsReadAll readAll = new ParserNewsReadAll();
        request = new RequestHelper(this, readAll, this);
        request.request();
    }

    /**
     * 标记公告已读
     */
    private void requestMarkAfficheRead() {
        ParserAffichesReadAll p = new ParserAffichesReadAll();
        request = new RequestHelper(this, p, this);
        request.request();
    }

    private boolean hasUnread() {

        // Either flag being set enables the mark-all dialog.
        boolean afficheUnread = new PrefsStore(activity).getBoolean("unread_affiche");
        boolean newsUnread = new PrefsStore(activity).getBoolean("unread_news");
        return afficheUnread || newsUnread;
    }

    /**
     * Maps a mobile number to whether the banner is hidden. loadSettings replaces it with the
     * content read from the file.
     */
    private HashMap<String, Boolean> readSettings = new HashMap<>();

}
