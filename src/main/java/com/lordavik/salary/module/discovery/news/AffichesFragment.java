package com.lordavik.salary.module.discovery.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.discovery.DiscoveryAfficheBean;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAffichesReadAll;
import com.lordavik.salary.parser.discovery.ParserDiscoveryAffiche;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

public class AffichesFragment extends BaseFragment implements DataRequestListener {

    private View rootView;
    private IconFontView rightIcon, leftIcon;
    private TextView titleText, rightText;
    private FrameLayout rightFrame;
    private AfficheAdapter adapter;
    private Activity hostActivity;
    private HFListView listView;
    private int page;
    private Dialog markReadDialog;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so initViews runs only once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery_affiche, container, false);
            initViews();
        }

        // A cached root can still be attached to an earlier parent. It is detached here because a
        // view that already has a parent cannot be added to a container again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);

        return rootView;
    }

    /**
     * 初始化，监听等
     */
    private void initViews() {

        // title right icon
        rightFrame = (FrameLayout) rootView.findViewById(R.id.frame_right);
        rightFrame.setVisibility(View.VISIBLE);
        rightText = (TextView) rootView.findViewById(R.id.tv_right);
        rightText.setVisibility(View.GONE);
        rightIcon = (IconFontView) rootView.findViewById(R.id.ifv_right);
        rightIcon.setText(R.string.iconfont_sign);
        rightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice rests on the stored unread_affiche flag, not on the loaded list. It
                // therefore reflects the last refresh or mark-read.
                if(hasUnread())
                showMarkReadDialog();
                else
                    ToastUtil.showShortToastSafe(hostActivity,getString(R.string.tx_no_unreadaff));
            }
        });

        // title left icon
        leftIcon = (IconFontView) rootView.findViewById(R.id.ifv_left);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.tx_affiches));

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.linear_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout reloads the first page, using offset 1, page mode 1 and
                // cursor 0.
                requestAffiches(1, 1, 0);
            }
        });
        emptyLayout.setVisibility(View.GONE);

        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.iv_empty);

        listView = (HFListView) rootView.findViewById(R.id.hflv_affiche);

        adapter = new AfficheAdapter(hostActivity);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the load-end state so paging can resume after a refresh.
                listView.setLoadEnd(false);
                requestAffiches(1, 1, 0);
            }
        });
        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // The offset comes from the adapter with a page size of 10, and the adapter also
                // supplies the last cursor. Page mode 2 makes the result append to the list.
                requestAffiches(adapter.getPageOffset(1, 10), 2, adapter.getLastCursor());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is reloaded on every resume.
        loadAffiches();
    }

    private void loadAffiches() {

        requestAffiches(1, 1, 0);
    }

    private void requestAffiches(final int offset, final int page, long cursor) {
        // showAffiches reads page to decide what to do with the result. Page 1 replaces the list;
        // any other value appends.
        this.page = page;
        // The page size is fixed at 10. It must match the size passed to getPageOffset for paging
        // offsets to line up.
        ParserDiscoveryAffiche affiches = new ParserDiscoveryAffiche(offset, 10, cursor);

        errorHandler = new RequestHelper(hostActivity, affiches, this);
        errorHandler.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        super.onDataRequestSucceed(parser);
        listView.onRefreshComplete();
        listView.onLoadComplete();
        emptyLayout.setVisibility(View.GONE);
        // List results and mark-all-read results both arrive through this listener, so they are
        // dispatched by parser type.
        if (parser instanceof ParserDiscoveryAffiche) {
            ParserDiscoveryAffiche p = (ParserDiscoveryAffiche) parser;
            showAffiches(p.beans);
        } else if (parser instanceof ParserAffichesReadAll) {
            ParserAffichesReadAll p = (ParserAffichesReadAll) parser;
            if (p.result) {
                // The flag is cleared only when the server reports success. markAllRead has
                // already cleared it locally before the request.
                new PrefsStore(hostActivity).saveBoolean("unread_affiche", false);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        super.onDataRequestError(error);
        listView.onRefreshComplete();
        listView.onLoadComplete();
        // The error goes to showEmptyState, which shows the no-network layout only while the list
        // is empty.
        showEmptyState(error, null);
    }


    private void showAffiches(List<DiscoveryAfficheBean> affiches) {
        // A null bean list leaves both the list and the empty state unchanged.
        if (affiches == null) return;
        if (page == 1) {
            if (affiches.size() > 0) {
                adapter.setAffiches(affiches);
                updateRedDot();
            } else {
                showEmptyState(null, getString(R.string.tx_notice_none));
            }
        } else {
            if (affiches.size() > 0) {
                adapter.appendAffiches(affiches);
                try {
                    updateRedDot();
                } catch (Exception e) {
                }
            } else {
                // An empty later page marks the end of the list, which stops further load
                // callbacks.
                listView.setLoadEnd(true);
            }
        }
    }

    /**
     * Recounts unread items over everything loaded so far, then broadcasts show_read and stores
     * the unread_affiche flag. An empty adapter returns without broadcasting and keeps the
     * previous flag.
     */
    private void updateRedDot() {
        Intent intent = new Intent("com.main.discovery.showhideredpoint");
        List<DiscoveryAfficheBean> affiches = adapter.getAffiches();
        if (affiches.size() == 0)
            return;

        int unread = 0;
        for (int i = 0; i < affiches.size(); i++) {
            boolean isRead = affiches.get(i).isRead();
            if (!isRead) unread++;
        }
        if (unread > 0) {
            intent.putExtra("show_read", true);
            new PrefsStore(hostActivity).saveBoolean("unread_affiche", true);
        } else {
            intent.putExtra("show_read", false);
            new PrefsStore(hostActivity).saveBoolean("unread_affiche", false);
        }
        hostActivity.sendBroadcast(intent);
    }


    /**
     * 显示空布局
     *
     * @param emptyError 错误
     * @param emptyInfo  自定义错误文字
     */
    public void showEmptyState(RequestError emptyError, String emptyInfo) {

        DialogHelper.dismissLoadingDialog();

        if (emptyError != null) {
            // Error codes 0 and 7 never show the no-network layout. It is also shown only when the
            // adapter holds no items.
            if (emptyError.errorState != 0 && emptyError.errorState != 7 && adapter.getSize() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setBackgroundResource(R.mipmap.no_net);
                emptyText.setText(R.string.tx_no_net_refresh);
            }
        } else {
            // No error means an empty result, so the no_data image is shown with the caller's
            // text.
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            emptyText.setText(emptyInfo);
        }
    }

    private void showMarkReadDialog() {
        // The dialog is built once and reused. Its listeners refer back to this field.
        if (markReadDialog == null) {
            markReadDialog = DialogHelper.showConfirmDialog(hostActivity, "", getString(R.string.tx_aff_allread), getString(R.string.tx_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the server request and clears the local flag, then updates the adapter
                    // at once without waiting for the response.
                    markAllRead();
                    if (adapter != null) adapter.markAllRead();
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

    private void markAllRead() {
        new PrefsStore(hostActivity).saveBoolean("unread_affiche", false);
        ParserAffichesReadAll read = new ParserAffichesReadAll();
        errorHandler = new RequestHelper(getActivity(), read, this);
        errorHandler.request();
    }

    private boolean hasUnread() {
        return new PrefsStore(hostActivity).getBoolean("unread_affiche");
    }
}
