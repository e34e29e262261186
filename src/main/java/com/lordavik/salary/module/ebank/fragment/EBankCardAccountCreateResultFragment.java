/*
 * Shows the outcome of opening an e-bank card account: either the account details from the "data"
 * argument, or a message from the "error" argument. A later request error with state 7 can also
 * switch it to failure. resultStatus records 1 for success, 2 for failure, or -1 if neither branch
 * ran. That value is handed to the application when the screen is left. The finish button, toolbar
 * back and the hardware back key all go through exitAccountFlow. setToolbar captures the title
 * view that initView and the error handler update, and those updates are skipped while tvTitle is
 * still null.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.ebank.EBankOpenAccountSuccessResult;
import com.lordavik.salary.module.ebank.activity.EBankBalanceAct;
import com.lordavik.salary.module.ebank.activity.EBankOpenAccountAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.StringUtils;

public class EBankCardAccountCreateResultFragment extends BaseTitleAppFragment {

    @BindView(R.id.tv_finish)
    TextView tvFinish;

    @BindView(R.id.iv_false)
    ImageView ivFalse;

    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.frame_success)
    FrameLayout frame_success;

    private EBankOpenAccountSuccessResult successResult;

    private String errorMessage;

    /**
     * Stays -1 when neither a success result nor an error message was passed. exitAccountFlow then
     * stores -1 as the open-account status.
     */
    private int resultStatus = -1;

    private final int statusFalse = 2;

    private final int statusSucceed = 1;

    /**
     * Not bound by annotation. It is taken from the toolbar in setToolbar, so it can be null when
     * the result methods run, hence their null checks.
     */
    TextView tvTitle;

    @BindView(R.id.tv_accountno)
    TextView tvAccountno;

    @BindView(R.id.tv_accountname)
    TextView tvAccountname;

    @BindView(R.id.tv_opentime)
    TextView tvOpentime;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_js_create_account_result;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View v) {
        // The arguments choose the branch, and a success result wins when both are present. If
        // neither is given, both views keep their layout visibility and resultStatus stays -1.
        successResult = (EBankOpenAccountSuccessResult) getArguments().getSerializable("data");
        errorMessage = getArguments().getString("error");

        if (successResult != null) {
            ivFalse.setVisibility(View.GONE);
            frame_success.setVisibility(View.VISIBLE);
            showSuccessResult(successResult);
        } else if (!TextUtils.isEmpty(errorMessage)) {
            frame_success.setVisibility(View.GONE);
            ivFalse.setVisibility(View.VISIBLE);
            resultStatus = statusFalse;
            if (tvTitle != null)
                tvTitle.setText(getString(R.string.tx_js_account_opened_false));
            tvTips.setText(errorMessage);
        }

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAccountFlow();
            }
        });
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        toolbar.setTitle(getString(R.string.tx_js_account_opened_succeed))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitAccountFlow();
                    }
                });
        tvTitle = toolbar.getTitleView();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser result) {
        super.onDataRequestSucceed(result);
    }

    @Override
    public void onDataRequestError(RequestError error) {
        // Only errorState 7 turns the screen into the failure state, using the server error's
        // message as tips. Every error, state 7 or not, is still passed to errorHandler.
        if (error.errorState == 7) {
            frame_success.setVisibility(View.GONE);
            ivFalse.setVisibility(View.VISIBLE);
            resultStatus = statusFalse;
            if (tvTitle != null)
                tvTitle.setText(getString(R.string.tx_js_account_opened_false));
            ServerError mError = error.getAppException();
            tvTips.setText(mError.getMessage());
        }
        errorHandler.showError(error);
    }

    /**
     * The title and tips are always set, but the account name and number only when getEbankAccount
     * is non-null. tvOpentime is not filled here.
     */
    private void showSuccessResult(EBankOpenAccountSuccessResult result) {
        if (tvTitle != null)
            tvTitle.setText(getString(R.string.tx_js_account_opened_succeed));
        resultStatus = statusSucceed;
        tvTips.setText(result.getStatusTips());
        if (result.getEbankAccount() != null) {
            tvAccountname.setText(result.getEbankAccount().getAccountname());
            tvAccountno.setText(StringUtils.formatAccountNo(result.getEbankAccount().getAccountNo()));
        }
    }

    /**
     * 退出开户流程：从开户流程进入时保存开户状态并关闭页面，否则回到余额页
     */
    private void exitAccountFlow() {
        // Coming from the open-account flow, the flag is cleared and resultStatus stored (for
        // example 1 after a success, 2 after state 7). Then both this activity and the
        // open-account activity, reached through its static instance, are finished. Otherwise the
        // balance screen is started with CLEAR_TOP, which drops activities above an existing
        // balance instance, and this fragment goes back.
        if (SalaryApplication.getInstance().isFromOpenAccountFlow()) {
            SalaryApplication.getInstance().setFromOpenAccountFlow(false);
            SalaryApplication.getInstance().setOpenAccountStatus(resultStatus);
            getActivity().finish();
            EBankOpenAccountAct.instance.finish();
        } else {
            Intent intent = new Intent(getContext(), EBankBalanceAct.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebound on every resume so the root view regains focus and keeps receiving hardware back
        // presses.
        bindBackKey();
    }

    /**
     * 绑定物理返回键
     */
    private void bindBackKey() {
        // An OnKeyListener only receives keys for a view that is focused, so the root view is made
        // focusable in touch mode and given focus first.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one back press exit once. The down event and all
                // other keys return false and are left to normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    exitAccountFlow();
                    return true;
                } else
                    return false;
            }
        });
    }
}
