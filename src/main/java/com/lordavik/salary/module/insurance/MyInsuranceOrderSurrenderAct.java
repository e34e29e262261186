/*
 * Shows the surrender notes and the policy details passed in through the intent, and sends a
 * surrender request for the order when the button is tapped. initData reads the "content" extra as
 * an InsuranceOrderDetail and the "orderNo" extra, then builds a white table with one row per
 * StatusText. Each row is a plain text row or an HTML row, chosen by isHtml. The submitting flag
 * blocks repeat taps while a request is in flight and is cleared by either callback. On success
 * the result goes to FragmentInsuranceOrderSurrenderResult inside FragmentContainerAct and this
 * screen closes; on error the server's message is shown as a toast for code 1026, and
 * RequestHelper.showError handles every other error.
 */
package com.lordavik.salary.module.insurance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.insurance.InsuranceOrderDetail;
import com.lordavik.salary.bean.insurance.InsuranceOrderSurrenderResultBean;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.error.ServerError;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.module.common.FragmentContainerAct;
import com.lordavik.salary.module.common.WebViewAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.insurance.ParserInsuranceOrderSurrender;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

/**
 * 
 * @description:保险订单退保
 * 
 */
public class MyInsuranceOrderSurrenderAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener{
	/**
	 * Kept as a field because onDataRequestError calls showError on the same helper that sent the
	 * request.
	 */
	private RequestHelper surrenderRequest;
	private InsuranceOrderDetail orderDetail;
	private Button surrenderButton; //退保
	private TextView tipsText; //退保注意事项
	/**
	 * Set just before a request is sent and cleared in both callbacks, so submitSurrender ignores
	 * taps until the server answers.
	 */
	private boolean submitting; //是否已经提交
	private LinearLayout infoContainer; //放保险订单信息
	/**
	 * Sent to ParserInsuranceOrderSurrender unchanged; it is read from the intent even when the
	 * "content" extra is missing.
	 */
	private String orderNo;
	
	@Override
	protected void initViews() {
		surrenderButton = findViewById(R.id.btn_surrender);
		surrenderButton.setOnClickListener(this);
		tipsText = findViewById(R.id.tv_insurance_query_tips);
	}
	
