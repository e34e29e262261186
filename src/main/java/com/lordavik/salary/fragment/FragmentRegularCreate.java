/*
 * A form for adding, editing or deleting a plan made of an amount and a day number from 1 to 28;
 * the fragmentType argument picks the mode, with 1 or 3 for add and 2 for edit. On resume it loads
 * prepare data (bank cards, minimum amount, hint text), and the user types an amount and picks a
 * day in a wheel dialog. Saving or deleting first opens a password prompt. Every reply arrives in
 * onDataRequestSucceed, which after a correct password submits a delete, add or update, chosen by
 * the deleting flag and fragmentType. The date picker and all result dialogs share the dialog
 * field, so opening one cancels another.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.LoginAct;
import com.lordavik.salary.activity.WebViewAct;
import com.lordavik.salary.bean.BankCardBean;
import com.lordavik.salary.bean.CofferBuyPrepareBean;
import com.lordavik.salary.bean.RegularPlanBean;
import com.lordavik.salary.config.UrlBuilder;
import com.lordavik.salary.network.DataRequest;
import com.lordavik.salary.network.error.RequestError;
import com.lordavik.salary.network.error.ServerError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccVerifyPwd;
import com.lordavik.salary.parser.ParserLogout;
import com.lordavik.salary.parser.ParserRegularAdd;
import com.lordavik.salary.parser.ParserRegularCreatePrepare;
import com.lordavik.salary.parser.ParserRegularDelete;
import com.lordavik.salary.parser.ParserRegularUpdate;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.DeviceUtil;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.SessionUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.TimeFormat;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.CustomerCleanableEditText;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.RegexInputFilter;
import com.lordavik.salary.view.WheelView.DividerDecorator;
import com.lordavik.salary.view.WheelView.WheelPicker;
import com.lordavik.salary.view.keybord.KeyboardHelper;
import com.lordavik.salary.view.keybord.NumberKeyBordView;

import java.math.BigDecimal;
import java.util.Arrays;

public class FragmentRegularCreate extends BaseFragment {

    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.head_left_lay)
    LinearLayout lay_headLeft;
    @Bind(R.id.head_content_tv)
    TextView tv_headContent;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_unread_tv)
    TextView tv_headUnread;
    @Bind(R.id.head_over_btn)
    TextView btn_headOver;
    @Bind(R.id.head_right_lay)
    LinearLayout lay_headRight;
    @Bind(R.id.head_lay)
    LinearLayout lay_head;
    @Bind(R.id.money_edit)
    CustomerCleanableEditText mContentEdt;
    @Bind(R.id.select_time_lay)
    LinearLayout mSelectTimeLay;
    @Bind(R.id.select_time_tv)
    TextView mSelectTimeTv;
    @Bind(R.id.keyboard_view)
    NumberKeyBordView keyboard_view;

    @Bind(R.id.bank_item_icon)
    ImageView bankImg;
    @Bind(R.id.bank_item_name)
    TextView bankName;
    @Bind(R.id.bank_item_info)
    TextView bankInfo;
    @Bind(R.id.show_tv)
    TextView mShowTv;
    @Bind(R.id.list_empty)
    View emptyView;
    @Bind(R.id.create_lay)
    LinearLayout mCreateLay;
    @Bind(R.id.lay_delete)
    LinearLayout mDeleteLay;

    private TextView emptyText;  // 空数据时显示文字
    private ImageView emptyImage;   // 空数据时显示图片


    /**
     * Holds the current one of the date picker and the result and error dialogs. Each path that
     * shows one cancels a still-showing predecessor first.
     */
    private Dialog dialog;

    private KeyboardHelper keyboardHelper;

    /**
     * Set in onPause and cleared in onResume, so the delayed keyboard message does nothing while
     * the fragment is paused.
     */
    private boolean paused;

    private Dialog checkPwdDialog;
    /**
     * Counts wrong-password replies for this fragment instance; only the increment touches it, and
     * the fifth wrong reply logs the user out.
     */
    private int wrongPwdCount;

    /**
     * Type 3 is treated like 1 everywhere except onSaveSucceeded, which opens the plan list only
     * for type 1.
     */
    private int fragmentType; // 1:添加 2：修改
    /**
     * A zero-based index into dayOptions. The server receives dayIndex + 1, so index 0 means day 1
     * and index 27 means day 28.
     */
    private long dayIndex = 0;
    private String[] dayOptions = null;


    /**
     * Stored by verifyPassword and sent again with the add and update requests after the check
     * succeeds.
     */
    private String password;
    private Bundle arguments;

    /**
     * The plan being edited, read from the bean argument. Edit mode uses it to prefill the form,
     * to detect unchanged input, and for the plan id in update and delete.
     */
    private RegularPlanBean planBean = null;
    /**
     * Decides, once the password is accepted, whether to delete or to save. Only the delete row
     * sets it; back, save and date clicks clear it.
     */
    private boolean deleting = false;

    /**
     * Stays null until a prepare request succeeds. refreshBankCard must not run while it is null,
     * which is why onResume and the empty-view click check it first.
     */
    private CofferBuyPrepareBean prepareBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_regular_create, container, false);
        // Binding must come before isClickAllowed, which reads the bound views and the arguments.
        ButterKnife.bind(this, view);
        arguments = getArguments();

        isClickAllowed();
        return view;
    }


    /**
     * Re-requests prepare data on every resume until one request succeeds. After that it only
     * redraws the first card and the amount hint.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (prepareBean == null) {
            requestPrepare();
        } else {
            refreshBankCard(0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void initView(View view) {
        ifv_left.setOnClickListener(this);
        lay_headLeft.setOnClickListener(this);
        lay_headRight.setOnClickListener(this);
        mSelectTimeLay.setOnClickListener(this);
        mSelectTimeTv.setOnClickListener(this);
        // money_edit gets its listener at the end of isClickAllowed rather than here.
        view.findViewById(R.id.money_purchase_contact_tv).setOnClickListener(this);
        emptyView.setOnClickListener(this);
        mDeleteLay.setOnClickListener(this);
    }
    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ifv_left:
            case R.id.head_left_lay:
                deleting = false;
                hideKeyboard4();
                popFragment();
                break;
            case R.id.head_right_lay:
                deleting = false;
				// Only input that passes validateInput opens the password prompt. Delete skips
				// validation because it sends only the plan id.
				if (validateInput()) {
                    showCheckPwdDialog();
                }
                break;
            case R.id.money_purchase_contact_tv:
                hideKeyboard4();
                openTerms();
                break;
            case R.id.money_edit:
                keyboardHelper.showFor(mContentEdt);
                break;
            case R.id.select_time_lay:
            case R.id.select_time_tv:
                deleting = false;
                hideKeyboard4();
                showDatePicker();
                break;
            case R.id.lay_delete:
                deleting = true;
                showCheckPwdDialog();
                break;
            // The empty view acts as a retry button: without prepare data it requests the data
            // again, otherwise it just swaps back to the form.
            case R.id.list_empty:
                if (prepareBean == null) {
                    requestPrepare();
                    return;
                }
                emptyView.setVisibility(View.GONE);
                mCreateLay.setVisibility(View.VISIBLE);
                refreshBankCard(0);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // showCheckPwdDialog sends this message 500 ms after opening the prompt; it is skipped
            // if onPause ran in between.
            case 40964: // 密码框弹出后延迟打开键盘
                if (!paused) {
                    toggleKeyboard();
                }
                break;
        }
        super.handleMessage(msg);
        return false;
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Any successful reply restores the form over the empty view before the parser type is
        // checked.
        emptyView.setVisibility(View.GONE);
        mCreateLay.setVisibility(View.VISIBLE);
        if (parser instanceof ParserAccVerifyPwd) {
            if (((ParserAccVerifyPwd) parser).result) {//密码正确
                if (checkPwdDialog != null) {
                    checkPwdDialog.dismiss();
                }
                // deleting is checked before fragmentType, so a verified delete never falls
                // through to add or update.
                if (deleting) {
                    submitDelete();
                } else if (fragmentType == 1 || fragmentType == 3) {
                    // 添加
                    submitAdd();
                } else if (fragmentType == 2) {
                    // 修改
                    submitUpdate();
                }

            } else {
                // For example, four wrong replies each show the retry toast; the fifth shows the
                // limit message and calls logout(false), which sends no logout request.
                wrongPwdCount++;
                if (wrongPwdCount >= 5) {
                    ToastUtil.show((Context) getActivity(), getString(R.string.pwd_error_five));
                    logout(false);
                } else {
                    ToastUtil.show((Context) getActivity(), getString(R.string.passwd_wrong_repeat));
                }
            } // 密码请求
        } else if (parser instanceof ParserRegularAdd) {
            ParserRegularAdd parserRegularAdd = (ParserRegularAdd) parser;
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }

            // The success dialog shows the server's tips text, and only its OK button moves on to
            // onSaveSucceeded.
            dialog = DialogUtil.showDialog(activity, getString(R.string.regular_protocol_add_succ),
                    parserRegularAdd.tips,
                    getString(R.string.button_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                            onSaveSucceeded();
                        }
                    }, null, null, false, false);
        } else if (parser instanceof ParserRegularDelete) {
            // A delete reply whose result is false shows nothing and leaves the screen open.
            if (((ParserRegularDelete) parser).result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }

                dialog = DialogUtil.showDialog(activity, getString(R.string.regular_delete_succ_title),
                        getString(R.string.regular_delete_succ_content),
                        getString(R.string.button_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                                popFragment();
                            }
                        }, null, null, false, false);
            }
        } else if (parser instanceof ParserRegularUpdate) {

            ParserRegularUpdate parserRegularUpdate = (ParserRegularUpdate) parser;
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }

            dialog = DialogUtil.showDialog(activity, getString(R.string.regular_update_succ_title),
                    parserRegularUpdate.tips,
                    getString(R.string.button_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.cancel();
                            }
                            popFragment();
                        }
                    }, null, null, false, false);
        } else if (parser instanceof ParserRegularCreatePrepare) {
            // If the bank setup is not ready, the guide URL opens in WebViewAct and the host
            // activity finishes, leaving this screen entirely.
            prepareBean = ((ParserRegularCreatePrepare) parser).cofferBuyPrepareBean;
            if (prepareBean.getCyberBankReady()) {
                refreshBankCard(0);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("url", prepareBean.getGuide());
                Intent intent = new Intent(activity, WebViewAct.class);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
            }

        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        emptyView.setVisibility(View.GONE);
        mCreateLay.setVisibility(View.VISIBLE);
        // Type 3 is handled as no network. Without prepare data, the empty view with the
        // no-network text replaces the form; in every case a toast follows.
        if (error.type == 3) {
            if (prepareBean == null) {
                emptyView.setVisibility(View.VISIBLE);
                mCreateLay.setVisibility(View.GONE);
                showEmptyState(true, getString(R.string.no_network));
            }
            ToastUtil.show((Context) activity, activity.getString(R.string.no_network));

        } else if (error != null && error.getServerError() != null) {
            // Any server error closes the password prompt first, so the branches below start with
            // no prompt open.
            if (checkPwdDialog != null && checkPwdDialog.isShowing()) {
                checkPwdDialog.dismiss();
            }
            ServerError serverError = error.getServerError();
            // When the server asks for the password again, OK reopens the prompt; the deleting
            // flag and the typed amount stay as they were.
            if (serverError.shouldReenterPassword()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                dialog = DialogUtil.showDialog(activity, getString(R.string.app_name),
                        serverError.getMessage(),
                        getString(R.string.button_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                                showCheckPwdDialog();
                            }
                        }, null, null, false, false);
            } else if (serverError.getCode() == 1003) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
                dialog = DialogUtil.showDialog(activity, getString(R.string.app_name),
                        serverError.getMessage(),
                        getString(R.string.button_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                                SessionUtil.clearSession(getActivity());
                                Intent intent = new Intent();
                                intent.putExtra("isShowUser", false);
                                intent.setClass(getActivity(), LoginAct.class);
                                startActivity(intent);
                                getActivity().finish();
                                SalaryApplication.getInstance().finishAllActivities();
                            }
                        }, null, null, false, false);
            } else {
                super.onDataRequestError(error);
            }
        }
    }

    private void isClickAllowed() {
        deleting = false;
        dayOptions = getResources().getStringArray(R.array.WheelArrayDefault);
        // arguments must be non-null here. A missing fragmentType reads as 0 and matches neither
        // branch below, so the delete row and back icon stay as the layout sets them.
        fragmentType = arguments.getInt("fragmentType");
        planBean = (RegularPlanBean) arguments.getSerializable("bean");

        emptyText = (TextView) emptyView.findViewById(R.id.list_empty_text);
        emptyImage = (ImageView) emptyView.findViewById(R.id.empty_img);


        lay_headRight.setVisibility(View.VISIBLE);
        btn_headOver.setVisibility(View.VISIBLE);
        btn_headOver.setText(getString(R.string.button_save));

        ifv_right.setVisibility(View.GONE);

        emptyView.setVisibility(View.GONE);
        mCreateLay.setVisibility(View.VISIBLE);

        // The pattern handed to RegexInputFilter matches an empty string, or digits with an
        // optional point and at most two decimals. For example, 12, 12. and 12.34 match, but .5
        // and 12.345 do not.
        mContentEdt.addTextChangedListener(new AmountTextWatcher(new RegexInputFilter(mContentEdt, "^\\d+[.]?\\d{0,2}$|^$")));
        mContentEdt.clearFocus();
        // Amount digits come through keyboardHelper's NumberKeyBordView, which the money_edit
        // click case opens.
        mContentEdt.setInputType(InputType.TYPE_CLASS_TEXT);
        keyboardHelper = new KeyboardHelper(activity, keyboard_view);
        tv_headContent.setText(getString(R.string.regular_plan_title));
        mContentEdt.requestFocus();
        if (fragmentType == 1 || fragmentType == 3) {
            ifv_left.setText(R.string.iconfont_close);

            mDeleteLay.setVisibility(View.GONE);
        } else if (fragmentType == 2) {
            mDeleteLay.setVisibility(View.VISIBLE);

            ifv_left.setText(R.string.iconfont_arrow_left);

            if (planBean != null) {
                // toPlainString keeps large whole amounts out of exponent form; for example, 1E+3
                // is written as 1000. The cursor is then placed at the end of the prefilled text.
                mContentEdt.setText(planBean.getAmount().toPlainString());
                mContentEdt.setSelection(planBean.getAmount().toPlainString().length());
                mContentEdt.setClearDrawableVisible(false);

                // A stored day of 15 gives dayIndex 14 and shows dayOptions[14]. Days outside 1 to
                // 28 leave dayIndex at 0 and the day text as the layout has it.
                if (planBean.day >= 1 && planBean.day <= 28) {
                    dayIndex = planBean.day - 1;
                    mSelectTimeTv.setText(dayOptions[(int) dayIndex]);
                }
            }
        }
        mContentEdt.setOnClickListener(this);
    }


    private void showCheckPwdDialog() {

        // No prompt is built for an activity that is already finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        hideKeyboard4();
        // A previous prompt is dismissed first, so checkPwdDialog always refers to the newest one.
        if (checkPwdDialog != null && checkPwdDialog.isShowing()) {
            checkPwdDialog.dismiss();
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_check_pwd, null);

        final EditText passwordEdit = (EditText) view.findViewById(R.id.check_password_edit);
        TextView okText = (TextView) view.findViewById(R.id.check_password_ok);
        TextView cancelText = (TextView) view.findViewById(R.id.check_password_cancel);
        checkPwdDialog = new Dialog(getActivity(), R.style.ContentOverlay);
        // show() runs before setContentView and before the size change. The width is the screen
        // width minus 100 px, and the height wraps the content.
        checkPwdDialog.show();
        checkPwdDialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = checkPwdDialog.getWindow().getAttributes();
        layoutParams.width = DeviceUtil.getScreenWidth() - 100;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        checkPwdDialog.getWindow().setAttributes(layoutParams);
        checkPwdDialog.setCancelable(true);
        checkPwdDialog.setCanceledOnTouchOutside(false);
        // Back cancels the prompt and an outside touch does not. handleMessage later toggles the
        // keyboard in response to this delayed message.
        getHandler().sendEmptyMessageDelayed(40964, 500);

        if (passwordEdit != null) {
            passwordEdit.setCursorVisible(true);
            passwordEdit.setFocusableInTouchMode(true);
            passwordEdit.requestFocus();
            showKeyboard(passwordEdit);
            checkPwdDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // Returning false from onCreateActionMode stops the selection action mode, so no copy
            // or paste menu appears on the password field.
            passwordEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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

        }
        // Passwords shorter than 6 characters are rejected locally; for example, 12345 shows the
        // length hint and sends no request.
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = passwordEdit.getText().toString();
                if (StringUtil.isEmpty(pwd)) {
                    ToastUtil.show((Context) activity, getString(R.string.activity_login_password));
                } else if (pwd.length() < 6) {
                    ToastUtil.show((Context) activity, getString(R.string.regist_password_alert));
                } else {
                    hideKeyboardFor(passwordEdit);
                    verifyPassword(pwd, v);
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardFor(passwordEdit);
                hideKeyboard();
                if (checkPwdDialog != null && checkPwdDialog.isShowing()) {
                    checkPwdDialog.dismiss();
                }
            }
        });
        // The keyboard opened above is hidden again at the end of setup, and the delayed 40964
        // message toggles it afterwards.
        if (passwordEdit != null) {
            hideKeyboardFor(passwordEdit);
        }
    }

    private void verifyPassword(String pwd, View v) {
        // The password is kept for submitAdd and submitUpdate. The reply comes back as
        // ParserAccVerifyPwd, and the tapped OK view is given to the request as its trigger view.
        password = pwd;
        ParserAccVerifyPwd parserAccVerifyPwd = new ParserAccVerifyPwd(pwd);
        requestErrorHandler = new DataRequest(getActivity(), parserAccVerifyPwd, this);
        requestErrorHandler.setTriggerView(v);
        requestErrorHandler.execute();
    }


    /**
     * 退出登录
     */
    private void logout(boolean autoLogin) {
        // Only autoLogin true sends the logout request. Either way the session is cleared,
        // LoginAct starts with isShowUser false, and all activities finish.
        if (autoLogin) {
            ParserLogout parserLogout = new ParserLogout();
            requestErrorHandler = new DataRequest(getActivity(), parserLogout, this);
            requestErrorHandler.execute();
        }
        SessionUtil.clearSession(getActivity());
        Intent intent = new Intent();
        intent.putExtra("isShowUser", false);
        intent.setClass(getActivity(), LoginAct.class);
        startActivity(intent);
        getActivity().finish();
        SalaryApplication.getInstance().finishAllActivities();
    }

    private void checkPlan() {
        if (planBean == null) {
            return;
        }

    }

    // 计划新增提交
    private void submitAdd() {
        // Called only after a correct password reply. dayIndex + 1 is sent, so picking the fifth
        // wheel entry (index 4) sends day 5, and the amount is sent as the raw text.
        if (password == null) {
            return;
        }

        if (dayIndex < 0 || dayIndex > 28 || StringUtil.isEmpty(mSelectTimeTv.getText().toString())) {
            ToastUtil.show((Context) activity, "请输入日期");
            return;
        }

        if (StringUtil.isEmpty(mContentEdt.getText().toString())) {
            ToastUtil.show((Context) activity, "请输入金额");
            return;
        }
        ParserRegularAdd parserRegularAdd = new ParserRegularAdd(password, dayIndex + 1, mContentEdt.getText().toString());
        requestErrorHandler = new DataRequest(activity, parserRegularAdd, this);
        requestErrorHandler.execute();
    }

    // 计划删除
    private void submitDelete() {
        if (planBean == null) {
            return;
        }

        // Only the plan id is sent; the verified password is not part of the delete request.
        ParserRegularDelete parserRegularDelete = new ParserRegularDelete(planBean.id);

        requestErrorHandler = new DataRequest(activity, parserRegularDelete, this);
        requestErrorHandler.execute();
    }

    // 计划修改
    private void submitUpdate() {
        // Edit mode sends the plan id, the stored password, dayIndex + 1 and the amount text,
        // without re-checking the day text as submitAdd does.
        if (password == null || planBean == null) {
            return;
        }
        ParserRegularUpdate parserRegularUpdate = new ParserRegularUpdate(planBean.id, password,
                dayIndex + 1, mContentEdt.getText().toString());
        requestErrorHandler = new DataRequest(activity, parserRegularUpdate, this);
        requestErrorHandler.execute();

    }


    /**
     * Uses the shared dialog field, so a result dialog that is still showing is cancelled.
     */
    private void showDatePicker() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.view_plan_date_select_dialog, null);
        TextView cancelTv = (TextView) layout.findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) layout.findViewById(R.id.confirm_tv);
        final WheelPicker wheelPicker = (WheelPicker) layout.findViewById(R.id.date_wheel_view);
        wheelPicker.setTextSize(DensityUtil.dpToPx(activity, 20));
        // The wheel gets the same string array as dayOptions, which is what lets onWheelSelected
        // map the chosen text back to its index.
        wheelPicker.setData(Arrays.asList(getResources().getStringArray(R.array.WheelArrayDefault)));
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirm writes the current dayIndex into the day text. validateInput and
                // submitAdd both require that text to be non-empty.
                refreshSelectedDay();
            }
        });
        wheelPicker.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int position) {

            }

            @Override
            public void onWheelSelected(int position, String data, int localPosition) {

                // A linear search by text, where the first equal entry wins; for example,
                // selecting the third entry sets dayIndex 2.
                for (int k = 0; k < dayOptions.length; k++) {
                    if (dayOptions[k].equals(data)) {
                        dayIndex = k;
                        break;
                    }
                }
            }
        });
        dialog.setContentView(layout);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DeviceUtil.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        Window dlgWin = dialog.getWindow();
        dlgWin.setGravity(Gravity.BOTTOM);
        dlgWin.setWindowAnimations(R.style.UrlDialogStyle);
        dialog.show();
        // Set after show(). Each divider is drawn as a stroked rectangle stretched to the full
        // screen width in the tx_bd color.
        wheelPicker.setDivider(true, new DividerDecorator() {

            @Override
            public void drawDivider(Canvas canvas, Rect rect, Paint paint) {
                paint.setColor(getResources().getColor(R.color.tx_bd));
                paint.setStyle(Paint.Style.STROKE);
                rect.set(rect.left, rect.top, DeviceUtil.getScreenWidth(), rect.bottom);
                canvas.drawRect(rect, paint);
                wheelPicker.invalidate();
            }
        });
    }

    private void refreshSelectedDay() {
        // dayIndex must be a valid index into dayOptions; it comes only from the wheel or from a
        // prefilled day.
        mSelectTimeTv.setText(dayOptions[(int) dayIndex]);
    }


    private void requestPrepare() {
        // The reply sets prepareBean in onDataRequestSucceed. A network failure before any reply
        // leaves the empty view showing.
        ParserRegularCreatePrepare prepare = new ParserRegularCreatePrepare();
        requestErrorHandler = new DataRequest(activity, prepare, this);
        requestErrorHandler.execute();
    }

    private void refreshBankCard(int index) {

        // Needs a non-null prepareBean. With at least one card, it shows the card at index (the
        // shown callers pass 0) and its last four digits, so 1234 5678 9012 becomes 尾号 9012.
        if (prepareBean.getPrepare().getBankCards().size() > 0) {
            BankCardBean card = prepareBean.getPrepare().getBankCards().get(index);
            bankName.setText(card.bankName);
            String bankCardNo = card.number.replace(" ", "");
            bankInfo.setText("尾号 " + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length()));
            Glide.with(activity).load(card.colorfulIcon).into(bankImg);
        }
        // Then it recomputes the hint. An empty amount puts the placeholder in the hint and clears
        // mShowTv. A number below minAmount, for example 50 with a minimum of 100, puts the
        // placeholder in mShowTv, and so does non-numeric text.
        String amount = mContentEdt.getText().toString();
        if (StringUtil.isEmpty(amount)) {
            mContentEdt.setHint(prepareBean.getPrepare().getPlaceholder());
            mShowTv.setText("");
        } else {
            if (TimeFormat.isNumber(amount)) {
                if (prepareBean.getPrepare().getMinAmount().compareTo(new BigDecimal(amount)) > 0) {
                    mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
                } else {
                    mShowTv.setText("");
                }
            } else {
                mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
            }
        }
    }


    private boolean validateInput() {
        // Checks in order that the amount is present, numeric and not below minAmount, that a day
        // is chosen, that the amount is within the limit, and, in edit mode, that something
        // changed. The first failure shows a toast and returns false.
        boolean canCommit = false;
        String amount = mContentEdt.getText().toString();
        if (StringUtil.isEmpty(amount)) {
            if (prepareBean == null || prepareBean.getPrepare().getPlaceholder() == null) {

                ToastUtil.show((Context) activity, "请输入购买金额");
            } else {
                ToastUtil.show((Context) activity, prepareBean.getPrepare().getPlaceholder());

            }
        } else {
            if (!TimeFormat.isNumber(amount)) {
                ToastUtil.show((Context) activity, getString(R.string.money_format_unlegitimate));
            } else {
                if (prepareBean != null && prepareBean.getPrepare().getMinAmount().compareTo(new BigDecimal(amount)) > 0
                        && prepareBean != null && prepareBean.getPrepare().getPlaceholder() != null) {
                    ToastUtil.show((Context) activity, prepareBean.getPrepare().getPlaceholder());
                } else if (dayIndex < 0 || dayIndex > 28 || StringUtil.isEmpty(mSelectTimeTv.getText().toString())) {
                    ToastUtil.show((Context) activity, "请选择购买日期");
                } else {
                    // The limit is inclusive: 2000000 passes and 2000000.01 is rejected.
                    if (new BigDecimal(2000000).compareTo(new BigDecimal(amount)) < 0) {
                        ToastUtil.show((Context) activity, "请输入<=200万的金额");
                    } else if (fragmentType == 2 && planBean != null && new BigDecimal(amount).compareTo(planBean.amount) == 0 && planBean.day >= 1 && planBean.day <= 28 && (mSelectTimeTv.getText().toString().equals(dayOptions[(int) planBean.day - 1]))) {
                        ToastUtil.show((Context) activity, getString(R.string.regular_no_update_info));
                    } else {
                        canCommit = true;
                    }
                }
            }
        }

        return canCommit;
    }

    private void onSaveSucceeded() {
        // Only type 1 replaces this screen in real_fragment_lay with a new FragmentRegularList,
        // passing type 4 and a null list. Other types just pop back.
        if (fragmentType == 1) {
            arguments = new Bundle();
            arguments.putSerializable("regularPlanBeanList", null);
            arguments.putInt("fragmentType", 4);
            FragmentRegularList fragment = new FragmentRegularList();
            fragment.setArguments(arguments);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.real_fragment_lay, fragment);
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            ft.commit();
        } else {
            popFragment();
        }

    }

    private void openTerms() {
        Bundle mBundle = new Bundle();
        // Opens the terms page built by UrlBuilder in WebViewAct; this activity stays open
        // underneath.
        mBundle.putString("url", UrlBuilder.buildUrl("/terms?type=aip"));
        mBundle.putBoolean("tomylcb", false);

        Intent intent = new Intent(activity, WebViewAct.class);
        intent.putExtras(mBundle);
        startActivity(intent);

    }


    /**
     * 根据isEmpty显示加载失败或暂无数据的空状态
     *
     * @param isEmpty    true表示加载失败的空状态,false表示暂无数据
     * @param emptyInfo : 提示文字，为空时显示默认文字
     */
    public void showEmptyState(boolean isEmpty, String emptyInfo) {
        // Only makes the empty view visible; hiding the form is up to the caller, as
        // onDataRequestError does.
        emptyView.setVisibility(View.VISIBLE);
        if (isEmpty) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtil.isEmpty(emptyInfo)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(emptyInfo);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtil.isEmpty(emptyInfo)) {
                emptyText.setText(R.string.lcb_holding_empty);
            } else {
                emptyText.setText(emptyInfo);
            }
        }
    }


    private void hideKeyboard4() {
        // Hides only the custom number keyboard. The null check covers calls after unbind has
        // cleared the field.
        if (keyboard_view != null) {
            keyboard_view.setVisibility(View.GONE);
        }

    }

    /**
     * Updates the minimum-amount line as the amount text changes, and trims extra decimals from
     * text that TimeFormat.isNumber rejects.
     */
    class AmountTextWatcher implements TextWatcher {
        public AmountTextWatcher(RegexInputFilter filter) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strEditText = s.toString();
            if (null != strEditText && 0 != strEditText.length()) {
                if (TimeFormat.isNumber(strEditText)) {
                    // Before prepare data exists, any numeric text just clears mShowTv.
                    if (prepareBean != null && prepareBean.getPrepare().getMinAmount().compareTo(new BigDecimal(strEditText)) > 0) {
                        mShowTv.setText(prepareBean.getPrepare().getPlaceholder());
                    } else {
                        mShowTv.setText("");
                    }
                } else {
                    // 小数点后超过两位时截断为两位
                    int pointIndex = strEditText.indexOf('.');
                    // Truncation needs the point to be neither first nor last, with more than two
                    // characters after it. For example, 12.3456 (point at 2, length 7) becomes
                    // 12.34, while 12.3 or text with two points is left unchanged.
                    if (pointIndex != strEditText.length() - 1 && pointIndex > 0 && pointIndex < strEditText.length() - 3) {
                        if (pointIndex == strEditText.lastIndexOf(".")) {
                            int truncatedIndex = pointIndex + 3;
                            String truncatedString = strEditText.substring(0, truncatedIndex);
                            // setText runs afterTextChanged again with the shortened text, which
                            // then goes through the branches above.
                            mContentEdt.setText(truncatedString);
                            mContentEdt.setSelection(truncatedString.length());
                        }
                    }
                }

            } else {
                // Emptied text shows the server placeholder as the hint when there is one, or a
                // default prompt otherwise.
                if (prepareBean != null && prepareBean.getPrepare().getPlaceholder() != null) {
                    mContentEdt.setHint(prepareBean.getPrepare().getPlaceholder());
                } else {
                    mContentEdt.setHint("请输入购买金额");
                }
                mShowTv.setText("");
            }
        }
    }

}
