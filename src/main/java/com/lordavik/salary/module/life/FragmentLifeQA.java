/*
 * Shows a paged list of questions and answers for one project: either every question or only the
 * user's own, as chosen by the "type" argument that newInstance stores. onCreate reads projectId
 * and type, onCreateView inflates the layout once and reuses it, and onResume reloads the first
 * page. Pull-to-refresh reloads page one and reaching the list end asks for more rows. Both go
 * through loadAllQa or loadSelfQa, which record currentPage before sending a request whose
 * callback ends in onDataRequestSucceed or onDataRequestError. showQaList reads currentPage to
 * choose between rebuilding the adapter and appending to it, and tapping the question bar or the
 * empty view opens QAInputAct.
 */
package com.lordavik.salary.module.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.bean.life.LifeQABean;
import com.lordavik.salary.bean.life.QuestionAndAnswer;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.module.life.adapter.QuestionAnswerAdapter;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserQAAllSingle;
import com.lordavik.salary.parser.life.ParserQASelfSingle;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.view.HFListView;

import java.util.List;

/**
 * Description: 问答列表界面
 */

public class FragmentLifeQA extends BaseFragment implements DataRequestListener {
    private LinearLayout emptyLayout;
    private ImageView emptyImage;

    private TextView emptyText;
    private LinearLayout questionLayout;
    private HFListView listView;
    //    bind QA List
    private QuestionAnswerAdapter adapter;

    /**
     * Sent with every request and handed to the adapter; it stays 0 when the fragment has no
     * arguments.
     */
    private long projectId;
    /**
     * Holds TYPE_ALL (0) or TYPE_SELF (1); any other value makes onResume, refresh and load-more
     * send no request.
     */
    private int type;

    /**
     * Not a server page number but a marker: 1 means the response replaces the list and 2 means it
     * is appended. It is set before each request and read when the response arrives.
     */
    private int currentPage;
    /**
     * Shared by the question bar, the empty text and the empty layout, so a tap on any of them
     * opens the question input screen.
     */
    private View.OnClickListener addQuestionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), QAInputAct.class);
            getActivity().startActivity(intent);
        }
    };

    //    获取所有的问答
    private final static int TYPE_ALL = 0;
    //    获取自己的问答
    private final static int TYPE_SELF = 1;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, projectId and type keep their defaults of 0, so the fragment shows
        // the all-questions list for project 0.
        Bundle bean = getArguments();
        if (bean != null) {
            projectId = bean.getLong("projectId");
//            默认显示所有的
            type = TYPE_ALL;
            type = bean.getInt("type");

        } else {
            LogUtil.prepareLogFile("bean == null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The inflated view is cached across view recreation, so initView and its listeners run
        // only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_life_qa, container, false);
            initView();
        }
        // A cached view may still be attached to its previous container, and returning it while it
        // has a parent would make the new container's addView throw, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from QAInputAct fetches the first page again and
        // rebuilds the list.
        if (type == TYPE_ALL) {
            // Marker 1 makes showQaList rebuild the list; page index 1 and page size 10 go to the
            // parser as the strings "1" and "10".
            loadAllQa(1, 1, 10);
        } else if (type == TYPE_SELF) {
            loadSelfQa(1, 1, 10);
        }
    }

    private void initView() {
        listView = (HFListView) rootView.findViewById(R.id.hflv_qa);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emp_lay);
        emptyText = (TextView) rootView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) rootView.findViewById(R.id.emp_img);

        emptyLayout.setVisibility(View.GONE);
        emptyText.setText("暂无问答");
//        Get add the question layout
        questionLayout = (LinearLayout) rootView.findViewById(R.id.linear_question);
