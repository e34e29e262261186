/*
 * Lets the user set a new login password in one of two ways. Type reset changes it and also sends
 * the current password from the arguments. Type forget recovers it and sends the ID number, mobile
 * and verification code that were passed in. preInit must read the arguments first, because type
 * then picks the toolbar title and the parser that submit hands to a RequestHelper, with this
 * fragment as callback. submit validates both fields before any request, and on success a toast is
 * shown and logoutToGuide is called. On open, the first field takes focus and a delayed message
 * toggles the soft keyboard unless the fragment was paused in between.
 */
package com.lordavik.salary.module.user.loginpwd;

import android.os.Bundle;
import android.os.Message;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccResetPwd;
import com.lordavik.salary.parser.ParserForgetPwdReset;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.StringUtils;

/**
 * 重置密码
 */
public class FragmentChangePwd extends BaseTitleAppFragment {

    @BindView(R.id.change_psw_new_psw)
    EditText editPassword;
    @BindView(R.id.change_psw_new_psw_again)
    EditText editPswAgain;

    /**
     * Set from the arguments in preInit; only reset and forget lead to a request.
     */
    private String type;//类型
    /**
     * Kept so submit can later read the password, idno, mobile and verifyCode extras.
     */
    private Bundle arguments;
    /**
     * Set in onPause and cleared in onResume; handleMessage reads it to skip the keyboard toggle
     * while the fragment is not in the foreground.
     */
    private boolean paused;

    /**
     * Returns the layout resource that the base fragment inflates.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_pwd;
    }

    @Override
    protected void initView(View view) {
        disableSelectionMenu(editPassword);
        disableSelectionMenu(editPswAgain);
        requestPasswordFocus();
    }

    @Override
    protected void preInit() {
        super.preInit();
        // getArguments is dereferenced directly, so the fragment must be created with an arguments
        // Bundle; a missing type is reported later as an unknown error.
        arguments = getArguments();
        type = arguments.getString("type");
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbarHelper) {
        super.setToolbar(toolbarHelper);
        // Any non-empty type other than reset, forget included, gets the forgotten-password title.
        if (StringUtils.isEmpty(type)) {
            showToast(getString(R.string.unknown_error));
        } else if (type.equals("reset")) {
            toolbarHelper.setTitle(getResources().getString(R.string.activity_login_reset));
        } else {
            toolbarHelper.setTitle(getResources().getString(R.string.activity_login_forget_pwd));
        }
        toolbarHelper.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    protected void onContentReady(View view) {
        view.findViewById(R.id.change_psw_submit).setOnClickListener(this);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            case R.id.change_psw_submit:
                submit(v);
                break;
        }
    }

    /**
     * 修改或者重置密码
     */
    private void submit(View view) {
        String password = editPassword.getText().toString();
        String confirmPassword = editPswAgain.getText().toString();

        // Checks stop at the first failure in this order: empty, shorter than 6, empty
        // confirmation, mismatch, space. Example: "abc" and "abcdef" fail on length before the
        // mismatch is seen, while "abc def" entered twice passes length (7) and equality and is
        // rejected only by the space check.
        if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.set_password_null_info));
            return;
        }
        if (password.length() < 6) {
            showToast(getString(R.string.regist_password_alert));
            return;
        }
        if (StringUtils.isEmpty(confirmPassword)) {
            showToast(getString(R.string.confirm_password_null_info));
            return;
        }
        if (!password.equals(confirmPassword)) {
            showToast(getString(R.string.regist_password_equal));
            return;
        }

        if (password.indexOf(" ") >= 0 || confirmPassword.indexOf(" ") >= 0) {
            showToast(getString(R.string.password_has_blank));
            return;
        }

        // A non-empty type other than reset or forget passes validation but sends nothing.
        if (StringUtils.isEmpty(type)) {
            showToast(getString(R.string.unknown_error));
        } else if (type.equals("reset")) {
            String userPassword = arguments.getString("password");
            ParserAccResetPwd parserAccResetPwd = new ParserAccResetPwd(userPassword, password, confirmPassword);
            // errorHandler is the base-class field; passing this routes a successful reply to
            // onDataRequestSucceed.
            errorHandler = new RequestHelper(activity, parserAccResetPwd, this);
            errorHandler.setTriggerView(view);
            errorHandler.request();
        } else if (type.equals("forget")) {
            String idNo = arguments.getString("idno");
            String mobile = arguments.getString("mobile");
            String verifyCode = arguments.getString("verifyCode");
            ParserForgetPwdReset parserForgetPwdReset = new ParserForgetPwdReset(idNo, mobile, verifyCode, password, confirmPassword);
            errorHandler = new RequestHelper(activity, parserForgetPwdReset, this);
            errorHandler.setTriggerView(view);
            errorHandler.request();
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // The parser's class tells which request finished; the two paths differ only in the toast
        // text.
        if (parser instanceof ParserAccResetPwd) {
            showToast(getString(R.string.change_succ_info));
            logoutToGuide();
        } else if (parser instanceof ParserForgetPwdReset) {
            showToast(getString(R.string.reset_succ_info));
            logoutToGuide();
        }
    }

    private void requestPasswordFocus() {
        editPassword.setCursorVisible(true);
        // Focusable in touch mode is needed for requestFocus to take effect while the user is
        // touching the screen.
        editPassword.setFocusableInTouchMode(true);
        editPassword.requestFocus();
        // MSG_SHOW_KEYBOARD is matched in handleMessage; the 500 ms delay gives the focused
        // field time to settle before the keyboard is toggled.
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500L);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SHOW_KEYBOARD) {
            // The message can arrive after the user has left the screen; the paused check keeps
            // the keyboard from being toggled then.
            if (!paused) {
                toggleSoftInput();
            }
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

    private void disableSelectionMenu(EditText input) {
        // Returning false from onCreateActionMode cancels selection mode, so cut, copy and paste
        // never appear; long click is turned off as well.
        input.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        input.setLongClickable(false);
    }
}
