/*
 * Runs the second step of a password reset, where the user types a new password and submits it
 * with the mobile, identification and verification values passed in from the first step. As text
 * is typed, spaces and characters that StringUtils rejects are stripped, and two indicator images
 * switch between level 0 and 1 for "at least 6 characters" and "mixed character types". Those
 * levels also drive the Next button colour and the validation in checkPassword. A valid password
 * is stored in signonParam and sent through a RequestHelper. The submitting flag blocks repeat
 * requests until a callback arrives, and a successful result finishes the hosting activity.
 */
package com.lordavik.salary.module.login.loginpwd;

import android.graphics.Rect;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseAppFragment;
import com.lordavik.salary.bean.signon.SignonParam;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.retrievepwd.ParserRetrievePwdReset;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.KeyboardUtils;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.Validator;
import com.lordavik.salary.view.CleanableEditText;

public class FindPwdStepTwoFragment extends BaseAppFragment implements DataRequestListener {

    private Unbinder unbinder;
    @BindView(R.id.iv_toolbar_back)
    ImageView iv_toolbar_back;
    @BindView(R.id.ifv_show_pwd)
    ImageView ifv_show_pwd;
    @BindView(R.id.linear_show_pwd)
    LinearLayout linear_show_pwd;
    @BindView(R.id.lay_find_pwd_two)
    LinearLayout lay_find_pwd_two;
    @BindView(R.id.cet_login_pwd)
    CleanableEditText cet_login_pwd;
    @BindView(R.id.pwd_line)
    View pwd_line;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.iv_ruler)
    ImageView ivRuler;
    @BindView(R.id.tv_ruler)
    TextView tvRuler;
    @BindView(R.id.iv_ruler_num)
    ImageView ivRulerNum;
    @BindView(R.id.tv_ruler_num)
    TextView tvRulerNum;

    /**
     * Comes from the arguments under the key "SignonParam" and carries the first step's mobile,
     * identification and verification; checkPassword writes the new password into it.
     */
    private SignonParam signonParam;

    /**
     * Set before the request starts and cleared in both request callbacks, so taps on Next while a
     * request is pending do nothing.
     */
    private boolean submitting;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_findpwd_step_two;
    }

    @Override
    protected void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        cet_login_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText below fires this watcher again with the cleaned text, so the early
                // returns leave the strength update to that nested call; for example "ab c"
                // becomes setText("abc"), and the nested call runs updatePwdStrength("abc").
                String text = s.toString();
                if (text.contains(" ")) {
                    String newText = text.replaceAll(" ", "");
                    cet_login_pwd.setText(newText);
                    // setText moves the caret, so it is put back at the end; an empty result needs
                    // no caret move.
                    if (!TextUtils.isEmpty(newText)) {
                        cet_login_pwd.setSelection(newText.length());
                    }
                    return;
                }
                // Handled like the space case: the text is replaced and the re-entrant call does
                // the strength update.
                if (StringUtils.containsIllegalChars(text)) {
                    String newText = StringUtils.filterIllegalChars(text);
                    cet_login_pwd.setText(newText);
                    if (!TextUtils.isEmpty(newText)) {
                        cet_login_pwd.setSelection(newText.length());
                    }
                    return;
                }
                updatePwdStrength(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cet_login_pwd.setStateChangeListener(new CleanableEditText.OnStateChangeListener() {
            @Override
            public void onColorChanged(int color, boolean focused) {
                // These views are nulled by unbind, so the checks keep late callbacks from
                // failing.
                if (pwd_line != null && tvRuler != null && tvRulerNum != null) {
                    pwd_line.setBackgroundColor(color);
                    if (focused) {
                        tvRuler.setTextColor(getResources().getColor(R.color.tx_66));
                        tvRulerNum.setTextColor(getResources().getColor(R.color.tx_66));
                    } else {
                        // On losing focus the rule hints turn grey only if both rules are still
                        // unmet; otherwise they keep their current colour.
                        if (ivRuler.getDrawable().getLevel() == 0 && ivRulerNum.getDrawable().getLevel() == 0) {
                            tvRuler.setTextColor(getResources().getColor(R.color.tx_cc));
                            tvRulerNum.setTextColor(getResources().getColor(R.color.tx_cc));
                        }
                    }
                }


            }

            @Override
            public void onFocusChanged(boolean focused) {
                // The show-password icon is visible only while the field has focus.
                if (ifv_show_pwd != null && cet_login_pwd != null) {
                    if (focused) {
                        ifv_show_pwd.setVisibility(View.VISIBLE);
                    } else {
                        ifv_show_pwd.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        cet_login_pwd.setOnClearListener(new CleanableEditText.OnClearListener() {
            @Override
            public void onClear() {
                // updatePwdStrength ignores empty text, so without this reset both indicators
                // would stay lit after the field is cleared.
                ivRuler.setImageLevel(0);
                ivRulerNum.setImageLevel(0);
            }
        });
        // The field starts with its text shown; togglePwdVisible switches between this exact type
        // and the masked text type.
        cet_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        ifv_show_pwd.setBackground(getResources().getDrawable(R.mipmap.password_icon_display));
        cet_login_pwd.setSelection(cet_login_pwd.getText().toString().length());
        cet_login_pwd.requestFocus();
        cet_login_pwd.setFocusedStyle();
        // shows the keyboard shortly after the view is set up
        getHandler().sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);
        // The password is submitted only if checkPassword passes.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPassword())
                    submitReset();
            }
        });
        iv_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        linear_show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePwdVisible();
            }
        });
        // Keeps the Next button above the soft keyboard when the keyboard opens.
        scrollOnKeyboardShow(lay_find_pwd_two, btn_next);
    }


    @Override
    protected void initData() {
        super.initData();
        // Expects the arguments bundle to hold a serialized SignonParam under this key.
        signonParam = (SignonParam) getArguments().getSerializable("SignonParam");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bound view fields are null, which is why the listeners above check for
        // null.
        unbinder.unbind();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MSG_SHOW_KEYBOARD is the delayed message posted in initView; the method returns false in
        // every case.
        if (msg.what == MSG_SHOW_KEYBOARD) {
            KeyboardUtils.toggleKeyboardIfActive(activity);
            return false;
        }
        return false;
    }

    private void showCustomToast(String msg) {
        CustomToast.showShortCustomToast(activity, msg);
    }

    /**
     * On each global layout, a gap of more than 100 px between the root view height and the
     * visible frame bottom is taken to mean the keyboard is open. Example: root 1920, visible
     * bottom 1100, gap 820; the view's bottom at 1000 + 150 = 1150 gives scrollDiff 50, so the
     * container scrolls to 90, 40 px of margin. A smaller gap scrolls back to 0.
     */
    public void scrollOnKeyboardShow(final View scrollView, final View view) {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                scrollView.getWindowVisibleDisplayFrame(r);

                int heightDiff = scrollView.getRootView().getHeight() - r.bottom;
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    int[] loc = new int[2];
                    view.getLocationInWindow(loc);
                    int scrollDiff = (loc[1] + view.getHeight()) - r.bottom;
                    if (scrollDiff > 0) {
                        scrollView.scrollTo(0, scrollDiff + 40);
                    }
                } else {
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 切换 密码 输入框 可视与不可视
     */
    private void togglePwdVisible() {
        // Changing the input type resets the caret, so both branches move it back to the end of
        // the text.
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == cet_login_pwd.getInputType()) {
            cet_login_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ifv_show_pwd.setBackground(getResources().getDrawable(R.mipmap.password_icon_hide));
            cet_login_pwd.setSelection(cet_login_pwd.getText().toString().length());
        } else {
            cet_login_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            ifv_show_pwd.setBackground(getResources().getDrawable(R.mipmap.password_icon_display));
            cet_login_pwd.setSelection(cet_login_pwd.getText().toString().length());
        }
    }

    /***
     * 校验密码！
     **/
    private boolean checkPassword() {
        // Checks run in order: not empty, then a length of 6 to 20, then both indicators at level
        // 1. The password is written into signonParam only when every check passes.
        String password = cet_login_pwd.getText().toString();
        if (StringUtils.isEmpty(password)) {
            cet_login_pwd.requestFocus();
            cet_login_pwd.setErrorStyle();
            pwd_line.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
            hideKeyboard();
            showCustomToast(getString(R.string.tx_set_pwd_please));
            return false;
        }

        // The upper limit of 20 is enforced only here; updatePwdStrength lights the length
        // indicator for any length of 6 or more.
        if (password.length() >= 6 && password.length() <= 20) {
        } else {
            cet_login_pwd.requestFocus();
            cet_login_pwd.setErrorStyle();
            pwd_line.setBackgroundColor(getResources().getColor(R.color.tx_ff4747));
            hideKeyboard();
            showCustomToast(getString(R.string.tx_pwd_error_2));
            return false;
        }
        // Relies on the levels set by updatePwdStrength instead of testing the string again.
        if (ivRuler.getDrawable().getLevel() == 0 || ivRulerNum.getDrawable().getLevel() == 0) {
            showCustomToast(getString(R.string.tx_set_pwd_style_error));
            hideKeyboard();
            return false;
        }
        signonParam.setPassword(password);
        return true;
    }

    /**
     * Sets ivRulerNum to level 1 when the text has at least 6 characters and ivRuler to level 1
     * when Validator.hasMixedCharTypes is true, otherwise to 0. The button turns blue only when
     * both are 1. Empty text changes nothing, so clearing is handled by onClear.
     */
    private void updatePwdStrength(String srt) {
        if (!TextUtils.isEmpty(srt)) {
            if (srt.length() >= 6) {
                if (ivRulerNum.getDrawable().getLevel() == 0)
                    ivRulerNum.setImageLevel(1);
            } else {
                if (ivRulerNum.getDrawable().getLevel() == 1)
                    ivRulerNum.setImageLevel(0);
            }

            if (Validator.hasMixedCharTypes(srt)) {
                if (ivRuler.getDrawable().getLevel() == 0)
                    ivRuler.setImageLevel(1);
            } else {
                if (ivRuler.getDrawable().getLevel() == 1)
                    ivRuler.setImageLevel(0);
            }

            if (ivRuler.getDrawable().getLevel() == 1 && ivRulerNum.getDrawable().getLevel() == 1) {
                btn_next.setBackgroundColor(activity.getResources().getColor(R.color.tx_166ce9));
            } else {
                btn_next.setBackgroundColor(activity.getResources().getColor(R.color.tx_cc));
            }
        }
    }

    private void submitReset() {
        // Drops the call while an earlier request has not yet returned.
        if (submitting) {
            return;
        }
        submitting = true;
        DialogHelper.showLoadingDialog(activity);
        String password = cet_login_pwd.getText().toString();
        // Sends the first step's identifying values together with the typed password.
        ParserRetrievePwdReset parser = new ParserRetrievePwdReset(signonParam.getMobile(), signonParam.getIdentification(), signonParam.getVerification(), password);
        // Kept in errorHandler so the error callback can call showError on the same helper.
        errorHandler = new RequestHelper(activity, parser, new DataRequestListener() {
            @Override
            public void onDataRequestSucceed(InterfaceParser parser) {
                submitting = false;
                DialogHelper.dismissLoadingDialog();
                // Only a true result shows the success toast and finishes the activity; otherwise
                // the screen just stays open.
                if (((ParserRetrievePwdReset) parser).result) {
                    showCustomToast(getString(R.string.tx_set_pwd_succ));
                    getActivity().finish();
                }
            }

            @Override
            public void onDataRequestError(RequestError error) {
                submitting = false;
                DialogHelper.dismissLoadingDialog();
                errorHandler.showError(error);
            }
        });
        // Starts the request after the listener is attached.
        errorHandler.request();
    }
}
