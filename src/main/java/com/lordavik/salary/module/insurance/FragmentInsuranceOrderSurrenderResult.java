/*
 * Shows the outcome of an insurance surrender request and leads back from it. onCreateView
 * inflates the layout, looks up the views and fills them from the serialized result argument. The
 * back button broadcasts an intent, marks the application's update check and goes back.
 */
package com.lordavik.salary.module.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.insurance.InsuranceOrderSurrenderResultBean;
import com.lordavik.salary.view.IconFontView;

public class FragmentInsuranceOrderSurrenderResult extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private IconFontView statusIcon;
    private Button backButton;
    private TextView tipsText;
    private TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without a parent on every call, so no view is kept between creations.
        rootView = inflater.inflate(R.layout.fragment_my_insurance_order_surrender_result, null);
        initViews();
        showResult();

        return rootView;
    }

    private void initViews() {
        statusIcon = (IconFontView) rootView.findViewById(R.id.ifv_status);
        backButton = (Button) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        tipsText = (TextView) rootView.findViewById(R.id.tv_tips);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);

    }

    private void showResult() {

		// With no result argument, the texts and icon keep their layout defaults.
		InsuranceOrderSurrenderResultBean result = (InsuranceOrderSurrenderResultBean) getArguments().getSerializable("result");
		if (result != null) {
			statusText.setText(result.msgTitle);
			tipsText.setText(result.msgContent);
			// isSuccess picks both the glyph and its color: the over icon in main_color, or the
			// delete icon in tx_ff5555.
			if (result.isSuccess){
				statusIcon.setText(R.string.iconfont_over);
				statusIcon.setTextColor(activity.getResources().getColor(R.color.main_color));
			} else {
				statusIcon.setText(R.string.iconfont_delete);
				statusIcon.setTextColor(activity.getResources().getColor(R.color.tx_ff5555));
			}
		}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Falls through to the back button case, so both ids run the same broadcast, flag and
            // goBack steps.
            case R.id.linear_head_back:

            case R.id.btn_back:
                Intent i = new Intent("com.myinsurance.order.surrender.colosedetail");
                getActivity().sendBroadcast(i);
                SalaryApplication.getInstance().setUpdateChecked(true);
                goBack();
                break;
        }
    }

}
