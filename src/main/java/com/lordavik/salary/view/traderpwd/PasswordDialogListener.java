/*
 * Callbacks a password dialog raises as a trade password is entered, cancelled, forgotten,
 * accepted or retried.
 */
package com.lordavik.salary.view.traderpwd;

import com.lordavik.salary.bean.TraderPwdTokenBean;

public interface PasswordDialogListener {

    void onInputCompleted(CharSequence text);

    void onCancel();

    void onForgetPassword();

    void onPasswordCorrectly(TraderPwdTokenBean tokenBean);

    void reInput();
}
