/*
 * Lists the supported banks and marks the one whose id matches the bound bank. initView reads a
 * serialized ShellBean under "datas" and an int under "bind_id" from the fragment arguments. It
 * sets each bank's isbind flag, then hands the list to a SupportBankAdapter attached to the
 * ListView. setToolbar sets the title and sends the back button to goBack.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.ShellBean;
import com.lordavik.salary.bean.ebank.EBankCardBean;
import com.lordavik.salary.module.ebank.adapter.SupportBankAdapter;
import com.lordavik.salary.titlebar.ToolbarHelper;

import java.util.List;

public class EBankSupportBanksFragment extends BaseTitleAppFragment {
    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ebank_supportbanks;
    }

    @BindView(R.id.lv_supportbanks)
    ListView lvSupportbanks;
    private SupportBankAdapter adapter;

    private List<EBankCardBean> banks;

    @Override
    protected void initView(View view) {
        ShellBean bean = (ShellBean) getArguments().getSerializable("datas");
        // getInt returns 0 when the key is absent, and 0 means no bound bank, so the isbind flags
        // stay as received.
        int bindbankId = getArguments().getInt("bind_id");
        if (bean != null) {
            // Unchecked cast: the element type is not checked here, so a wrong type fails later,
            // when an element is read as EBankCardBean.
            banks = (List<EBankCardBean>) bean.data;
        }

        adapter = new SupportBankAdapter(activity);
        lvSupportbanks.setAdapter(adapter);

        // No single match is required: every bank whose id matches becomes bound and all others
        // are cleared. For example, bind_id 5 with ids 3, 5, 7 gives false, true, false.
        if (bindbankId != 0) {
            if (banks != null && banks.size() > 0) {
                for (int i = 0; i < banks.size(); i++) {
                    if (banks.get(i).getBankId() == bindbankId) {
                        banks.get(i).isbind = true;
                    } else {
                        banks.get(i).isbind = false;
                    }
                }
            }
        }

        // With null data the adapter stays attached but shows nothing.
        if (banks != null)
            adapter.setItems(banks);
    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getString(R.string.tx_supportbanks_limit))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }
}
