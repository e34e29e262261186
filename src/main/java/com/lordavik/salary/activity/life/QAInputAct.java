/*
 * Screen for typing a question for a project id and sending it, with the text kept as a draft
 * between visits. onCreate inflates the layout, binds the views, configures the header, counter
 * and listeners, and then reads the project id. The close button and the Back key store the text
 * as a draft and finish. The commit button sends the text through a DataRequest, whose callbacks
 * clear the busy flag, and a successful submit clears the draft and opens QuestionAnswerAct.
 * onResume puts the draft back, and a delayed handler message toggles the soft keyboard unless the
 * screen is paused.
 */
package com.lordavik.salary.activity.life;

import android.app.Dialog;
import android.content.Context;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.life.ParserQAAll;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.RegexInputFilter;

/**
 * 提问输入页面
 */
public class QAInputAct extends BaseFragmentAct implements DataRequestListener {
    private Context context;

    private Dialog confirmDialog;

    private long projectId;
    /**
     * True from the moment a request starts until either callback runs; submitQuestion ignores
     * taps while it is set, so one question is not sent twice.
     */
    private boolean isSubmitting;

    /**
     * Set in onPause and cleared in onResume; the delayed keyboard message does nothing while it
     * is true.
     */
    private boolean isPaused;
    private Bundle headBundle; // 顶部栏展示内容
    private DataRequest requestTask;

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

    @Bind(R.id.feedback_content_edt)
    EditText mContentEdt;

    @Bind(R.id.surplus_number_tv)
    TextView mSurplusTv;

    /**
     * Character cap enforced by LengthLimitWatcher and shown in the counter's first text.
     */
    private int maxLength = 50;

    /**
     * The header layout and its icon both lead to the exit path, and the right layout and the
     * commit text both lead to the submit path.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.head_left_lay:
                case R.id.ifv_left:
                    saveDraftAndExit();
                    break;
                case R.id.head_right_lay:
                case R.id.head_over_btn:
                    submitQuestion();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Attached to the input box, so it sees Back only while the box has focus; it acts on key-down
     * and returns true so the system does not also handle that press.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener()
    {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event)
        {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_BACK))
            {
                // 按下Back键的具体业务逻辑
                saveDraftAndExit();
                return true;
            }
            return false;
        }
    };

    /*
    * 初始化Activity
    */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;

        // ButterKnife.bind must follow setContentView because the views it looks up exist only
        // after inflation, and the setup call below uses those bound fields.
        setContentView(R.layout.fragment_feedback_create);
        ButterKnife.bind(this);

