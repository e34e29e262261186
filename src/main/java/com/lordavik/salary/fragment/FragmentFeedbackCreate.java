/*
 * Lets the user write and send a feedback message of at most 500 characters. onCreateView binds
 * the views, sets up the header with a close icon and a commit button, and focuses the editor. It
 * also posts a delayed message that handleMessage turns into a soft-keyboard toggle unless the
 * fragment has been paused. onContentReady wires the clicks and a CountTextWatcher that trims
 * overlong input and updates the remaining-characters label. Close and the Back key both go
 * through confirmExit, while commit goes through submitFeedback, whose submitting flag is cleared
 * again when the request succeeds or fails.
 */
package com.lordavik.salary.fragment;

import com.lordavik.salary.abase.basefragment.BundleCallback;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserSendFeedback;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.ValidatingTextWatcher;

/**
 * 添加反馈
 * 
 * 
 */
public class FragmentFeedbackCreate extends BaseFragment {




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


    private BundleCallback host;
    private Bundle arguments;

    /**
     * Set when a request is sent and cleared in onDataRequestSucceed and onDataRequestError; while
     * it is set, commit taps are ignored.
     */
    private boolean submitting;
    /**
     * Holds whichever dialog is showing, exit confirmation or success hint; each new dialog first
     * cancels an open one, so at most one is visible through this field.
     */
    private Dialog feedbackDialog;
    private boolean paused;

    private int maxLength=500;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement BundleCallback, or attaching throws a ClassCastException.
        host = (BundleCallback) activity;
        LogUtil.log(this + " onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        View contentView = inflater.inflate(R.layout.fragment_feedback_create,
                container, false);
        ButterKnife.bind(this, contentView);

        isClickAllowed();

