/*
 * Sets a new password, either changing a known one or resetting a forgotten one, depending on the
 * "type" argument ("reset" or "forget"). onCreateView reads the arguments and titles the header by
 * type. It also blocks the selection menu on both password fields and focuses the first one,
 * posting a delayed message that handleMessage turns into a keyboard toggle unless onPause has set
 * the paused flag. Submitting validates both entries, then builds the parser matching type from
 * the stored arguments and hands it to a DataRequest with this fragment as callback.
 * onDataRequestSucceed clears the session and sends the user back to LoginAct.
 */
package com.lordavik.salary.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.LoginAct;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccResetPwd;
import com.lordavik.salary.parser.ParserForgetPwdReset;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

/**
 * 忘记密码，重置密码， 忘记密码 type =
 * forget，重置密码type=reset
 *
 */
public class FragmentChangePwd extends BaseFragment {

    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.change_psw_new_psw)
    EditText editPassword;
    @Bind(R.id.change_psw_new_psw_again)
    EditText editPswAgain;
    /**
     * Read once in onCreateView; it decides both the header title and which parser submitPassword
     * builds.
     */
    private String type;
    private Bundle arguments;
    /**
     * True between onPause and onResume; while it is set, the delayed keyboard message is ignored.
     */
    private boolean paused;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        View contentView = inflater.inflate(R.layout.fragment_change_pwd,
                container, false);

        ButterKnife.bind(this, contentView);
        arguments = getArguments();
        type = arguments.getString("type");
        ifv_right.setVisibility(View.INVISIBLE);

       // An empty or absent type only shows an error toast and leaves the title unset; any other
       // non-empty value than "reset" gets the forgotten-password title.
       if (StringUtil.isNullOrEmpty(type)) {
           showToast(getString(R.string.unknown_error));
        } else if (type.equals("reset")) {
               mHeadContentTv.setText(getResources().getString(
                       R.string.activity_login_reset));
        } else {
               mHeadContentTv.setText(getResources().getString(
                        R.string.activity_login_forget_pwd));
        }
       disableSelectionMenu(editPassword);
       disableSelectionMenu(editPswAgain);
        isClickAllowed(); //显示编辑框键盘
        return contentView;
    }
    @Override
    protected void initView(View contentView) {
        // This fragment is the listener for the back layout, its icon and the submit button;
        // onViewClick tells them apart by view id.
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
        contentView.findViewById(R.id.change_psw_submit).setOnClickListener(
                this);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_lay:
            case R.id.ifv_left:
                popFragment();
                break;
            case R.id.change_psw_submit:
                submitPassword(view);
                break;
        }
    }

    /***
     * 提交密码
     */
    private void submitPassword(View mView) {
        String setPassword = editPassword.getText().toString();
        String confirmSetPassword = editPswAgain.getText().toString();

        // Checks run in order and only the first failure is shown: empty entry, fewer than 6
        // characters, empty confirmation, mismatch, then a space in either entry. For example,
        // "abc 12" typed twice passes the length and equality checks but stops at the space check.
        if (StringUtil.isEmpty(setPassword)) {
            showToast(getString(R.string.set_password_null_info));
        } else if (setPassword.length() < 6) {
            showToast(getString(R.string.regist_password_alert));
        } else if (StringUtil.isEmpty(confirmSetPassword)) {
            showToast(getString(R.string.confirm_password_null_info));
        } else if (!setPassword.equals(confirmSetPassword)) {
            showToast(getString(R.string.regist_password_equal));
        } else if (setPassword.indexOf(" ") >= 0||confirmSetPassword.indexOf(" ") >= 0) {
            showToast(getString(R.string.password_has_blank));


        }  else if (StringUtil.isNullOrEmpty(type)) {
            showToast(getString(R.string.unknown_error));
        } else if (type.equals("reset")) {
            // The change path sends the old password from the arguments together with both new
            // entries.
            String oldpassword = arguments.getString("password");
            ParserAccResetPwd mParser = new ParserAccResetPwd(oldpassword,
                    setPassword, confirmSetPassword);
            requestErrorHandler = new DataRequest(activity, mParser, this);
            requestErrorHandler.a(mView);
            requestErrorHandler.a();

        } else if (type.equals("forget")) {
            // The forgotten-password path needs the caller to have put idno, mobile and verifyCode
            // into the arguments.
            String IDNO = arguments.getString("idno");
            String mobile = arguments.getString("mobile");
            String verification = arguments.getString("verifyCode");
            ParserForgetPwdReset mParser = new ParserForgetPwdReset(IDNO,
                    mobile, verification, setPassword, confirmSetPassword);
            requestErrorHandler = new DataRequest(activity, mParser, this);
            requestErrorHandler.a(mView);
            requestErrorHandler.a();
        }

    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Both branches end the same way and differ only in the toast: clear the session, start
        // LoginAct with isShowUser set, finish this activity, then call the application's
        // finishAllActivities.
        if (parser instanceof ParserAccResetPwd) {
            showToast(getString(R.string.change_succ_info));
            SessionUtil.clearSession(getActivity());
            Intent intent = new Intent();
            intent.putExtra("isShowUser", true);
            intent.setClass(getActivity(), LoginAct.class);
            startActivity(intent);
            getActivity().finish();
            SalaryApplication.getInstance().finishAllActivities();

        } else if (parser instanceof ParserForgetPwdReset) {
            showToast(getString(R.string.reset_succ_info));
            SessionUtil.clearSession(getActivity());
            Intent intent = new Intent();
            intent.putExtra("isShowUser", true);
            intent.setClass(getActivity(), LoginAct.class);
            startActivity(intent);
            getActivity().finish();
            SalaryApplication.getInstance().finishAllActivities();
        }

    }

    /**
     * Gives the new-password field a visible cursor and focus, then schedules message 40964 to
     * arrive 500 ms later.
     */
    private void isClickAllowed() {
        editPassword.setCursorVisible(true);
        editPassword.setFocusableInTouchMode(true);
        editPassword.requestFocus();

        getHandler().sendEmptyMessageDelayed(40964, 500);

    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40964:
                // The message can arrive after the fragment was paused, for example if the user
                // leaves within the 500 ms delay; skipping the toggle then keeps the keyboard from
                // changing while the fragment is not in the foreground.
                if (!paused) {
                    toggleKeyboard();
                }
                break;

        }
        super.handleMessage(msg);
        return false;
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
    }

    private void showToast(String msg) {
        ToastUtil.show((Context) activity, msg);
    }

    /**
     * Returning false from onCreateActionMode stops the selection action mode from starting, so no
     * cut, copy or paste menu appears; turning off long click removes the long-press route as
     * well.
     */
    private void disableSelectionMenu(EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        editText.setLongClickable(false);
    }

}
