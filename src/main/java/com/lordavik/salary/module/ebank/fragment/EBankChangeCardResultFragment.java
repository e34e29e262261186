/*
 * Shows the result of changing the bound bank card, with an optional "tips" argument replacing the
 * layout's tips text. The finish button and the toolbar back button take the same path. Each
 * brings up the balance screen with CLEAR_TOP and then closes this fragment.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.module.ebank.activity.EBankBalanceAct;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.view.IconFontView;

public class EBankChangeCardResultFragment extends BaseTitleAppFragment {


    @BindView(R.id.ifv_result)
    IconFontView ifvResult;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_finish)
    TextView tvFinish;

    @Override
    protected void initView(View v) {
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP reuses an existing balance activity and removes the ones above it
                // instead of stacking a new copy. goBack then closes this fragment.
                Intent intent = new Intent(activity, EBankBalanceAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                goBack();
            }
        });
        String tips = getArguments().getString("tips");
        // A missing or empty tips argument leaves the layout's default text in place.
        if (!TextUtils.isEmpty(tips))
            tvTips.setText(tips);
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        // Same exit as the finish button, so both routes leave the task in the same state.
        toolbar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EBankBalanceAct.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                goBack();
            }
        }).setTitle(getString(R.string.tx_ebank_change_success));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_js_bankcard_changed_result;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }
}
