/*
 * Lets the user write a question for a project, capped at 50 characters and needing at least 5,
 * and submits it with ParserQAAll. The project id comes from the intent extra or, when that is
 * absent or 0, from the id kept in SalaryApplication. Leaving by close or back saves non-empty
 * text there as a draft, and onResume restores it into an empty field. A successful submit clears
 * the draft, stores the project id, opens QuestionAnswerAct with askquesionok set and finishes
 * this screen.
 */
package com.lordavik.salary.module.life;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserQAAll;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ValidatingTextWatcher;

/**
 * 我的提问的主界面
 */
public class QAInputAct extends BaseAppAct implements DataRequestListener {
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.ifv_right)
    IconFontView ifv_right;
    // 左侧按钮
    @BindView(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    // 标题内容
    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv;
    // 右侧按钮
    @BindView(R.id.head_right_lay)
    LinearLayout mRightLay;
    // 右侧按钮
    @BindView(R.id.head_over_btn)
    TextView mOverBtn;
    // 留言内容
    @BindView(R.id.feedback_content_edt)
    EditText mContentEdt;
    // 剩余输入条数
    @BindView(R.id.surplus_number_tv)
    TextView mSurplusTv;

    /***
     * 是否在暂停
     */
    private boolean isPaused;
    private Bundle headBundle;

    private Dialog dialog;
    /**
     * Blocks repeat submits: set before the request is sent and cleared on success or error.
     */
    private boolean submitting;
    private RequestHelper requestTask;
    /**
     * 0 means the intent carried no id.
     */
    private long projectId;

    /**
     * Used for both the length cap and the remaining-count label.
     */
    private int maxLength = 50;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback_create;
    }

    /**
     * Both the close icon and its layout save the draft and exit; both the right layout and its
     * button submit.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.head_left_lay:
                case R.id.ifv_left:
                    saveAndExit();
                    break;
                case R.id.head_right_lay:
                case R.id.head_over_btn:
                    submitQuestion();
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        ifv_left.setText(R.string.iconfont_close);
        mOverBtn.setVisibility(View.VISIBLE);
        ifv_right.setVisibility(View.GONE);
        mHeadContentTv.setText(getString(R.string.feedback_question));
        mOverBtn.setText(getString(R.string.button_commit));
        mSurplusTv.setText(getString(R.string.number_input, maxLength));
        mContentEdt.setCursorVisible(true);
        mContentEdt.setFocusableInTouchMode(true);
        mContentEdt.requestFocus();
        mContentEdt.setOnKeyListener(keyListener);// 监听返回建点击事件
        // 延时弹出软键盘
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500L);
        ifv_left.setOnClickListener(clickListener);
        mHeadLeftLay.setOnClickListener(clickListener);
        mRightLay.setOnClickListener(clickListener);
        mOverBtn.setOnClickListener(clickListener);

        // RemainCountWatcher caps the text at maxLength and updates the remaining-count label.
        mContentEdt.addTextChangedListener(new RemainCountWatcher(new ValidatingTextWatcher(mContentEdt, "^\\d+[.]?\\d{0,2}$|^$")));
    }


    /**
     * Caps the text length at maxLength and shows how many characters are left.
     */
    class RemainCountWatcher implements TextWatcher {
        public RemainCountWatcher(ValidatingTextWatcher validatingTextWatcher) {
        }

        private int selectionStart;
        private int selectionEnd;
        private int lastLength = 0;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Over the cap, the overflow just before the cursor is deleted. With 50 characters and
            // 3 pasted at the end, the cursor is at 53, so the range 53+50-53=50 to 53 is removed.
            // That delete calls this method again with length 50, which updates the label.
            selectionStart = mContentEdt.getSelectionStart();
            selectionEnd = mContentEdt.getSelectionEnd();
            lastLength = mContentEdt.getText().toString().length();
            if (lastLength > maxLength) {
                editable.delete(selectionStart + maxLength - lastLength, selectionEnd);
            } else {
                int remain = maxLength - editable.length();
                // At 10 or fewer characters left, the label switches to HTML with the number in
                // red, e.g. 43 typed shows 7 in red.
                if (remain <= 10) {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("<font color=\"#9b9b9b\">还可以输入</font>")
                            .append("<font color=\"#ff5555\">" + remain + "</font>")
                            .append("<font color=\"#9b9b9b\">字</font>");
                    mSurplusTv.setText(Html.fromHtml(stringBuffer.toString()));
                } else {
                    mSurplusTv.setText(getString(R.string.number_input, remain));
                }
            }
        }
    }

    // 数据处理
    @Override
    protected void initData() {
        super.initData();
        readIntent(getIntent());
    }

    private void readIntent(Intent in) {
        // Resetting submitting lets a new intent submit again.
        submitting = false;
        projectId = in.getLongExtra("projectId", 0);
        if (projectId == 0) {
            // Falls back to the project id stored after the last successful question.
            projectId = SalaryApplication.getInstance().getAskProjectId();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        headBundle = new Bundle();
        headBundle.putBoolean("showHead", false);
        // Restores any saved draft on resume, only when the field is still empty.
        String content = SalaryApplication.getInstance().getAskDraft();
        if (!TextUtils.isEmpty(content) && mContentEdt.getText().length() == 0) {
            mContentEdt.setText(content);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (null != mContentEdt) {
            hideSoftInputFromView(mContentEdt);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW_KEYBOARD:
                // The delayed keyboard message is ignored if the screen paused during the 500 ms
                // wait.
                if (!isPaused) {
                    toggleSoftInput();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
        return false;
    }

    private void submitQuestion() {
        if (submitting) {
            return;
        }
        // The 5-character minimum counts spaces, but the text sent is trimmed, so "ab" followed by
        // three spaces passes and sends "ab".
        if (StringUtils.isEmpty(mContentEdt.getText().toString()) ||
                mContentEdt.getText().length() < 5) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.feedback_less_info));
        } else {
            if (null != mContentEdt) {
                hideSoftInputFromView(mContentEdt);
            }
            submitting = true;
            ParserQAAll parser = new ParserQAAll(projectId, mContentEdt.getText().toString().trim());
            requestTask = new RequestHelper(activity, parser, this);
            requestTask.request();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        submitting = false;
        if (parser instanceof ParserQAAll) {
            // On a false result only a toast appears, and the text stays for another try.
            if (((ParserQAAll) parser).result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                Intent intent = new Intent(activity, QuestionAnswerAct.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("askquesionok", true);
                SalaryApplication.getInstance().setAskProjectId(projectId);
                // The draft is cleared so a later visit does not restore a question already sent.
                SalaryApplication.getInstance().setAskDraft("");
                startActivity(intent);
                finish();
            } else {
                ToastUtil.showShortToastSafe(activity, getString(R.string.toast_ask_false));
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Shows the error and allows submitting again.
        requestTask.showError(error);
        submitting = false;
    }


    /**
     * 存草稿并退出
     */
    private void saveAndExit() {
        // Empty text leaves any earlier draft unchanged; the screen finishes either way.
        String initial = mContentEdt.getText().toString();
        if (!StringUtils.isEmpty(initial)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            //存草稿
            SalaryApplication.getInstance().setAskDraft(initial);
        }
        finish();
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN of the back key is handled, so its up event does not save and
            // finish a second time; returning true consumes the key.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                saveAndExit();
                return true;
            }

            return false;
        }
    };


    private boolean canFinish = true;

    private int pendingFlag = 0;

}
