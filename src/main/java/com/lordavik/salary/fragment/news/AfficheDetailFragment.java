/*
 * Shows the detail screen for a single notice, building its view tree once and reusing it when the
 * fragment's view is recreated. onCreateView inflates the layout on the first call only. initViews
 * then looks up the text views and wires the back icon to close the fragment. loadData fills those
 * views from the Serializable "afficheInfo" extra on the host activity's launching intent. Before
 * each return, the cached root is detached from any earlier parent so it can be attached again.
 */
package com.lordavik.salary.fragment.news;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.discovery.DiscoveryAfficheBean;
import com.lordavik.salary.fragment.BaseFragment;
import com.lordavik.salary.util.TimeUtil;
import com.lordavik.salary.view.IconFontView;

/**
 * 公告详情页面
 *
 */
public class AfficheDetailFragment extends BaseFragment {
    private DiscoveryAfficheBean bean;
    private View rootView;
    private IconFontView backIcon;// 左部按键->返回
    private TextView titleText;//标题
    private TextView contentTitleText;//公告标题
    private TextView timeText;//公告时间
    private TextView contentText;//公告内容

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lookup and data binding run only for the first view creation, so later calls show the
        // same notice even if the intent extra has since changed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_discovery_affiche_detail, container, false);
            // initViews has to run before loadData, because loadData writes into the TextView
            // fields that initViews assigns.
            initViews();
            loadData();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        contentTitleText = (TextView) rootView.findViewById(R.id.tv_content_title);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        backIcon = (IconFontView) rootView.findViewById(R.id.ifv_left);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭页面
                popFragment();
            }
        });
    }

    /**
     * 加载公告详情数据
     */
    private void loadData() {
        // The activity field is not declared in this class, so it comes from BaseFragment; the
        // bean is read from the activity's intent, not from fragment arguments.
        bean = (DiscoveryAfficheBean) activity.getIntent().getSerializableExtra("afficheInfo");
        // If the extra is absent, every view keeps its layout default text.
        if (null != bean) {
            titleText.setText(getResources().getString(R.string.tx_affiche_detail));
            contentTitleText.setText(bean.getTitle());
            // The release time is turned into a Long with Long.valueOf before TimeUtil formats it.
            timeText.setText(TimeUtil.formatTimestamp(Long.valueOf(bean.getReleaseAt())));
            // The body is parsed as HTML, so tags in the content render as formatting rather than
            // showing as literal text.
            contentText.setText(Html.fromHtml(bean.getContent()));
        }
    }
}
