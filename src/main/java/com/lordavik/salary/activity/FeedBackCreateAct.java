/*
 * Lets the user type feedback of at most 500 characters, shows how many characters remain, and
 * sends the text through a RequestHelper once it has at least five characters. onCreate binds the
 * views and then runs setCrashHandler, which sets up the header, focus, key and text listeners.
 * Taps and the back key lead either to submitFeedback or to confirmExit. The isSubmitting flag is
 * set before a request starts and cleared in both request callbacks, so only one request runs at a
 * time. A single alertDialog field holds whichever dialog is current, and every path cancels the
 * old dialog before showing a new one.
 */
package com.lordavik.salary.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.baseact.BaseFragmentAct;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserSendFeedback;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ValidatingTextWatcher;

public class FeedBackCreateAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {

    @BindView(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @BindView(R.id.head_right_lay)
    LinearLayout mRightLay;
    @BindView(R.id.ifv_left)
    IconFontView ifv_left;
    @BindView(R.id.ifv_right)
    IconFontView ifv_right;
    @BindView(R.id.head_content_tv)
    TextView mHeadContentTv;
    @BindView(R.id.head_over_btn)
    TextView mOverBtn;
    @BindView(R.id.feedback_content_edt)
    EditText mContentEdt;
    @BindView(R.id.surplus_number_tv)
    TextView mSurplusTv;

    /**
     * Upper character limit, used both for the first counter text and by SurplusCounterWatcher to
     * cut off overflow.
     */
    private int maxLength = 500;

    /**
     * True from the start of a request until onDataRequestSucceed or onDataRequestError runs;
     * submitFeedback returns early while it is set.
     */
    private boolean isSubmitting;
    /**
     * Kept so that onDataRequestError can report a failure through the same helper that made the
     * request.
     */
    private RequestHelper dataRequest;

    /**
     * Holds the success or leave-confirmation dialog now shown, so a new dialog or a button click
     * can cancel it first.
     */
    private Dialog alertDialog;

    private Activity activity;

    /**
     * Set in onPause and cleared at the end of onResume, so the gesture check runs only on a
     * resume that follows a pause, never on the first resume after creation.
     */
    private boolean isPaused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置UI
        setContentView(R.layout.fragment_feedback_create);

        // 绑定组件View ID
        ButterKnife.bind(this);

        // Stored so that listeners and callbacks can pass this activity as the Context for toasts,
        // dialogs and the request helper.
        this.activity = this;

        // Must come after ButterKnife.bind, because setCrashHandler uses the bound views.
        setCrashHandler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPaused && isNeedGesture()) {
            requestGestureCheck();
        }
        this.isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.isPaused = true;
        if (mContentEdt != null) {
            // Hides the keyboard so it does not stay open while the screen is in the background.
            hideSoftInputFromView(mContentEdt);
        }
        LogUtil.debug(this + " onPause");
    }

    /**
     * 初始化界面.
     */
    private void setCrashHandler() {
        // 初始化数据
        isSubmitting = false;
        ifv_left.setText(R.string.iconfont_close);
        mOverBtn.setVisibility(View.VISIBLE);
        ifv_right.setVisibility(View.GONE);
        mHeadContentTv.setText(getString(R.string.feedback_add));
        mOverBtn.setText(getString(R.string.button_commit));
        // The counter starts at the full limit, for example 500, before any text is typed;
        // SurplusCounterWatcher updates it after the first edit.
        mSurplusTv.setText(getString(R.string.number_input, maxLength));

        // 默认强制弹出键盘
        mContentEdt.setCursorVisible(true);// 显示光标
        mContentEdt.setFocusableInTouchMode(true);
        // Giving the edit box focus lets its key listener receive the back key while the user
        // types.
        mContentEdt.requestFocus();
        mContentEdt.setOnKeyListener(keyListener);// 设置按键监听，为了监听back键是否被按住

        // 强制弹出软件盘
        getHandler().sendEmptyMessageDelayed(
                40964, 500);

        // Through onClick, the close icon and its surrounding layout both lead to confirmExit, and
        // the right layout and the commit button both lead to submitFeedback.
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
        mOverBtn.setOnClickListener(this);

        // The registered watcher counts the characters and truncates the text on every edit.
        mContentEdt.addTextChangedListener(new SurplusCounterWatcher(
                new ValidatingTextWatcher(mContentEdt, "^\\d+[.]?\\d{0,2}$|^$")));
    }

    /**
     * Function: onClick(View v)<br>
     * 点击监听<br>
     */
    @Override
    public void onClick(View v) {
        // A click is dropped before any branch runs when the base class's isClickAllowed returns
        // false.
        if (!isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
        case R.id.head_left_lay:
        case R.id.ifv_left:
            confirmExit();
            break;

        case R.id.head_right_lay:// 点击提交
        case R.id.head_over_btn:
            submitFeedback();
            break;
        default:
            break;
        }
    }

    /**
     * Function: submitFeedback()<br>
     * 提交反馈<br>
     */
    private void submitFeedback() {
        // A second tap while a request is in flight starts no further request.
        if (this.isSubmitting) {
            return;
        }

        // 判断输入框是否有字符
        if (StringUtils.isEmpty(mContentEdt.getText().toString())
                || mContentEdt.getText().length() < 5) {
            // Reached when the text is empty or has fewer than five characters, for example
            // "abcd"; no request is sent and isSubmitting stays false.
            ToastUtil.showShortToast((Context) activity, getString(R.string.feedback_less_info));
            return;
        }

        // 隐藏输入
        if (mContentEdt != null) {
            hideSoftInputFromView(mContentEdt);
        }

        // 启动反馈请求任务
        isSubmitting = true;
        // The parser carries the full edit text as the feedback. The helper sends it and reports
        // back through this activity's two DataRequestListener callbacks.
        ParserSendFeedback parserSendFeedback = new ParserSendFeedback(
                mContentEdt.getText().toString());
        dataRequest = new RequestHelper(activity, parserSendFeedback, this);
        dataRequest.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The flag is cleared first, whatever the parser type or result, so the user can retry
        // after a failed response.
        isSubmitting = false;
        if (parser instanceof ParserSendFeedback) {
            ParserSendFeedback parserSendFeedback = (ParserSendFeedback) parser;
            // A true result shows a dialog whose button closes both the dialog and the screen. A
            // false result only shows a toast and keeps the typed text.
            if (parserSendFeedback.result) {
                // 关闭旧Dialog
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }

                // 显示对话框
                alertDialog = DialogHelper.showHintDialog(activity,
                        getString(R.string.feedback_success_title),
                        getString(R.string.feedback_success_info),
                        getString(R.string.button_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (alertDialog != null
                                        && alertDialog.isShowing()) {
                                    alertDialog.cancel();
                                }
                                finish();
                            }
                        }, false, false);
            }else{
                ToastUtil.showShortToast((Context) activity, "反馈失败");
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        // The helper that issued the request shows the error; clearing the flag afterwards lets
        // the user submit again.
        dataRequest.showError(requestError);
        this.isSubmitting = false;
    }

    /**
     * 输入框按键监听，按下back键时确认退出
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of back is consumed and turned into confirmExit. Returning true
            // stops the edit box from passing that event on, while every other key and action
            // returns false and falls through.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                confirmExit();// 执行确认退出
                return true;
            }
            return false;
        }
    };

    /**
     * function: confirmExit()<br>
     * 执行确定退出函数<br>
     */
    private void confirmExit() {
        // With no text there is nothing to lose, so the screen closes without asking; otherwise a
        // confirmation dialog is shown.
        if (StringUtils.isEmpty(mContentEdt.getText().toString())) {
            finish();
        } else {
            // 关闭旧Dialog
            if (alertDialog != null && alertDialog.isShowing()) {
                // Cancelling the old dialog first keeps alertDialog pointing at the only visible
                // dialog.
                alertDialog.cancel();
            }

            // 显示确认离开对话框
            alertDialog = DialogHelper.showConfirmDialog(activity, getString(R.string.app_name),
                    getString(R.string.feedback_finish_info),
                    getString(R.string.button_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The cancel button only closes the dialog and leaves the typed text
                            // in place.
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.cancel();
                            }
                        }
                    }, "确认离开", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.cancel();
                            }
                            finish();
                        }
                    });
        }
    }

    /**
     * Keeps the text within maxLength and refreshes the remaining-character counter after each
     * change.
     */
    class SurplusCounterWatcher implements TextWatcher {
        public SurplusCounterWatcher(ValidatingTextWatcher mFilter) {
            // 过滤器参数未被使用
        }

        private int selectionStart;
        private int selectionEnd;
        private int textLength = 0;

        @Override
        public void afterTextChanged(Editable arg0) {
            // 动态显示剩余可输入文字数字

            // 当用户输入时，存储此时光标所在位置
            selectionStart = mContentEdt.getSelectionStart();
            // The selection is read before the length so that the overflow can be cut just before
            // the cursor, where the newest characters were inserted.
            selectionEnd = mContentEdt.getSelectionEnd();
            // 获取输入框文字的长度后，开始判断是否超过指定输入
            textLength = mContentEdt.getText().toString().length();
            // Example: with maxLength 500 and the cursor at 503 after the text reaches 503
            // characters, the delete range is 503+500-503=500 up to 503, which removes the three
            // newest characters. Changing the Editable here calls this watcher again, and that
            // call takes the else branch and refreshes the counter.
            if (textLength > maxLength) {
                // 超限
                // 删除多余输入的字（不会显示出来）
                arg0.delete(selectionStart + maxLength - textLength,
                        selectionEnd);
            } else {

                // Remaining count, for example 500 - 495 = 5.
                int offsetLength = maxLength - arg0.length();
                // At ten or fewer remaining, the count is shown in red between grey text through
                // Html.fromHtml. Above ten, the plain formatted string resource is used.
                if (offsetLength <= 10) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<font color=\"#9b9b9b\">还可以输入</font>").append(
                            "<font color=\"#ff5555\">" + offsetLength + "</font>")
                            .append("<font color=\"#9b9b9b\">字</font>");
                    mSurplusTv.setText(Html.fromHtml(buffer.toString()));
                } else {
                    // 有剩余可输入
                    mSurplusTv.setText(getString(R.string.number_input,
                            offsetLength));
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    }

    /**
     * Returns mainContent, then two spaces, then highlentContent in #ff5555. For example, ("Left",
     * "5") gives "Left  5" with only "5" in red. SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at
     * the span's start take the color, while text added at its end does not.
     */
    private CharSequence buildHighlightText(String mainContent,
            String highlentContent) {// 增加亮色文本

        SpannableStringBuilder builder = new SpannableStringBuilder(mainContent);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                Color.parseColor("#ff5555"));

        SpannableString spanText = new SpannableString(highlentContent);

        spanText.setSpan(colorSpan, 0, highlentContent.length(),
                android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder.append("  ").append(spanText);
    }
}