        return contentView;
    }

    /**
     * Resets the submitting flag, sets the header, and starts the counter at the full 500. It also
     * registers the Back-key listener on the editor and schedules message 40964 after 500 ms.
     */
    private void isClickAllowed() {
        submitting = false;
        ifv_left.setText(R.string.iconfont_close);
        mOverBtn.setVisibility(View.VISIBLE);
        ifv_right.setVisibility(View.GONE);
        mHeadContentTv.setText(getString(R.string.feedback_add));

        mOverBtn.setText(getString(R.string.button_commit));

        mSurplusTv.setText(getString(R.string.number_input,maxLength));
        mContentEdt.setCursorVisible(true);
        mContentEdt.setFocusableInTouchMode(true);
        mContentEdt.requestFocus();
        mContentEdt.setOnKeyListener(keyListener);
        getHandler().sendEmptyMessageDelayed(40964, 500);

    }
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // The editor field is only set once onCreateView has bound the views, which is why it is
        // checked for null before hiding the keyboard.
        if(mContentEdt!=null){
            hideSoftInput(mContentEdt);
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40964:
                // Skipped if onPause ran during the 500 ms delay, so the keyboard is not toggled
                // while the fragment is in the background.
                if (!paused) {
                    toggleSoftInput();
                }
                break;

        }
        super.handleMessage(msg);
        return false;
    }
    @Override
    protected void onContentReady(View contentView) {
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        mRightLay.setOnClickListener(this);
        mOverBtn.setOnClickListener(this);

        mContentEdt.addTextChangedListener(new CountTextWatcher(
                new ValidatingTextWatcher(mContentEdt,
                        "^\\d+[.]?\\d{0,2}$|^$")));
    }

    @Override
    protected void onClickAccepted(View view) {
        switch (view.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                confirmExit();
                break;
            case R.id.head_right_lay:
            case R.id.head_over_btn:
                submitFeedback();
                break;

        }
    }

    private void submitFeedback() {
        if(!submitting){
            // Text under 5 characters only shows a hint: "abcd" is rejected and "abcde" is sent.
            if (StringUtils.isEmpty(mContentEdt.getText().toString())
                    ||mContentEdt.getText().length()<5) {
                ToastUtil.showShortToast((Context) activity,getString(R.string.feedback_less_info));
            } else{
                if(mContentEdt!=null){
                    hideSoftInput(mContentEdt);
                }
                // Set before the request starts, so a quick second tap cannot send the same
                // feedback twice.
                submitting = true;
                ParserSendFeedback mParser=new ParserSendFeedback(mContentEdt.getText().toString());
                errorHandler = new RequestHelper(activity, mParser,
                        this);
                errorHandler.request();
            }
        }

    }


    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Cleared before the result is checked, so a false result also lets the user try again.
        submitting=false;

        if (parser instanceof ParserSendFeedback) {
            boolean result=((ParserSendFeedback) parser).result;
            // A true result shows a hint dialog whose button closes it and leaves the screen; a
            // false result only shows a failure toast and keeps the text for another try.
            if(result) {


                if (feedbackDialog != null && feedbackDialog.isShowing()) {
                    feedbackDialog.cancel();
                }
                feedbackDialog = DialogHelper.showHintDialog(activity,
                        getString(R.string.feedback_success_title),
                        getString(R.string.feedback_success_info),
                        getString(R.string.button_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (feedbackDialog != null
                                        && feedbackDialog.isShowing()) {
                                    feedbackDialog.cancel();
                                }
                                goBack();
                            }
                        }, false, false);
            }else{
                ToastUtil.showShortToast((Context) activity,"反馈失败");
            }

        }


    }
    @Override
    public void onDataRequestError(RequestError error) {
        // Clearing the flag after the base handling lets the user submit again once a request has
        // failed.
        super.onDataRequestError(error);

        submitting=false;
    }


    private void confirmExit() {
        // An empty editor leaves at once; any text, even one character, asks first, and Cancel
        // only closes the dialog.
        if(StringUtils.isEmpty(mContentEdt.getText().toString())){

            goBack();
        }else{
            if (feedbackDialog != null && feedbackDialog.isShowing()) {
                feedbackDialog.cancel();
            }
            feedbackDialog = DialogHelper.showConfirmDialog(activity,
                    getString(R.string.app_name), getString(R.string.feedback_finish_info),
                    getString(R.string.button_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feedbackDialog != null
                                    && feedbackDialog.isShowing()) {
                                feedbackDialog.cancel();
                            }
                            goBack();
                        }
                    }, getString(R.string.button_cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (feedbackDialog != null
                                    && feedbackDialog.isShowing()) {
                                feedbackDialog.cancel();
                            }
                        }
                    });
        }
    }

    class CountTextWatcher implements TextWatcher {
        private int selectionStart;
        private int selectionEnd;
        private int textLength = 0;

        public CountTextWatcher(ValidatingTextWatcher myInputFilter) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The selection is read after the change, so after a typed or pasted insertion both
            // ends sit just past the new text.
            selectionStart = mContentEdt.getSelectionStart();
            selectionEnd = mContentEdt.getSelectionEnd();

            textLength = mContentEdt.getText().toString().length();
            // Over the limit, the excess is cut from just before the cursor: with 500 allowed, a
            // paste that leaves 510 characters and the cursor at 300 deletes the range 290 to 300.
            // Deleting from the Editable calls this watcher again, which then takes the else
            // branch and updates the label.
            if (textLength > maxLength) {
                s.delete(selectionStart + maxLength - textLength, selectionEnd);
            } else {
                int surplus=maxLength-s.length();
                // At 10 or fewer remaining, the label is built from HTML with the number in red,
                // so 495 characters give 5; above that, for example 400 characters giving 100, the
                // plain number_input string is used.
                if(surplus<=10){
                    StringBuffer buffer=new StringBuffer();
                    buffer.append("<font color=\"#9b9b9b\">还可以输入</font>")
                            .append("<font color=\"#ff5555\">"+surplus+"</font>")
                            .append("<font color=\"#9b9b9b\">字</font>");
                    mSurplusTv.setText(Html.fromHtml(buffer.toString()));
                }else{
                    mSurplusTv.setText(getString(R.string.number_input,surplus));
                }

            }
        }
    }

    /**
     * Returns text followed by two spaces and then special, with only special coloured red.
     */
    private CharSequence buildColoredText(String text, String special) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ForegroundColorSpan fsc = new ForegroundColorSpan(Color.parseColor("#ff5555"));
        SpannableString sp = new SpannableString(special);
        sp.setSpan(fsc, 0, special.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append("  ").append(sp);
        return sb;
    }

    /**
     * Consumes only the key-down of Back in the editor and sends it to confirmExit, so the default
     * back handling does not also run for it; other keys pass through.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isProcessatt=false;
            if(event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_BACK){
                confirmExit();
                isProcessatt=true;
            }
            return isProcessatt;

        }
    };
}
