/*
 * Shows the result of a redeem operation from the fragment arguments: "result" becomes the header
 * text and the "resultdata" bean's detail list fills up to four title/body rows. The list's length
 * decides which middle rows are shown. The finish button and the header's right area open
 * MyFinancingAct and finish the host activity. The ad image starts a regular-plan request that
 * reports back to this fragment; on success it opens RegularPlanAct and finishes the host
 * activity. Pausing sets the application's pending-restart flag.
 */
package com.lordavik.salary.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.RegularPlanAct;
import com.lordavik.salary.activity.lcb.MyFinancingAct;
import com.lordavik.salary.bean.Financing.LcbRedeemResultBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserRegularPlan;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.view.IconFontView;

import java.io.Serializable;
import java.util.List;

public class FragmentLcbRedeemResult extends BaseFragment{

	@Bind(R.id.ifv_left)
	IconFontView ifv_left;
	@Bind(R.id.head_content_tv)
	TextView mHeadContentTv;
	@Bind(R.id.head_over_btn)
	TextView mHeadOver;
	@Bind(R.id.head_right_lay)
	LinearLayout mRightLay;
	@Bind(R.id.trade_day_tv)
	TextView mTradeDayTv;
	@Bind(R.id.trade_info_tv)
	TextView mTradeInfoTv;
	@Bind(R.id.calculate_day_tv)
	TextView mCalculateDayTv;
	@Bind(R.id.calculate_info_tv)
	TextView mCalculateInfoTv;
	@Bind(R.id.show_day_tv)
	TextView mShowDayTv;
	@Bind(R.id.show_info_tv)
	TextView mShowInfoTv;
	@Bind(R.id.lay3_title_tv)
	TextView mLay3DayTv;
	@Bind(R.id.lay3_content_tv)
	TextView mLay3ContentTv;

	@Bind(R.id.detail_lay2)
	View mDetailView2;
	@Bind(R.id.detail_lay3)
	View mDetailView3;

	@Bind(R.id.money_purchase_result_tv)
	TextView mMoneyPurchaseResultTv;
	@Bind(R.id.money_purchase_type_tv)
	TextView moneyPurchaseTypeTv;
	@Bind(R.id.income_url_tv)
	TextView mIncomeUrlTv;
	@Bind(R.id.money_result_lay)
	View moneyResultLay;

	@Bind(R.id.adv_img)
	ImageView mAdVImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every id bound below must exist in this layout, or the bind call on the next line fails.
		View view = inflater.inflate(R.layout.fragment_payment_result, container, false);
		// Must run before the next two lines, which dereference bound fields that are null until
		// now.
		ButterKnife.bind(this, view);
		mHeadOver.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the left icon's space in the header so the title does not shift.
		ifv_left.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so the screen is refilled from the same arguments each time it
		// returns to the foreground.
		Bundle bundle = this.getArguments();
		// The ad image and income link are hidden here even though initView registers click
		// listeners for them.
		mAdVImg.setVisibility(View.GONE);
		mIncomeUrlTv.setVisibility(View.GONE);
		mHeadContentTv.setText(bundle.getString("result"));
				moneyResultLay.setVisibility(View.GONE);
		//显示第二排内容
		LcbRedeemResultBean redeemResultBean = (LcbRedeemResultBean) bundle.get("resultdata");

		List<LcbRedeemResultBean.ItemClass> detail = redeemResultBean.getDetail();


