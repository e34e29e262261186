/*
 * Shows a successful account opening with the account number, holder name and opening time from
 * the "ebankOpenResult" argument. From here the user either starts identity-card certification or
 * skips it. Certification opens the upload activity and closes this fragment without touching
 * application flags. Skipping and toolbar back both clear the open-account flow and store status 1
 * when it is active, mark e-bank info as changed, and go back.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.ebank.EBankOpenResult;
import com.lordavik.salary.module.ebank.activity.EBankBalanceAct;
import com.lordavik.salary.module.ebank.activity.EBankIDCardUploadActivity;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.StringUtils;

/**
 * EBankOpenAccountResultSucceedFragment
 * 开户成功
 */

public class EBankOpenAccountResultSucceedFragment extends BaseTitleAppFragment {

    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_accountno)
    TextView tvAccountno;
    @BindView(R.id.tv_usrname)
    TextView tvUsrname;
    @BindView(R.id.tv_opentime)
    TextView tvOpentime;
    @BindView(R.id.tv_to_certification)
    TextView tvToCertification;
    @BindView(R.id.tv_noto_certification)
    TextView tvNotoCertification;

    private EBankOpenResult result;

    @Override
    protected void initView(View v) {
        // A missing argument leaves all three fields with their layout text.
        result = (EBankOpenResult) getArguments().getSerializable("ebankOpenResult");

        if(result!=null){
            // Only the account number passes through StringUtils.formatAccountNo. The name and
            // opening time are shown as received.
            tvAccountno.setText(StringUtils.formatAccountNo(result.getEaccountNo()));
            tvUsrname.setText(result.getName());
            tvOpentime.setText(result.getOpenAccountTime());
        }

        tvToCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the upload screen and then closes this fragment. The flow flag and
                // info-changed marker are left as they are.
                Intent intent = new Intent(activity,
                        EBankIDCardUploadActivity.class);
                startActivity(intent);
                goBack();
            }
        });

        tvNotoCertification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the toolbar back button, so skipping and backing out leave the
                // same state.
                if (SalaryApplication.getInstance().isFromOpenAccountFlow()) {
                    SalaryApplication.getInstance().setFromOpenAccountFlow(false);
                    SalaryApplication.getInstance().setOpenAccountStatus(1);
                }
                SalaryApplication.getInstance().setEbankInfoChanged(true);
                goBack();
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
                        if (SalaryApplication.getInstance().isFromOpenAccountFlow()) {
                            SalaryApplication.getInstance().setFromOpenAccountFlow(false);
                            SalaryApplication.getInstance().setOpenAccountStatus(1);
                        }
                        SalaryApplication.getInstance().setEbankInfoChanged(true);
                        goBack();
                    }
                });
    }

    private void goToBalance() {
        // CLEAR_TOP brings back an existing balance activity and removes those above it, then
        // goBack closes this fragment.
        Intent intent = new Intent(activity, EBankBalanceAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        goBack();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_ebank_succeed;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }
}