        setCrashHandler();
        loadIntent(getIntent());
    }

    private boolean saveEnabled = true;
    private int saveState = 0;

    private void setCrashHandler()
    {
        // 设置顶部栏显示_左侧显示x
        ifv_left.setText(R.string.iconfont_close);
        // 设置右侧提交按钮
        mOverBtn.setVisibility(View.VISIBLE);
        // The right icon is hidden so that the text button alone shows on that side.
        ifv_right.setVisibility(View.GONE);
        // 设置提问标题
        mHeadContentTv.setText(getString(R.string.feedback_question));
        mOverBtn.setText(getString(R.string.button_commit));
        // 设置默认计数
        mSurplusTv.setText(getString(R.string.number_input, maxLength));
        // 配置输入框的键盘设置
        mContentEdt.setCursorVisible(true);
        mContentEdt.setFocusableInTouchMode(true);
        // Focus is taken now, but the keyboard is only raised later by the delayed message.
        mContentEdt.requestFocus();
        // 设置软键盘回退按钮监听
        mContentEdt.setOnKeyListener(keyListener);
        // 延迟触发键盘弹出
        getHandler().sendEmptyMessageDelayed(0x00A004, 500);
        // 绑定点击事件
        ifv_left.setOnClickListener(clickListener);
        mHeadLeftLay.setOnClickListener(clickListener);
        mRightLay.setOnClickListener(clickListener);
        mOverBtn.setOnClickListener(clickListener);
        // Registers the watcher that cuts input beyond maxLength and refreshes the remaining-count
        // label.
        mContentEdt.addTextChangedListener(new LengthLimitWatcher(new RegexInputFilter(mContentEdt, "^\\d+[.]?\\d{0,2}$|^$")));
    }

    /*
    * 加载数据
    */
    private void loadIntent(Intent intent){
        isSubmitting = false;

        // A missing extra yields 0, and then the id the application stored at the last successful
        // submit is used instead.
        projectId = intent.getLongExtra("projectId", 0);
        if(projectId == 0) {
            projectId = SalaryApplication.getInstance().getLastSyncTime();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in line with the values just loaded when the
        // activity is reused.
        setIntent(intent);

        loadIntent(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        this.isPaused = false;

        headBundle = new Bundle();
        headBundle.putBoolean("showHead", false);

        // A saved draft is stored through setToken and put back into the box on resume, only when
        // the box is still empty.
        String token = SalaryApplication.getInstance().getToken();
        // The empty-box check keeps text typed before a pause from being overwritten by an older
        // draft.
        if(!TextUtils.isEmpty(token) && mContentEdt.getText().length() == 0)
        {
            mContentEdt.setText(token);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.isPaused = true;

        if (mContentEdt != null) {
            // Hides the keyboard so it does not stay up over whatever comes next.
            hideInput(mContentEdt);
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0x00A004:
                // The message was posted 500 ms after setup; if the screen was paused in the
                // meantime, the keyboard is left alone.
                if (!isPaused)
                {
                    toggleKeyboard();
                }
                break;
        }

        super.handleMessage(msg);
        return false;
    }

    ///////////////////////////////// [START 提交问题] /////////////////////////////////

    private void submitQuestion()
    {
        if (isSubmitting) return;

        // The length check counts raw characters, spaces included, so " ab  " (5 characters)
        // passes even though only "ab" is sent after trimming.
        if (StringUtil.isEmpty(mContentEdt.getText().toString()) || mContentEdt.getText().length() < 5)
        {
            // 文字太少，不予提交
            ToastUtil.show(context, getString(R.string.feedback_less_info));
            return;
        }

        if (mContentEdt != null)
        {
            hideInput(mContentEdt);
        }

        // The text is trimmed only here, when it goes to the parser together with the project id.
        ParserQAAll parser = new ParserQAAll(projectId, mContentEdt.getText().toString().trim());
        requestTask = new DataRequest(context, parser, this);
        // The flag is raised before execute so that a second tap during the request is rejected.
        isSubmitting = true;
        requestTask.execute();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser)
    {
        // Cleared first so that another attempt is possible whatever the outcome.
        isSubmitting = false;

        if (parser instanceof ParserQAAll)
        {
            if (((ParserQAAll) parser).result) {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }

                Intent intent = new Intent(context, QuestionAnswerAct.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("askquesionok", true);
                // Stores the project id for later visits that arrive without an id extra, and
                // empties the saved draft because it has now been posted.
                SalaryApplication.getInstance().setLastSyncTime(projectId);
                SalaryApplication.getInstance().setToken("");
                // The askquesionok extra makes the list screen show its success toast.
                startActivity(intent);
                finish();
            } else {
                ToastUtil.show(context, getString(R.string.toast_ask_false));
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error)
    {
        // Lets the request report the failure, then unlocks submitting again.
        requestTask.handleError(error);
        isSubmitting = false;
    }

    ///////////////////////////////// [END 提交问题] /////////////////////////////////

    private void saveDraftAndExit()
    {
        String content = mContentEdt.getText().toString();
        // An empty box leaves any earlier draft as it is rather than clearing it.
        if(!StringUtil.isEmpty(content))
        {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.cancel();
            }

            SalaryApplication.getInstance().setToken(content);
        }

        finish();
    }

    /**
     * The constructor argument is not kept; all the work happens in afterTextChanged.
     */
    class LengthLimitWatcher implements TextWatcher
    {
        private int selectionStart;
        private int selectionEnd;
        private int textLength = 0;

        public LengthLimitWatcher(RegexInputFilter regexInputFilter) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            selectionStart = mContentEdt.getSelectionStart();
            selectionEnd = mContentEdt.getSelectionEnd();
            textLength = mContentEdt.getText().toString().length();

            // With maxLength 50, typing 3 characters at cursor 17 into 50 gives textLength 53 and
            // cursor 20, so 20+50-53=17 to 20 is deleted, exactly the new characters. That
            // deletion fires afterTextChanged again at length 50, which then updates the counter.
            if (textLength > maxLength) { // 超长删除, 不再输入
                s.delete(selectionStart + maxLength - textLength, selectionEnd);
            } else { // 更新自动提示
                int surplus = maxLength - s.length();

                // With 10 or fewer characters left the counter is built as HTML so the number
                // shows red between grey text; for example, 45 characters typed gives surplus 5.
                if (surplus <= 10) { // 即将达到最大值提醒
                    StringBuffer sb = new StringBuffer();
                    sb.append("<font color=\"#9b9b9b\">还可以输入</font>").append("<font color=\"#ff5555\">" + surplus + "</font>")
                            .append("<font color=\"#9b9b9b\">字</font>");
                    mSurplusTv.setText(Html.fromHtml(sb.toString()));
                } else {
                    mSurplusTv.setText(getString(R.string.number_input, surplus));
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

}
