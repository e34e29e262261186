/*
 * Shows an identity-card certification result, where the integer "status" argument picks the icon
 * and button label. 1 gives the success icon with the completed label, 2 the failure icon and 3
 * the checking icon, both with the OK label. Any other value leaves the layout defaults. The
 * confirm button and toolbar back behave the same. If the open-account flow is active they clear
 * it and store status 1, then mark e-bank info as changed and go back.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.titlebar.ToolbarHelper;

public class EBankIDCardUploadResultFragment extends BaseTitleAppFragment {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    private int status;
    private String tips;

    @Override
    protected void initView(View v) {
        // Bundle.getInt yields 0 when the key is missing, which matches no case below.
        status = getArguments().getInt("status");
        tips = getArguments().getString("tips");

        // Set unconditionally, so a missing tips argument leaves the content text empty.
        tvContent.setText(tips);

        switch (status) {
            case 1:
                ivIcon.setImageResource(R.mipmap.cert_succeed_authentication);
                tvConfirm.setText(getString(R.string.button_completed));
                break;
            case 2:
                ivIcon.setImageResource(R.mipmap.cert_fail_authentication);
                tvConfirm.setText(getString(R.string.button_ok));
                break;
            case 3:
                ivIcon.setImageResource(R.mipmap.cert_checking_authentication);
                tvConfirm.setText(getString(R.string.button_ok));
                break;
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flow flag is cleared before the status is stored. Status 1 is stored
                // whatever the certification status was.
                if (SalaryApplication.getInstance().isFromOpenAccountFlow()) {
                    SalaryApplication.getInstance().setFromOpenAccountFlow(false);
                    SalaryApplication.getInstance().setOpenAccountStatus(1);
                }
                // Marked changed on every exit, whether or not the open-account flow was active.
                SalaryApplication.getInstance().setEbankInfoChanged(true);
                goBack();
            }
        });
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        toolbar.setTitle(getString(R.string.tx_certification_result))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the confirm button's steps, so leaving by either route sets the
                        // same application state.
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
    protected int getLayoutId() {
        return R.layout.fragment_certification_result;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }
}
