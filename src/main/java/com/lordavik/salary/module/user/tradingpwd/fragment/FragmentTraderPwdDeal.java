/*
 * Shows the trading-password settings screen with two rows: one opens the forgot-password flow,
 * the other the change-password flow. Clicks on both rows go to this fragment as listener and are
 * dispatched by id in onClickAccepted, each starting a new activity.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.module.user.tradingpwd.FragmentTraderPwdDealAct;
import com.lordavik.salary.module.user.tradingpwd.TraderPwdCheckAct;
import com.lordavik.salary.titlebar.ToolbarHelper;

public class FragmentTraderPwdDeal extends BaseTitleAppFragment {

    @BindView(R.id.lay_update_pwd)
    LinearLayout lay_update_pwd;
    @BindView(R.id.lay_forget_pwd)
    LinearLayout lay_forget_pwd;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_pwd_deal;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View fragmentView) {
    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getResources().getString(R.string.tx_trader_pwd_set))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    protected void onContentReady(View fragmentView) {
        lay_forget_pwd.setOnClickListener(this);
        lay_update_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onClickAccepted(View v) {
        // Ids other than the two rows fall through and do nothing.
        switch (v.getId()) {
            case R.id.lay_forget_pwd:
                openForgetPwd();
                break;
            case R.id.lay_update_pwd:
                openUpdatePwd();
                break;
        }
    }

    private void openForgetPwd() {
        Intent intent = new Intent(activity, FragmentTraderPwdDealAct.class);
        // The host activity receives the fragment to show as a class name under the "class" extra,
        // here FragmentTraderPwdForget.
        intent.putExtra("class",FragmentTraderPwdForget.class.getName());
        startActivity(intent);
    }

    private void openUpdatePwd(){
        Intent intent=new Intent(activity, TraderPwdCheckAct.class);
        // Passes the fixed "business" value ts:changepassword to TraderPwdCheckAct.
        intent.putExtra("business", "ts:changepassword");
        startActivity(intent);
    }

}
