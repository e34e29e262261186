/*
 * Shows the result of a transfer-in and decides where the user goes afterwards. initView calls
 * bindResult, which reads the "calledbywebview" flag and a serializable "result" from the fragment
 * arguments and fills the tip and amount texts. The finish button, the toolbar back button and the
 * hardware back key all end in returnToBalance. That method either flags success on the
 * application object, just closes the host activity, or reopens EBankBalanceAct before closing it.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.ebank.EBankTransferinResult;
import com.lordavik.salary.module.ebank.activity.EBankBalanceAct;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.view.IconFontView;

/**
 * 办理结果
 */
public class EbankTransferInResultFragment extends BaseTitleAppFragment {
    @BindView(R.id.ifv_result)
    IconFontView ifvResult;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.tv_amount_tips)
    TextView tvAmountTips;

    /**
     * Set from the arguments in bindResult. It decides where returnToBalance goes, so it must be
     * read before any finish or back handler can fire.
     */
    boolean calledByWebView=false;
    private void bindResult(){
        calledByWebView = getArguments().getBoolean("calledbywebview");
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToBalance();
            }
        });
        // When there is no "result" argument, the two texts keep whatever the layout gives them.
        EBankTransferinResult result= (EBankTransferinResult) getArguments().get("result");
        if(result!=null){
            tvTips.setText(result.getTips());
            tvAmountTips.setText(result.getAmountTips());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_js_transferfunds_in_result;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View view) {
        bindResult();
    }

    @Override
    protected void setToolbar(ToolbarHelper mToolbarHelper) {
        super.setToolbar(mToolbarHelper);
        // The toolbar back button goes through the same exit as the finish button, so both leave
        // the screen the same way.
        mToolbarHelper.setTitle(getString(R.string.tx_js_transfer_in_detail))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returnToBalance();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume so that the root view regains focus and receives key events
        // again when the user returns to this screen.
        registerBackKey();
    }

    private void registerBackKey() {
        // A view receives key events only while focused; being focusable in touch mode lets
        // requestFocus succeed on touch devices.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press runs returnToBalance once.
                // Returning true consumes the release, so the activity's own back handling does
                // not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    returnToBalance();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * There are three exits. A web view caller only sets the application's transfer-in success
     * flag before the final finish. An externally launched app finishes without opening anything.
     * Otherwise EBankBalanceAct is started and this activity is finished.
     */
    private void returnToBalance(){
            //调用者是H5页面，回到上一个界面即可
            if (calledByWebView) {
                SalaryApplication.getInstance().setTransferInSucceed(true);
            }else{
                if (SalaryApplication.getInstance().isLaunchedExternally()) {
                    getActivity().finish();
                    // This return skips the shared finish below, so the activity is finished
                    // exactly once on this path.
                    return;
                }else{
                    Intent intent = new Intent(getActivity(), EBankBalanceAct.class);
                    // If an EBankBalanceAct is already in the task, CLEAR_TOP removes the
                    // activities above it, so the balance screen ends up on top rather than being
                    // stacked again.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
            getActivity().finish();
    }
}
