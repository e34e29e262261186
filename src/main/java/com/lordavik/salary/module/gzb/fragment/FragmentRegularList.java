/*
 * Shows the user's regular plans in a pull-down list, with an empty or error page, an add button
 * that opens a FragmentRegularCreate, and a help icon that opens a web page. The list first comes
 * from the fragment arguments; later reloads go through requestRegularPlans, which sends a
 * ParserRegularPlan request whose result returns to onDataRequestSucceed or onDataRequestError on
 * this fragment. Opening a create or edit page sets fragmentType to 4, and onResume uses that
 * value or the application's refresh flag to reload on return. regularPlanList drives both what is
 * shown and the three-plan limit on creating a new one.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.RegularPlanBean;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.module.gzb.adapter.RegularPlanAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserRegularHelp;
import com.lordavik.salary.parser.ParserRegularPlan;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pull-down listener supplies the refresh hook; paging is not used.
 */
public class FragmentRegularList extends BaseTitleAppFragment implements PullDownView.OnPullDownListener {
    @BindView(R.id.view_regular_pulldown)
    PullDownView list;
    @BindView(R.id.list_empty)
    View emptyView;

    private RegularPlanAdapter adapter;
    /**
     * Replaced wholesale by the argument list or by each server result, so it can become null when
     * either source lacks a list; every reader checks for null first.
     */
    private List<RegularPlanBean> regularPlanList = new ArrayList<RegularPlanBean>();

    @BindView(R.id.feedback_add_lay)
    LinearLayout mAddLay;

