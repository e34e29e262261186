/*
 * Lists the questions and answers for one project, either all of them or only the user's own,
 * chosen by the "type" argument that newInstance sets. onResume and pull-to-refresh load page 1
 * with refreshMode 1, and load-more asks the adapter for the next page with refreshMode 2. Each
 * response arrives in onDataRequestSucceed and goes to showQAList, which reads the shared
 * refreshMode to replace the adapter or append to it. Tapping the question area or the empty
 * notice opens QAInputAct.
 */
package com.lordavik.salary.fragment.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.life.QAInputAct;
import com.lordavik.salary.adapter.life.QAListAdapter;
import com.lordavik.salary.bean.life.LifeQABean;
import com.lordavik.salary.bean.life.QuestionAndAnswer;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.fragment.BaseFragment;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserQAAllSingle;
import com.lordavik.salary.parser.life.ParserQASelfSingle;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.HFListView;

import java.util.List;

public class FragmentLifeQA extends BaseFragment implements DataRequestListener {
    private View rootView;

    private HFListView listView;
    private QAListAdapter adapter;

    private LinearLayout questionLayout;                    // 提问区域

    private long projectId;                                 // 本页面的主键
    private LinearLayout emptyLayout;                       // 本页面的空区域提示
    private TextView emptyText;
    private ImageView emptyImage;
    private int type;                                       // 全部问答：0，我的问答：1
    private static final int TYPE_ALL = 0;                  // 为All传递的索引值
    private static final int TYPE_SELF = 1;                 // 为My传递的索引值

    private int refreshMode;                                // 1：刷新，2：加载更多


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getLong("projectId");
            // getInt returns 0 when "type" is missing, which equals TYPE_ALL, so a missing type
            // still loads all questions.
            type = TYPE_ALL;
            type = bundle.getInt("type");
        } else {
            // Without arguments projectId stays 0 and type stays 0.
            LogUtil.log("bean == null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only once and reused when the fragment's view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_life_qa, container, false);

            isClickAllowed();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned for reuse.
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Types other than 0 and 1 load nothing.
        if (type == TYPE_ALL) {
            loadAllQuestions(1, 1, 10);         // 全部
        } else if (type == TYPE_SELF) {         // 我的
            loadSelfQuestions(1, 1, 10);
        }
    }

    private void isClickAllowed() {
        listView = (HFListView) rootView.findViewById(R.id.hflv_qa);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emp_lay);
        emptyText = (TextView) rootView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) rootView.findViewById(R.id.emp_img);
        emptyLayout.setVisibility(View.GONE);
        emptyText.setText("暂无问答");
        questionLayout = (LinearLayout) rootView.findViewById(R.id.linear_question);

        // 列表下拉刷新监听
        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list's load-end flag before reloading from page 1.
                listView.setLoadEnd(false);
                switch (type) {
                    case TYPE_ALL:
                        loadAllQuestions(1, 1, 10);
                        break;
                    case TYPE_SELF:
                        loadSelfQuestions(1, 1, 10);
                        break;
                }
            }
        });
        // 列表上拉加载监听
        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                switch (type) {
                    case TYPE_ALL:
                        // Mode 2 makes showQAList append; the page number is computed by the
                        // current adapter.
                        loadAllQuestions(2, adapter.getNextPage(1, 10), 10);
                        break;
                    case TYPE_SELF:
                        loadSelfQuestions(2, adapter.getNextPage(1, 10), 10);
                        break;
                }
            }
        });

        // 点击提问监听
        questionLayout.setOnClickListener(questionClickListener);
        emptyText.setOnClickListener(questionClickListener);
        emptyLayout.setOnClickListener(questionClickListener);
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener exists before
     * isClickAllowed attaches it.
     */
    private View.OnClickListener questionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), QAInputAct.class);
            getActivity().startActivity(intent);
        }
    };

    // 默认加载全部问题
    private void loadAllQuestions(int refreshMode, int pageNo, int pageSize) {
        // refreshMode is stored before the request, and the most recent request's mode decides how
        // any response that arrives is applied.
        this.refreshMode = refreshMode;
        requestAllQA(pageNo, pageSize, projectId);
    }

    private void requestAllQA(int pageNo, int pageSize, long projectId) {
        // Paging values are sent as strings.
        ParserQAAllSingle parser = new ParserQAAllSingle(pageNo + "", pageSize + "", projectId);
        requestErrorHandler = new DataRequest(getActivity(), parser, this);
        requestErrorHandler.execute();
    }

    // 默认加载自己提出的问题
    private void loadSelfQuestions(int refreshMode, int pageNo, int pageSize) {
        this.refreshMode = refreshMode;
        // Only the self-question path shows the loading dialog; both callbacks dismiss it.
        DialogUtil.showLoading(activity);
        requestSelfQA(pageNo, pageSize, projectId);
    }

    private void requestSelfQA(int pageNo, int pageSize, long projectId) {
        ParserQASelfSingle parser = new ParserQASelfSingle(pageNo + "", pageSize + "", projectId);
        requestErrorHandler = new DataRequest(getActivity(), parser, this);
        requestErrorHandler.execute();
    }

    /**
     * The bundle keys must match those read in onCreate.
     */
    public static FragmentLifeQA newInstance(long projectId, int type) {
        FragmentLifeQA fragmentLifeQA = new FragmentLifeQA();
        Bundle bundle = new Bundle();
        bundle.putLong("projectId", projectId);
        bundle.putInt("type", type);
        fragmentLifeQA.setArguments(bundle);
        return fragmentLifeQA;
    }

    // 列表展示界面
    public void showQAList(LifeQABean lifeQABean) {
        List<QuestionAndAnswer> qaList = lifeQABean.getQaDtoList();
        // A null list is ignored, leaving the screen as it is.
        if (qaList != null) {
            // In refresh mode an empty page shows the empty notice in place of the list; a
            // non-empty page gets a new adapter.
            if (refreshMode == 1) {
                if (qaList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter = new QAListAdapter(activity, qaList, projectId);
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // In load-more mode an empty page adds nothing.
                if (qaList.size() > 0) {
                    adapter.addItems(qaList);
                }
            }
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        super.onDataRequestSucceed(parser);
        DialogUtil.dismissLoading();
        // Both indicators are stopped, whichever one started the request.
        listView.stopRefresh();
        listView.stopLoadMore();

        if (parser instanceof ParserQAAllSingle) {
            showQAList(((ParserQAAllSingle) parser).lifeQABean);
        } else if (parser instanceof ParserQASelfSingle) {
            showQAList(((ParserQASelfSingle) parser).lifeQABean);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        super.onDataRequestError(error);
        DialogUtil.dismissLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