//      set HFLV reload listener
        listView.setOnRefreshListener(new HFListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

                //                        在刷新的时候提前设置loadend
                listView.setLoadEnd(false);
                switch (type) {
                    case TYPE_ALL:
                        loadAllQa(1, 1, 10);
                        break;
                    case TYPE_SELF:
                        loadSelfQa(1, 1, 10);
                        break;
                }
            }
        });
        listView.setOnLoadListener(new HFListView.OnLoadListener() {
            @Override
            public void onLoad() {
                switch (type) {
                    case TYPE_ALL:
                        // The request index comes from the adapter's getRowCount(1, 10), and
                        // marker 2 makes showQaList append the result instead of replacing the
                        // list.
                        loadAllQa(2, adapter.getRowCount(1, 10), 10);
                        break;
                    case TYPE_SELF:
                        loadSelfQa(2, adapter.getRowCount(1, 10), 10);
                        break;
                }
            }
        });
        questionLayout.setOnClickListener(addQuestionListener);
        emptyText.setOnClickListener(addQuestionListener);
        emptyLayout.setOnClickListener(addQuestionListener);

    }

    private void loadAllQa(int currentPage, int pageIndex, int pageSize) {
        this.currentPage = currentPage;
        requestAllQa(pageIndex, pageSize, projectId);
    }

    private void requestAllQa(int page, int row, long projectId) {
        ParserQAAllSingle parser = new ParserQAAllSingle(
                page + "",
                row + "",
                projectId
        );
        // errorHandler is an inherited field that is replaced on every request, so it always
        // refers to the latest one.
        errorHandler = new RequestHelper(getActivity(), parser, this);
        errorHandler.request();
    }

    private void loadSelfQa(int currentPage, int pageIndex, int pageSize) {
        this.currentPage = currentPage;
        // Only the self list shows a loading dialog; both callbacks dismiss it.
        DialogHelper.showLoadingDialog(activity);
        requestSelfQa(pageIndex, pageSize, projectId);
    }

    private void requestSelfQa(int page, int row, long projectId) {
        ParserQASelfSingle parser = new ParserQASelfSingle(
                page + "",
                row + "",
                projectId
        );
        errorHandler = new RequestHelper(getActivity(), parser, this);
        errorHandler.request();
    }

    /**
     * Callers pass a raw int for type because the constants are private: 0 lists all questions and
     * 1 lists the user's own.
     */
    public static FragmentLifeQA newInstance(long projectId, int type) {
        FragmentLifeQA fragment = new FragmentLifeQA();
        Bundle args = new Bundle();
        args.putLong("projectId", projectId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null list is ignored and the screen stays as it was. On the first page a non-empty list
     * gets a new adapter and an empty one shows the empty layout. On later pages an empty list
     * changes nothing.
     */
    public void showQaList(LifeQABean lifeQABean) {
        List<QuestionAndAnswer> list = lifeQABean.getQaDtoList();
        if (list == null)
            return;
        // For example, a refresh sets the marker to 1, so a response with 3 items replaces the
        // adapter; a load-more sets it to 2, so 3 more items are added to the existing adapter.
        if (currentPage == 1) {
            // 第一页：新建适配器
            if (list.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter = new QuestionAnswerAdapter(activity, list, projectId);
                listView.setAdapter(adapter);
            } else {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (list.size() > 0) {
                adapter.addAnswersAndLog(list);
            }
        }

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        super.onDataRequestSucceed(parser);

        // All three stop calls run whatever started the request, so the dialog, the refresh header
        // and the load footer are all cleared.
        DialogHelper.dismissLoadingDialog();
        listView.onRefreshComplete();
        listView.onLoadComplete();

        // The parser's class tells which list was requested; both kinds are rendered the same way.
        if (parser instanceof ParserQAAllSingle) {
            showQaList(((ParserQAAllSingle) parser).lifeQABean);
        } else if (parser instanceof ParserQASelfSingle) {
            showQaList(((ParserQASelfSingle) parser).lifeQABean);

        }
    }


    @Override
    public void onDataRequestError(RequestError error) {
        super.onDataRequestError(error);
        // On failure the list, the adapter and currentPage stay unchanged; only the indicators
        // stop.
        DialogHelper.dismissLoadingDialog();
        listView.onRefreshComplete();
        listView.onLoadComplete();
    }
}