		// The first item always fills the trade row and the last item fills the show row. With 2
		// items the middle rows are hidden, with 3 the calculate row is shown, and with 4 both
		// middle rows are shown. With 1 item only the trade row is set, and the middle rows keep
		// their layout visibility.
		if (detail != null) {
			mTradeDayTv.setText(detail.get(0).getTitle());
			mTradeInfoTv.setText(detail.get(0).getBody());

			// A separate if rather than else-if: for size 2 the following 3/4 branch is false, so
			// no visibility is changed twice.
			if (detail.size() == 2) {
				mShowDayTv.setText(detail.get(1).getTitle());
				mShowInfoTv.setText(detail.get(1).getBody());
				mDetailView2.setVisibility(View.GONE);
				mDetailView3.setVisibility(View.GONE);
			}
			if (detail.size() == 3) {
				mCalculateDayTv.setText(detail.get(1).getTitle());
				mCalculateInfoTv.setText(detail.get(1).getBody());

				mShowDayTv.setText(detail.get(2).getTitle());
				mShowInfoTv.setText(detail.get(2).getBody());
				mDetailView2.setVisibility(View.VISIBLE);
				mDetailView3.setVisibility(View.GONE);
			} else if (detail.size() == 4) {
				mCalculateDayTv.setText(detail.get(1).getTitle());
				mCalculateInfoTv.setText(detail.get(1).getBody());

				mLay3DayTv.setText(detail.get(2).getTitle());
				mLay3ContentTv.setText(detail.get(2).getBody());
				mShowDayTv.setText(detail.get(3).getTitle());
				mShowInfoTv.setText(detail.get(3).getBody());
				mDetailView2.setVisibility(View.VISIBLE);
				mDetailView3.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Set on every pause of this screen, including when it leaves for MyFinancingAct or
		// RegularPlanAct.
		SalaryApplication.getInstance().setPendingRestart(true);
	}

	@Override
	public void onStop() {
		super.onStop();
	}




	@Override
	protected void initView(View fragmentView) {

		mHeadOver.setOnClickListener(this);
		mRightLay.setOnClickListener(this);
		mAdVImg.setOnClickListener(this);
		mIncomeUrlTv.setOnClickListener(this);
	}

	/**
	 * 统一处理当前页面所有按钮的点击事件
	 */
	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
			// The finish button and the header's right area share one path through the
			// fall-through into the next case.
			case R.id.head_over_btn://完成
			case R.id.head_right_lay:
				//跳转到我的理财
				Intent intent = new Intent(activity, MyFinancingAct.class);
				Bundle bundle = new Bundle();
				// Tells MyFinancingAct not to ask for the gesture check when opened from here.
				bundle.putBoolean("needGesture", false);
				intent.putExtras(bundle);
				// CLEAR_TOP removes activities above an existing MyFinancingAct in the task
				// instead of stacking a new copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				getActivity().finish();
				break;
			case R.id.income_url_tv:
				onIncomeUrlClick();
				break;
			case R.id.adv_img:
				loadRegularPlan();
				break;
		}
	}

	//跳转到定期计划
	private void loadRegularPlan(){
		DialogUtil.showLoading(activity);
		// DataRequest gets this fragment as its listener, so the reply arrives in
		// onDataRequestSucceed or onDataRequestError below. The request object is kept in
		// requestErrorHandler so the error path can use it.
		ParserRegularPlan parser = new ParserRegularPlan("buy");
		requestErrorHandler = new DataRequest(activity,parser, this);
		requestErrorHandler.start();
	}

	private void openRegularPlan(ParserRegularPlan parser){
		Intent intent = new Intent(activity, RegularPlanAct.class);
		// State 2 marks a null plan list and state 1 a present one; the list is put into the
		// bundle in both cases.
		if(parser.regularPlanBeanList == null){
			intent.putExtra("state",2);
		}else{
			intent.putExtra("state",1);
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("regularPlanBeanList", (Serializable) parser.regularPlanBeanList);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogUtil.dismissLoading();
		// Both outcomes dismiss the loading dialog and re-enable the ad image before anything
		// else.
		mAdVImg.setEnabled(true);
		if(parser instanceof ParserRegularPlan){
			openRegularPlan((ParserRegularPlan)parser);
			// Finishing right after startActivity leaves RegularPlanAct in place of this result
			// screen.
			getActivity().finish();
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogUtil.dismissLoading();
		mAdVImg.setEnabled(true);
		// Display of the failure is delegated to the request object created in loadRegularPlan.
		requestErrorHandler.handleError(error);
	}

	private void onIncomeUrlClick(){
	}
}
