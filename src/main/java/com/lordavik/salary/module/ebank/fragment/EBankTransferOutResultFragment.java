/*
 * Shows the result of a transfer out: amount and card rows, plus up to two status steps, each with
 * tips text and a date. initView fills the views from the "result" argument and wires the finish
 * button. The finish button, the toolbar back button and the hardware back key (registered on
 * every onResume) all call goToBalance. That method starts EBankBalanceAct with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the host activity, so each of these exits lands on the
 * balance screen rather than the previous page.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.ebank.EBankTransferoutResult;
import com.lordavik.salary.module.ebank.activity.EBankBalanceAct;
import com.lordavik.salary.titlebar.ToolbarHelper;

public class EBankTransferOutResultFragment extends BaseTitleAppFragment {
    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_js_transferfunds_out_result;
    }

    @BindView(R.id.tv_type_title)
    TextView tvTypeTitle;
    @BindView(R.id.tv_type_amount)
    TextView tvTypeAmount;
    @BindView(R.id.tv_card_title)
    TextView tvCardTitle;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_trade_time)
    TextView tvTradeTime;
    @BindView(R.id.tv_trade_info)
    TextView tvTradeInfo;
    @BindView(R.id.tv_show_time)
    TextView tvShowTime;
    @BindView(R.id.tv_show_info)
    TextView tvShowInfo;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    private EBankTransferoutResult result;

    private void bindResult() {
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToBalance();
            }
        });
        // get is used rather than getSerializable, so any object under "result" is read and then
        // cast; if it is not an EBankTransferoutResult, the cast throws ClassCastException.
        result = (EBankTransferoutResult) getArguments().get("result");
        if (result != null) {
            tvTypeTitle.setText(result.amountTitle);
            tvTypeAmount.setText(result.amount);
            tvCardTitle.setText(result.bankTitle);
            tvCard.setText(result.bankcardTitle);
            // Only the first two status entries are shown: index 0 fills the trade row and index 1
            // the show row. With one entry the second row keeps its layout text, and any entries
            // past two are ignored.
            if (result.stateDetails != null) {
                if (result.stateDetails.size() > 0) {
                    EBankTransferoutResult.Status status = result.stateDetails.get(0);
                    tvTradeInfo.setText(status.statusTips);
                    tvTradeTime.setText(status.date);
                }
                if (result.stateDetails.size() > 1) {
                    EBankTransferoutResult.Status status = result.stateDetails.get(1);
                    tvShowInfo.setText(status.statusTips);
                    tvShowTime.setText(status.date);
                }
            }
        }
    }

    @Override
    protected void initView(View view) {
        bindResult();
    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getString(R.string.tx_transaction_detail))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToBalance();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: it gives focus back to the root view so its key listener receives
        // the back key, and setting the listener again replaces the old one.
        registerBackKey();
    }

    private void registerBackKey() {
        // A view gets key events only while it has focus, so the root is made focusable in touch
        // mode and focused before the listener is set.
        getView()
                .setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed, so one press calls goToBalance once; the
                // key-down and all other keys return false and go on to normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        goToBalance();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void goToBalance() {
        Intent intent = new Intent(getActivity(), EBankBalanceAct.class);
        // CLEAR_TOP closes the activities above an existing EBankBalanceAct in the task and brings
        // it forward; if the task has none, a new one is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // The host is finished explicitly, so it also closes when it was not above the balance
        // screen in the task.
        getActivity().finish();
    }
}