    /**
     * Starts as the value from the arguments; once set to 4 it is never changed back here, so each
     * later onResume reloads the list.
     */
    private int fragmentType;
    /**
     * Kept because openCreatePage hands this same Bundle to the create page after overwriting its
     * fragmentType key, so the list under regularPlanBeanList travels with it.
     */
    private Bundle arguments;
    private TextView emptyText;
    private ImageView emptyImage;
    private IconFontView reloadIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regular_buy;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(final View view) {
        // The adapter must exist before setAdapter and before showPlanList, which fills it.
        adapter = new RegularPlanAdapter(FragmentRegularList.this);
        list.setAdapter(adapter);
        // The footer is hidden because onLoadMore does nothing and all plans come back in one
        // response.
        list.setFooterVisiable(false);
        list.getListView().setEmptyView(emptyView);
        list.setOnPullDownListener(this);

        // The empty page's parts are looked up under the root view so showEmptyState can switch
        // its image, text and reload icon.
        emptyView = ViewCache.findViewCached(view, R.id.list_empty);
        emptyText = (TextView) ViewCache.findViewCached(view, R.id.list_empty_text);
        emptyImage = (ImageView) ViewCache.findViewCached(view, R.id.empty_img);
        reloadIcon = (IconFontView) ViewCache.findViewCached(view, R.id.ifv_reload);

        list.getListView().setEmptyView(emptyView);
        arguments = getArguments();
        // Requires arguments to have been set before the view is built; a missing fragmentType key
        // yields 0.
        fragmentType = arguments.getInt("fragmentType");
        // An unchecked cast of the serialized list; it is null when the key is absent.
        regularPlanList = (List<RegularPlanBean>) arguments.getSerializable("regularPlanBeanList");
        // Only a non-empty argument list is drawn here; otherwise the screen waits for a refresh
        // or for onResume to request data.
        if (regularPlanList != null && regularPlanList.size() > 0) {
            showPlanList();
        }
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        // The back arrow leaves through goBack and the information icon fetches the help page
        // address before opening it.
        toolbarHelper.setTitle(getString(R.string.money_manager))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                }).setRightIcon(R.mipmap.icon_information)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestHelpPage();
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        mAddLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreatePage();
            }
        });
        reloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping a plan opens the create fragment in mode 2 with that plan, and sets fragmentType
        // to 4 so the list reloads when the user comes back.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fragmentType = 4;
                FragmentRegularCreate fragment = new FragmentRegularCreate();
                Bundle bundle = new Bundle();
                bundle.putInt("fragmentType", 2);
                // The bean is read from the list's own adapter at the tapped position rather than
                // from regularPlanList.
                RegularPlanBean bean = (RegularPlanBean) parent.getAdapter().getItem(position);
                bundle.putSerializable("bean", bean);
                fragment.setArguments(bundle);
                addFragment(fragment);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads after returning from a create or edit page, or when another screen set the
        // app-wide refresh flag; the flag is cleared first, so one set flag causes one reload.
        if (fragmentType == 4 || SalaryApplication.getInstance().isNeedRefresh()) {
            SalaryApplication.getInstance().setNeedRefresh(false);
            requestRegularPlans();
        }
    }

    @Override
    protected void onClickAccepted(View v) {

        // Mirrors the click listener set in initData for the add layout, so both routes end in
        // openCreatePage.
        switch (v.getId()) {
            case R.id.feedback_add_lay: {
                openCreatePage();
            }
            break;
        }
    }


    @Override
    public void onRefresh() {
        // A pull-down always refetches the full list instead of appending.
        requestRegularPlans();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The refresh spinner is stopped for any parser, including ones this method ignores.
        list.onRefreshComplete();
        // Only plan results are handled here; help results go to the anonymous listener in
        // requestHelpPage.
        if (parser instanceof ParserRegularPlan) {
            ParserRegularPlan regularPlan = (ParserRegularPlan) parser;
            regularPlanList = null;
            adapter.clear();
            // The server list replaces the old one entirely; showPlanList then clears the adapter
            // again and adds every plan.
            regularPlanList = regularPlan.regularPlanBeanList;
            showPlanList();
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // The loading dialog is dismissed in case a request that showed it ended in error.
        DialogHelper.dismissLoadingDialog();
        errorHandler.showError(error);
        list.onRefreshComplete();
        // For errorState 3 the no-network text is used; whether a full page or a toast appears
        // depends on whether rows are already on screen.
        if (error.errorState == 3) {
            // With no rows shown, the whole list is swapped for the error page; with rows present
            // they stay and only a short toast appears.
            if (adapter == null || adapter.getCount() <= 0) {
                showEmptyState(true, getString(R.string.no_network));
            } else {
                ToastUtil.showShortToastSafe(activity, getString(R.string.no_network));
            }
        } else {
            // Any other error drops the rows and shows the error page with the default
            // load-failure text, since tips is null.
            adapter.clear();
            showEmptyState(true, null);
        }
    }

    private void openCreatePage() {
        // Creation is capped at three plans: with 3 or more a toast appears and nothing opens,
        // while with 2 the create page opens.
        if (regularPlanList != null && regularPlanList.size() >= 3) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.more_than_large));
            return;
        }
        fragmentType = 4;
        FragmentRegularCreate fragRegularCreate = new FragmentRegularCreate();
        // Mode 3 is written into this fragment's own argument bundle, which is then shared with
        // the new fragment.
        arguments.putInt("fragmentType", 3);
        fragRegularCreate.setArguments(arguments);
        addFragment(fragRegularCreate);
    }

    //查询定期理财计划列表
    private void requestRegularPlans() {
        ParserRegularPlan parserRegularPlan = new ParserRegularPlan("buy");
        // The errorHandler field is replaced on every request, and the error callbacks use
        // whichever helper it holds at that moment.
        errorHandler = new RequestHelper(activity, parserRegularPlan, this);
        errorHandler.request();
    }

    private void showPlanList() {
        // A null or empty result shows the no-data style with the no-plan text, without the reload
        // icon.
        if (regularPlanList == null || regularPlanList.isEmpty()) {
            showEmptyState(false, getString(R.string.no_regular_plan));
        } else {
            // The list view is made visible again because showEmptyState hides it.
            list.getListView().setVisibility(View.VISIBLE);
            adapter.clear();
            adapter.addPlans(regularPlanList);
            adapter.notifyDataSetChanged();
        }
    }

    private void showEmptyState(boolean isNetError, String tips) {
        // The list and the empty page swap visibility; isNetError chooses the no-network image and
        // shows the reload icon, and a null or empty tips falls back to a default text for each
        // style.
        list.getListView().setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        if (isNetError) {
            reloadIcon.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(tips)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(tips);
            }
        } else {
            reloadIcon.setVisibility(View.GONE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtils.isEmpty(tips)) {
                emptyText.setText(R.string.tx_no_data);
            } else {
                emptyText.setText(tips);
            }
        }
    }

    //前往web页
    private void openWebPage(String url) {
        // WebViewAct reads the address under "url", and the flag "tomylcb" is passed as false.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("tomylcb",false);
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void requestHelpPage() {
        // The dialog is dismissed on error, and on success only when the parser is a
        // ParserRegularHelp.
        DialogHelper.showLoadingDialog(activity);
        ParserRegularHelp parserHelp = new ParserRegularHelp();
        // A separate listener keeps the help result away from this fragment's plan-list callbacks.
        errorHandler = new RequestHelper(activity, parserHelp, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser parser) {
                if (parser instanceof ParserRegularHelp) {
                    ParserRegularHelp helpBean = (ParserRegularHelp) parser;
                    // The web page is opened with whatever url the parser holds, before the dialog
                    // is dismissed.
                    openWebPage(helpBean.url);
                    DialogHelper.dismissLoadingDialog();
                }

            }

            @Override
            public void onDataRequestError(RequestError error) {
                errorHandler.showError(error);
                DialogHelper.dismissLoadingDialog();
            }
        });
        errorHandler.request();
    }
}
