/*
 * Shows one ledger entry: a title, a signed amount in a colour given by the data, and a list of
 * detail rows. initView is empty; all filling happens in onStart from the serialized "bean"
 * argument. So the views are filled again, and a new adapter is made, each time the fragment
 * starts.
 */
package com.lordavik.salary.module.ebank.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.ebank.EbankTransferDetailBean;
import com.lordavik.salary.module.ebank.adapter.EbankDetailAdapter;
import com.lordavik.salary.titlebar.ToolbarHelper;

import java.util.List;

public class EBankTransactionDetailFragment extends BaseTitleAppFragment {
    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ebank_transaction_detail;
    }

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.lv_detail)
    ListView lv_detail;

    private EbankDetailAdapter adapter;

    private EbankTransferDetailBean detailBean;

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getResources().getString(R.string.tx_js_in_out_details))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        detailBean = (EbankTransferDetailBean) getArguments().getSerializable("bean");
        tv_title.setText(detailBean.getDetailTitle());
        // Amounts arrive as strings. A leading minus is kept and any other value gets a plus
        // prefix, so "12.50" shows as "+12.50" and "-3" stays "-3".
        if (detailBean.getAmount().startsWith("-")) {
            tv_content.setText(detailBean.getAmount());
        } else {
            tv_content.setText("+" + detailBean.getAmount());
        }
        // Color.parseColor accepts forms like #RRGGBB, #AARRGGBB or a colour name, and throws
        // IllegalArgumentException for anything else.
        tv_content.setTextColor(Color.parseColor(detailBean.getAmountColor()));
        if (detailBean != null) {
            if (detailBean.getDetail() != null) {
                List<EbankTransferDetailBean.Items> datas = detailBean.getDetail();
                if (datas != null) {
                    // A new adapter is built on every start and replaces the one set on the list
                    // before.
                    adapter = new EbankDetailAdapter(activity);
                    adapter.setItems(datas);
                    lv_detail.setAdapter(adapter);
                }
            }
        }
    }
}
