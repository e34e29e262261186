/*
 * Lists the user's regular plans and lets them open one, add one (up to three) or open a help web
 * page. Plans come from the "regularPlanBeanList" argument or from a request built with
 * ParserRegularPlan; onDataRequestSucceed stores them in regularPlans and showPlanList hands them
 * to the adapter or shows the empty layout. fragmentType is shared state: opening
 * FragmentRegularCreate sets it to 4, so the next onResume requests fresh data instead of showing
 * the cached list. Failed requests replace the list with an error or empty layout.
 */
package com.lordavik.salary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.adapter.RegularPlanAdapter;
import com.lordavik.salary.bean.RegularPlanBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserRegularHelp;
import com.lordavik.salary.parser.ParserRegularPlan;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.ViewUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.PullDownView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定期列表
 */
public class FragmentRegularList extends BaseFragment implements PullDownView.OnPullDownListener {

    @Bind(R.id.view_regular_pulldown)
    PullDownView list;
    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.head_right_lay)
    LinearLayout mRightLay;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.head_over_btn)
    TextView mOverBtn;
    @Bind(R.id.feedback_add_lay)
    LinearLayout mAddLay;
    @Bind(R.id.list_empty)
    View emptyView;//显示内容为空时的布局
    private TextView emptyText;//显示内容为空信息
    private IconFontView reloadIcon;//刷新布局中的重新加载图标
    private ImageView emptyImage;//中间显示的图片ImageView

    private View rootView;
    /**
     * Read from the arguments on first inflation; once set to 4 it never changes back, so every
     * later onResume sends a request.
     */
    private int fragmentType;//区分回调处理
    private RegularPlanAdapter adapter;//列表显示的adapter
    /**
     * The same Bundle is later changed by openAddPlan and passed on to the create page.
     */
    private Bundle arguments;//Fragment间传递的bundle

    /**
     * 定期计划实体类
     */
    private List<RegularPlanBean> regularPlans = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and keeps the view; on reuse it is detached from its old parent before
        // being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_regular_buy, container, false);
            ButterKnife.bind(this, rootView);
            adapter = new RegularPlanAdapter(this);
            list.setAdapter(adapter);
            list.setFooterVisiable(false);
            list.getListView().setEmptyView(emptyView);
            list.setOnPullDownListener(this);

            emptyView = ViewUtil.findView(rootView, R.id.list_empty);
            // These views sit inside the empty layout and are not bound fields, so they are looked
            // up by id.
            emptyText = (TextView) ViewUtil.findView(rootView, R.id.list_empty_text);
            emptyImage = (ImageView) ViewUtil.findView(rootView, R.id.empty_img);
            reloadIcon = (IconFontView) ViewUtil.findView(rootView, R.id.ifv_reload);
            list.getListView().setEmptyView(emptyView);

            arguments = getArguments();
            // The fragment must have arguments; getInt gives 0 and getSerializable gives null when
            // a key is absent.
            fragmentType = arguments.getInt("fragmentType");
            regularPlans = (List<RegularPlanBean>) arguments.getSerializable("regularPlanBeanList");

            mOverBtn.setVisibility(View.GONE);
            mRightLay.setVisibility(View.VISIBLE);//打开帮助页面

            mHeadContentTv.setText(getString(R.string.money_manager));
            ifv_right.setText(getString(R.string.iconfont_information));
            ifv_right.setVisibility(View.VISIBLE);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void isClickAllowed() {
        // Each call starts a new plan request, whose result arrives in onDataRequestSucceed or
        // onDataRequestError.
        requestPlans();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 4: 从创建页面返回, 需要重新请求
        if (regularPlans != null && regularPlans.size() != 0 && fragmentType != 4) {
            showPlanList();
        } else {
            requestPlans();
        }
    }

    @Override
    protected void initView(View view) {
        mAddLay.setOnClickListener(this);
        reloadIcon.setOnClickListener(this);
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the return from the create page so that onResume requests again.
                fragmentType = 4;
                FragmentRegularCreate fragment = new FragmentRegularCreate();
                Bundle bundle = new Bundle();
                // The tapped plan goes in a fresh bundle with fragmentType 2, unlike openAddPlan,
                // which reuses the arguments.
                bundle.putInt("fragmentType", 2);
                bundle.putSerializable("bean", (RegularPlanBean) parent.getAdapter().getItem(position));
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        });
    }

    @Override
    protected void onViewClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                popFragment();
                break;

            case R.id.head_right_lay:
                openHelpPage();
                break;

            case R.id.feedback_add_lay:
                openAddPlan();
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser mParser) {
        // The refresh indicator stops whatever parser type arrives.
        list.refreshComplete();
        if (mParser instanceof ParserRegularPlan) {
            // A null list from the parser makes showPlanList show the no-plan empty state.
            regularPlans = ((ParserRegularPlan) mParser).regularPlanBeanList;
            showPlanList();
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        DialogUtil.dismissLoading();
        requestErrorHandler.handleError(requestError);
        list.refreshComplete();
        // 3: 网络不可用
        if (requestError.errorType == 3) {
            if (adapter != null && adapter.getCount() > 0) {
                ToastUtil.show(activity, getString(R.string.no_network));
            } else {
                showEmptyState(true, getString(R.string.no_network));
            }
        } else {
            adapter.clearData();
            showEmptyState(true, null);
        }
    }

    /**
     * 添加定期计划, 最多三个
     */
    private void openAddPlan() {
        // A null list counts as zero plans; with three or more, only a toast is shown.
        if (regularPlans != null && regularPlans.size() >= 3) {
            ToastUtil.show(activity, getString(R.string.more_than_large));
        } else {
            fragmentType = 4;
            FragmentRegularCreate fragment = new FragmentRegularCreate();
            // Changes the shared arguments bundle, so the create page receives fragmentType 3
            // together with the original plan list.
            arguments.putInt("fragmentType", 3);
            fragment.setArguments(arguments);
            replaceFragment(fragment);
        }
    }

    private void requestPlans() {
        ParserRegularPlan plan = new ParserRegularPlan("buy");
        // Kept in requestErrorHandler so onDataRequestError calls handleError on it; openHelpPage
        // replaces it, so handleError runs on whichever request was started last.
        requestErrorHandler = new DataRequest(activity, plan, this);
        requestErrorHandler.execute();
    }

    private void showPlanList() {
        if (regularPlans != null && !regularPlans.isEmpty()) {
            list.getListView().setVisibility(View.VISIBLE);
            adapter.setData(regularPlans);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState(false, getString(R.string.no_regular_plan));
        }
    }

    private void showEmptyState(boolean isError, String msg) {
        // The list is hidden and the empty layout shown; isError selects the reload icon and the
        // no_net image, and an empty msg falls back to a default text.
        list.getListView().setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        if (isError) {
            reloadIcon.setVisibility(View.VISIBLE);
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtil.isEmpty(msg)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(msg);
            }
        } else {
            reloadIcon.setVisibility(View.GONE);
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtil.isEmpty(msg)) {
                emptyText.setText(R.string.tx_no_data);
            } else {
                emptyText.setText(msg);
            }
        }
    }


    /**
     * 打开网页
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("tomylcb", false);
        // The url and the false flag reach WebViewAct as extras of an explicit intent.
        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 打开帮助页面
     */
    private void openHelpPage() {
        // The loading dialog stays up until the help request succeeds with a ParserRegularHelp or
        // fails.
        DialogUtil.showLoading(activity);
        ParserRegularHelp mHelp = new ParserRegularHelp();
        requestErrorHandler = new DataRequest(activity, mHelp,
                new DataRequestListener() {
                    @Override
                    public void onDataRequestSucceed(InterfaceParser mParser) {
                        if (mParser instanceof ParserRegularHelp) {
                            ParserRegularHelp mHelp = (ParserRegularHelp) mParser;
                            // The page is opened with the url from the parsed response before the
                            // loading dialog is dismissed.
                            openWebPage(mHelp.url);
                            DialogUtil.dismissLoading();
                        }
                    }

                    @Override
                    public void onDataRequestError(RequestError error) {
                        // Reads the field at call time, which holds this help request unless a
                        // later request replaced it.
                        requestErrorHandler.handleError(error);
                        DialogUtil.dismissLoading();
                    }
                });
        requestErrorHandler.execute();

    }
}
