/*
 * Shows a failed account opening, using the tips from the "ebankOpenResult" argument when present.
 * The confirm button simply goes back. The toolbar back button first clears the open-account flow
 * flag and stores status 1 when that flow is active.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.ebank.EBankOpenResult;
import com.lordavik.salary.titlebar.ToolbarHelper;

/**
 * EBankOpenAccountResultFalseFragment
 * 开户失败
 */

public class EBankOpenAccountResultFalseFragment extends BaseTitleAppFragment {

    @BindView(R.id.tv_false_content)
    TextView tvFalseContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private EBankOpenResult result;

    @Override
    protected void initView(View v) {
        result = (EBankOpenResult) getArguments().getSerializable("ebankOpenResult");
        // A null result or empty tips keeps the layout's own failure text.
        if (result != null && !TextUtils.isEmpty(result.getTips())) {
            tvFalseContent.setText(result.getTips());
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the flow flag and status untouched, unlike the toolbar back button below.
                goBack();
            }
        });
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        toolbar.setTitle("开户失败")
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only when the flow flag is set: the flag is cleared and status 1 stored
                        // before going back.
                        if (SalaryApplication.getInstance().isFromOpenAccountFlow()) {
                            SalaryApplication.getInstance().setFromOpenAccountFlow(false);
                            SalaryApplication.getInstance().setOpenAccountStatus(1);
                        }
                        goBack();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_open_ebank_false;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }
}