	@Override
	protected void initData() {
		submitting = false;
		// Without the "content" extra, orderDetail is null: the tips and info table are left as
		// the layout defines them, but surrender can still be submitted.
		orderDetail = (InsuranceOrderDetail)getIntent().getSerializableExtra("content");
		orderNo = getIntent().getStringExtra("orderNo");
		if(null != orderDetail){
			tipsText.setText(orderDetail.getSurrenderTips());
			// An empty or null info list skips showInsuranceInfo, so any placeholder views in
			// linear_auto_content stay.
			if(orderDetail.getInsuranceInfoList() != null && orderDetail.getInsuranceInfoList().size() > 0){
				showInsuranceInfo(orderDetail.getInsuranceInfoList());
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_surrender: //提交保单退保
			submitSurrender();
			break;
		}
	}

	//分为两种view：TextView和WebView，由isHtml字段决定
	private void showInsuranceInfo(List<InsuranceOrderDetail.StatusText> insuranceInfoList) {
		infoContainer = findViewById(R.id.linear_auto_content);
		if(insuranceInfoList != null&& insuranceInfoList.size() > 0){
			infoContainer.removeAllViews();
		}
		// These params apply to the whole table inside infoContainer, not to each row, giving it a
		// 10dp top margin; at density 2.0 that is 20 px.
		TableLayout.LayoutParams rowLayoutParams = null;
		float density = getScreenDensity();
		rowLayoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rowLayoutParams.setMargins(0, (int)(10 * density), 0, 0);
		TableLayout table = new TableLayout(this);
		table.setBackgroundColor(Color.parseColor("#ffffff"));
		View tr;
		for(int i=0;i<insuranceInfoList.size();i++){
			final InsuranceOrderDetail.StatusText statusText = insuranceInfoList.get(i);
			// Only the exact string "0" gives a key/value text row; any other value, including
			// null, gives the WebView row.
			if("0".equals(statusText.isHtml)){ //0:TextView
				tr = getLayoutInflater().inflate(R.layout.item_row, null);
				TextView tvKey = (TextView)tr.findViewById(R.id.tv_row_key);
				TextView tvValue = (TextView)tr.findViewById(R.id.tv_row_value);
				IconFontView ivInfo = tr.findViewById(R.id.ifv_row_info);
				tvKey.setText(statusText.title);
				tvValue.setText(statusText.value);
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// so a non-empty color must be a valid colour string.
				if(!TextUtils.isEmpty(statusText.color)){
					tvValue.setTextColor(Color.parseColor(statusText.color));
				}
				if(TextUtils.isEmpty(statusText.url)){
					ivInfo.setVisibility(View.GONE);
				}else{
					// Copied into a final local so the click listener opens this row's URL, not
					// whatever the loop reaches last.
					final String url = statusText.url;
					ivInfo.setVisibility(View.VISIBLE);
					ivInfo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							// The WebView page gets an empty title; "tomylcb" is passed as false.
							bundle.putString("title", "");
							bundle.putString("url", url);
							bundle.putBoolean("tomylcb", false);
							Intent intent = new Intent(MyInsuranceOrderSurrenderAct.this.activity, WebViewAct.class);
							intent.putExtras(bundle);
							MyInsuranceOrderSurrenderAct.this.startActivity(intent);
						}
					});
				}
			}else{ //1:WebView
				tr = getLayoutInflater().inflate(R.layout.item_column, null);
				TextView tvKey = (TextView)tr.findViewById(R.id.tv_row_key);
				WebView webView = (WebView)tr.findViewById(R.id.wv_value);
				// With a null base URL the HTML is loaded as inline data, so relative links in
				// statusText.value have nothing to resolve against.
				webView.loadDataWithBaseURL(null, statusText.value, "text/html", "utf-8", null);
				webView.getSettings().setJavaScriptEnabled(true);
				tvKey.setText(statusText.title);
			}
			table.addView(tr);
		}
		// 16dp above and below the table content; at density 3.0 this is 48 px each side.
		int padding = (int)(16 * density);
		table.setPadding(0, padding, 0, padding);
		
		infoContainer.addView(table, rowLayoutParams);
	}
	
	public float getScreenDensity() {
		return getResources().getDisplayMetrics().density;
	}
	
	//提交退保
	private void submitSurrender() {
		// Drops a second tap while a surrender request is in flight.
		if(submitting){
			return;
		}
		DialogHelper.showLoadingDialog(activity);
		ParserInsuranceOrderSurrender surrenderParser;
		// Set before the request is created so a tap arriving before the dialog blocks input is
		// also ignored.
		submitting = true;
		surrenderParser = new ParserInsuranceOrderSurrender(orderNo);
		surrenderRequest = new RequestHelper(this, surrenderParser, this);
		surrenderRequest.request();
	}


	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		DialogHelper.dismissLoadingDialog();
		// The loading dialog is dismissed for any parser, but only the surrender parser leads to
		// the result screen.
		if(parser instanceof ParserInsuranceOrderSurrender){
			submitting = false;
			InsuranceOrderSurrenderResultBean content = ((ParserInsuranceOrderSurrender) parser).surrenderOrderResultBean;
			Intent intent = new Intent(activity, FragmentContainerAct.class);
			// FragmentContainerAct is told which fragment to host by class name; the parsed result
			// bean goes along under "result".
			intent.putExtra("class", FragmentInsuranceOrderSurrenderResult.class.getName());
			intent.putExtra("result", content);
			startActivity(intent);
			// Finishing here means back from the result screen does not return to this form.
			finish();
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogHelper.dismissLoadingDialog();
		submitting = false;
		// Only a ServerError with code 1026 shows its own message as a toast; a ServerError with
		// another code, or no ServerError at all, goes to the helper's standard error handling.
		ServerError startError = error.getAppException();
		if(null != startError){
			int code = startError.getCode();
			if(code == 1026){
				String message = startError.getMessage();
				showErrorToast(message);
			}else{
				surrenderRequest.showError(error);
			}
		}else{
			surrenderRequest.showError(error);
		}
	}
	
	private void showErrorToast(String message) {
		ToastUtil.showShortToastSafe(activity, message);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_insurance_order_surrender;
	}

	@Override
	protected boolean isShowTitle() {
		return true;
	}
}
