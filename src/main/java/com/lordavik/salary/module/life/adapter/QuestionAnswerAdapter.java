/*
 * Shows one project's questions and their answers in a ListView, binding each QuestionAndAnswer
 * into item_question_answer. The adapter keeps its own ArrayList copy of the data, which
 * setAnswers, addAnswers and addAnswersAndLog change before redrawing. getRowCount converts its
 * size into a page index, and tapping any row opens QuestionAnswerAct for the project fixed at
 * construction.
 */
package com.lordavik.salary.module.life.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.life.QuestionAndAnswer;
import com.lordavik.salary.module.life.QuestionAnswerAct;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.ViewCache;
import com.lordavik.salary.view.TagClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题与留言列表适配器
 */

public class QuestionAnswerAdapter extends BaseAdapter {
    private Activity activity;
    private List<QuestionAndAnswer> answers;
    private long projectId;

    /**
     * Copies the list, so later changes to the caller's list do not reach the adapter. The list
     * must be non-null, because addAll throws on null.
     */
    public QuestionAnswerAdapter(Activity activity, List<QuestionAndAnswer> list, long projectId) {
        this.activity = activity;
        this.answers = new ArrayList<QuestionAndAnswer>();
        this.answers.addAll(list);
        this.projectId = projectId;
    }

    /**
     * Null or empty input is ignored rather than treated as a clear, so setAnswers can never empty
     * the list.
     */
    public void setAnswers(List<QuestionAndAnswer> list) {
        if (list != null && list.size() > 0) {
            this.answers.clear();
            this.answers.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addAnswers(List<QuestionAndAnswer> list) {
        if (list != null && !list.isEmpty()) {
            this.answers.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<QuestionAndAnswer> getAnswers() {
        return answers;
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing, unlike getView, which indexes the
        // list directly.
        if (position >= 0 && position < answers.size())
            return answers.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(SalaryApplication.getInstance()).inflate(R.layout.item_question_answer, null, false);
            // Every row opens the same screen. The click ignores the tapped position, passes the
            // adapter's projectId as a long extra, and also stores it on the application before
            // starting the activity.
            convertView.setOnClickListener(new TagClickListener(convertView, R.id.id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... postions) {
                    Intent intent = new Intent(activity, QuestionAnswerAct.class);
                    intent.putExtra("projectId", projectId);
                    SalaryApplication.getInstance().setCurrentProjectId(projectId);
                    activity.startActivity(intent);
                }
            });
        }
        convertView.setTag(R.id.id_adapter_item_position, position);
        QuestionAndAnswer answer = answers.get(position);
        TextView tvQuestion = (TextView) ViewCache.findViewCached(convertView, R.id.tv_question);
        TextView tvAnswer = (TextView) ViewCache.findViewCached(convertView, R.id.tv_answer);
        TextView phone = (TextView) ViewCache.findViewCached(convertView, R.id.tv_mobile);
        TextView time = (TextView) ViewCache.findViewCached(convertView, R.id.tv_time);
        TextView tvLine = (TextView) ViewCache.findViewCached(convertView, R.id.tv_line);
        LinearLayout llAnswer = (LinearLayout) ViewCache.findViewCached(convertView, R.id.linear_answer);
        tvQuestion.setText(answer.getQuestion());
        tvAnswer.setText(answer.getAnswer());
        phone.setText(answer.getMobile());
        time.setText(answer.getCreatedTime());
        // TextUtils.isEmpty treats null and empty text alike, so an unanswered question hides the
        // whole answer block. The else branch is needed because the view may be recycled.
        if (TextUtils.isEmpty(answer.getAnswer())) {
            llAnswer.setVisibility(View.GONE);
        } else {
            llAnswer.setVisibility(View.VISIBLE);
        }
        // The divider is hidden only under the last item. Because this depends on the current
        // size, appending a batch and calling notifyDataSetChanged rebinds the old last row with
        // its divider shown.
        if (position == answers.size() - 1) {
            tvLine.setVisibility(View.GONE);
        } else {
            tvLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 起始值加上已加载数据所占的页数
     */
    public int getRowCount(int row, int pageNum) {
        // Uses ceiling division: 12 answers with pageNum 5 round up to 3 pages, so row 1 returns
        // 4. pageNum must be positive.
        int count = answers.size();
        return row + (count % pageNum == 0 ? (count / pageNum) : (count / pageNum + 1));
    }

    /**
     * 添加数据
     */
    public void addAnswersAndLog(List<QuestionAndAnswer> list) {
        // Uses the same guard and append as addAnswers, plus a LogUtil.prepareLogFile call
        // carrying the adapter's toString and the batch size.
        if (list != null && !list.isEmpty()) {
            this.answers.addAll(list);
            LogUtil.prepareLogFile(this+ " 添加数据"+list.size());
            notifyDataSetChanged();
        }
    }
}
