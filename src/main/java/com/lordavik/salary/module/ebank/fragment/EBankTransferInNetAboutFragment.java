/*
 * Shows the holder name, number and bank of a receiving account, and lets the user copy the number
 * to the clipboard. initView attaches the copy click listener, then fills the three text views
 * from the serialized "accountbean" argument. The copy step reads the number back from tvAccount,
 * so it copies whatever loadAccountInfo wrote there.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.ebank.EBankAccountBean;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.CustomToast;

public class EBankTransferInNetAboutFragment extends BaseTitleAppFragment {
    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_js_transferfunds_in_net_about;
    }

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_account)
    TextView tvAccount;

    @BindView(R.id.tv_bank)
    TextView tvBank;

    @BindView(R.id.tv_copycard)
    TextView tv_copycard;

    private EBankAccountBean accountBean;

    @Override
    protected void initView(View view) {
        // The listener ignores its view argument's contents; it only triggers the copy.
        tv_copycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyAccountNumber(view);
            }
        });
        loadAccountInfo();

    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getString(R.string.tx_js_bigamount))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    /**
     * A missing argument leaves the three views with their layout text, and raises no error.
     */
    private void loadAccountInfo() {
        accountBean = (EBankAccountBean) getArguments().getSerializable("accountbean");
        if (accountBean != null) {
            tvName.setText(accountBean.getAccountname());
            tvAccount.setText(accountBean.getAccountNo());
            tvBank.setText(accountBean.getAccountBankName());
        }
    }

    //复制账号
    public void copyAccountNumber(View v) {
        // setText puts the text tvAccount is showing on the clipboard as plain text; if no account
        // was loaded, that is whatever the layout held.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(tvAccount
                .getText());
        // The success toast is shown after every copy, with no check on what was copied.
        CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, getString(R.string.toast_copy_succeed));
    }
}
