/*
 * Shows a user's asset totals on two swipeable pie-chart pages: an amount page at index 0 and an
 * income page at index 1. It also keeps two summary text rows in sync with the selected page. The
 * bean can arrive as the "userAssert" extra or be fetched through DataRequest with a
 * ParserAccountsAssets. The result reaches onDataRequestSucceed or onDataRequestError, which
 * either render it through showAssets or show the empty-state layout, and tapping that layout
 * retries. The header's right-hand controls call setCrashHandler, which first checks storage
 * permission and resumes from onRequestPermissionsResult once it is granted.
 */
package com.lordavik.salary.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.ChartFragmentAdapter;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.errors.RequestError;
import com.lordavik.salary.fragment.FragmentCertifyApply;
import com.lordavik.salary.fragment.FragmentHost;
import com.lordavik.salary.fragment.FragmentPieChartAmount;
import com.lordavik.salary.fragment.FragmentPieChartIncome;
import com.lordavik.salary.permission.PermissionUtil;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.IconFontView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("CanBeFinal") public class UserAssetChartAct extends BaseFragmentAct
		implements View.OnClickListener, DataRequestListener, FragmentHost {
	/**
	 * Set while a ParserAccountsAssets request is in flight, so requestAssets starts at most one
	 * at a time. Both result callbacks clear it.
	 */
	private boolean requesting;
	/**
	 * Alternates across pause/resume cycles. A resume that schedules the gesture check sets it,
	 * and the next resume takes the else branch and clears it without scheduling. With
	 * isNeedGesture2 true, three pause/resume cycles schedule, skip, then schedule again.
	 */
	public boolean reloadPending = false;
	@Bind(R.id.head_left_lay) LinearLayout mHeadLeftLay;
	@Bind(R.id.ifv_left) IconFontView ifv_left;
	@Bind(R.id.head_content_tv) TextView mHeadContentTv;
	@Bind(R.id.head_over_btn) TextView mHeadOver;
	@Bind(R.id.head_right_lay) LinearLayout mRightLay;
	@Bind(R.id.ifv_right) IconFontView ifv_right;
	@Bind(R.id.chart_viewpager) ViewPager mViewPager;

	IconFontView iconDotFirst;
	IconFontView iconDotSecond;

	TextView titleFirst, contentFirst, titleSecond, contentSecond;
	private ChartFragmentAdapter chartAdapter;

	private FragmentPieChartAmount amountFragment;
	private FragmentPieChartIncome incomeFragment;
	private Bundle intentExtras;
	private AccountsAssetsBean assetsBean;
	private LinearLayout empLayout;
	private TextView empText;
	private ImageView empImage;
	private DataRequest dataRequester;
	/**
	 * Selects what showAssets renders: 0 is the amount page, and any other value is the income
	 * page. It comes from the "type" extra and is then updated by onPageSelected.
	 */
	private int pageIndex = 0;
	private boolean paused;

	/**
	 * List order is page order: amountFragment is added first (page 0) and incomeFragment second
	 * (page 1).
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_asset);
		ButterKnife.bind(this);

		iconDotFirst = (IconFontView) findViewById(R.id.icon_dot_first);
		iconDotSecond = (IconFontView) findViewById(R.id.icon_dot_second);

		titleFirst = (TextView) findViewById(R.id.tv_title_first);
		contentFirst = (TextView) findViewById(R.id.tv_content_first);
		titleSecond = (TextView) findViewById(R.id.tv_title_second);
		contentSecond = (TextView) findViewById(R.id.tv_content_second);

		empLayout = (LinearLayout) findViewById(R.id.emp_lay);
		empText = (TextView) findViewById(R.id.emp_text);
		empImage = (ImageView) findViewById(R.id.emp_img);

		empLayout.setOnClickListener(this);
		empLayout.setVisibility(View.GONE);

		// A missing "type" extra starts on page 0.
		pageIndex = getIntent().getIntExtra("type", 0);

		intentExtras = getIntent().getExtras();
		// getSerializable returns null when the key is absent, leaving assetsBean null until
		// requestAssets fills it.
		assetsBean = (AccountsAssetsBean) intentExtras.getSerializable("userAssert");

		requesting = false;
		initViews();
	}

	@Override protected void onStart() {
		super.onStart();
		LogUtil.log(this + " onStart");
		// Reapplies pageIndex every time the activity becomes visible. Because onPageSelected
		// keeps pageIndex current, this restores the last page the user chose.
		mViewPager.setCurrentItem(pageIndex);
	}

	@Override protected void onRestart() {
		super.onRestart();
		LogUtil.log(this + " onRestart");
	}

	@Override protected void onResume() {
		super.onResume();
		// A scheduled check only happens on a resume that follows onPause (paused set), never on
		// the first resume after onCreate.
		if (paused && !reloadPending && isNeedGesture2()) {
			reloadPending = true;
			scheduleGestureCheck();
		} else {
			reloadPending = false;
		}
		paused = false;
	}

	@Override protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override protected void onStop() {
		super.onStop();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	/**
	 * Only actiontype 2 is acted on. It fetches the assets when none are cached and otherwise
	 * renders the cached bean without a network call.
	 */
	@Override public void onActionTriggered(Bundle arguments) {
		if (arguments != null) {
			int type = arguments.getInt("actiontype");
			if (type == 2) {
				// check user's assets info
				if (assetsBean == null) {
					requestAssets();
				} else {
					showAssets(assetsBean);
				}
			}
		}
	}

	@Override public void onClick(View v) {
		if (isClickAllowed()) {
			switch (v.getId()) {
				case R.id.head_left_lay:
				case R.id.ifv_left:
					finish();
					break;
				case R.id.head_right_lay:
				case R.id.head_over_btn:
					setCrashHandler();
					break;
				// Tapping the empty-state layout retries the fetch. The requesting guard ignores
				// taps while a request is still running.
				case R.id.emp_lay:
					requestAssets();
				default:
			}
		}
	}

	@Override public void onDataRequestSucceed(InterfaceParser parser) {
		requesting = false;
		// Results from any other parser type are ignored apart from clearing requesting.
		if (parser instanceof ParserAccountsAssets) {
			assetsBean = ((ParserAccountsAssets) parser).accountsAssetsBean;
			showAssets(assetsBean);
		}
	}

	@Override public void onDataRequestError(RequestError error) {
		requesting = false;
		dataRequester.handleError(error);
		// Both branches pass net=true to showEmptyState. Error code 3 shows the no_network text,
		// and every other code passes null, which falls back to error_load_fail. The empty state
		// only appears when no bean is cached, so data already on screen stays visible after a
		// failed reload.
		if (error.code == 3) {
			//network error
			if (assetsBean == null) {
				showEmptyState(true, getString(R.string.no_network));
			}
		} else {
			if (assetsBean == null) {
				showEmptyState(true, null);
			}
		}
	}

	/**
	 * Does nothing until a bean is loaded and storage permission is held. A non-empty unusable URL
	 * opens WebViewAct with that URL and the unusable tips as title. Otherwise it opens
	 * UserAssetCertifyAct, naming FragmentCertifyApply in the "class" extra and attaching the
	 * still-empty bundle.
	 */
	private void setCrashHandler() {
		if (assetsBean != null && checkStoragePermission()) {
			boolean isFix = !StringUtil.isEmpty(assetsBean.getUnusableUrl());
			Intent intent = null;
			Bundle bundle = new Bundle();
			if (isFix) {
				intent = new Intent(this, WebViewAct.class);
				bundle.putString("title", assetsBean.getUnusableTips());
				bundle.putString("url", assetsBean.getUnusableUrl());
			} else {
				intent = new Intent(this, UserAssetCertifyAct.class);
				intent.putExtra("class", FragmentCertifyApply.class.getName());
			}
			if (intent != null) {
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	private void requestAssets() {
		if (!requesting) {
			requesting = true;
			ParserAccountsAssets parser = new ParserAccountsAssets(false, 0L, 0);
			// Each call builds a fresh DataRequest with this activity as listener. The field keeps
			// the latest one so onDataRequestError can hand it the error.
			dataRequester = new DataRequest(this, parser, this);
			dataRequester.execute();
		}
	}

	private void initViews() {
		mHeadLeftLay.setOnClickListener(this);
		ifv_left.setOnClickListener(this);
		mHeadOver.setOnClickListener(this);
		mRightLay.setOnClickListener(this);
		ifv_right.setVisibility(View.GONE);
		mHeadOver.setVisibility(View.VISIBLE);
		mRightLay.setVisibility(View.VISIBLE);
		mHeadContentTv.setText(getString(R.string.tx_asset_total));
		mHeadOver.setText(getString(R.string.tx_asset_certify));

		amountFragment = new FragmentPieChartAmount();
		incomeFragment = new FragmentPieChartIncome();
		amountFragment.setArguments(getIntent().getExtras());
		incomeFragment.setArguments(getIntent().getExtras());
		fragments.add(amountFragment);
		fragments.add(incomeFragment);
		chartAdapter = new ChartFragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(chartAdapter);
		// The page is set before the change listener is attached, so this initial selection does
		// not call showAssets.
		mViewPager.setCurrentItem(pageIndex);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(
					int position, float positionOffset, int positionOffsetPixels) {

			}

			// Every swipe re-renders with assetsBean. While it is still null, this shows the
			// no-data empty state.
			@Override public void onPageSelected(int position) {
				pageIndex = position;
				showAssets(assetsBean);
			}

			@Override public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * A null bean shows the no-data state. Otherwise the dot colours swap to mark the active page,
	 * the matching fragment receives the bean, and both text rows are filled. Page 0 shows total
	 * amounts and any other page shows profits. The rows read the assetsBean field, and every
	 * caller passes that same field, so the two agree.
	 */
	private void showAssets(AccountsAssetsBean assets) {
		if (assets == null) {
			showEmptyState(false, getString(R.string.tx_no_data));
		} else {
			empLayout.setVisibility(View.GONE);
			if (pageIndex == 0) {
				iconDotFirst.setTextColor(getResources().getColor(R.color.main_color));
				iconDotSecond.setTextColor(getResources().getColor(R.color.secondly_color));

				if (amountFragment == null) {
					amountFragment = new FragmentPieChartAmount();
					amountFragment.setArguments(getIntent().getExtras());
				}
				amountFragment.showAssets(assets);
				titleFirst.setText(getString(R.string.tx_gzb_total_des));
				contentFirst.setText(assetsBean.getCoffer().getTotal().getAmount().toPlainString());
				titleSecond.setText(getString(R.string.tx_lcb_total_des));
				contentSecond.setText(assetsBean.getFinancing().getTotal().getAmount().toPlainString());
			} else {
				iconDotFirst.setTextColor(getResources().getColor(R.color.secondly_color));
				iconDotSecond.setTextColor(getResources().getColor(R.color.main_color));

				if (incomeFragment == null) {
					incomeFragment = new FragmentPieChartIncome();
					incomeFragment.setArguments(getIntent().getExtras());
				}
				incomeFragment.setAssetData(assets);

				titleFirst.setText(getString(R.string.tx_gzb_income_des));
				contentFirst.setText(assetsBean.getCoffer().getProfit().getAmount().toPlainString());
				titleSecond.setText(getString(R.string.tx_lcb_income_des));
				contentSecond.setText(assetsBean.getFinancing().getProfit().getAmount().toPlainString());
			}
		}
	}

	/**
	 * net=true uses the no_net image and the tips, or error_load_fail when tips is empty.
	 * net=false uses the no_data image and only replaces the text when tips is non-empty,
	 * otherwise keeping whatever text was shown before.
	 */
	private void showEmptyState(boolean net, String tips) {
		empLayout.setVisibility(View.VISIBLE);
		if (net) {
			empImage.setBackgroundResource(R.mipmap.no_net);
			if (StringUtil.isEmpty(tips)) {
				empText.setText(R.string.error_load_fail);
			} else {
				empText.setText(tips);
			}
		} else {
			empImage.setBackgroundResource(R.mipmap.no_data);
			if (!StringUtil.isEmpty(tips)) {
				empText.setText(tips);
			}
		}
	}

	//检查权限的方法
	private boolean checkStoragePermission() {
		boolean isPermission = true;

		// State 1 opens a dialog pointing the user to the settings, and state 4 starts a runtime
		// request. Both return false so the caller stops. Any other state counts as permission
		// held.
		int checkState = PermissionUtil.checkPermission(UserAssetChartAct.this, 7);
		if (1 == checkState) {
			PermissionUtil.showPermissionDialog(UserAssetChartAct.this, getString(R.string.permission_setting_head)
					+ getString(R.string.permission_read_external_hint) + "权限", null);
			isPermission = false;
		} else if (4 == checkState) {
			PermissionUtil.requestPermission(UserAssetChartAct.this, 7, null
					, getString(R.string.permission_read_external_hint));
			isPermission = false;
		}
		return isPermission;
	}

	/**
	 * requestCode is not checked. Any result where every entry is granted re-runs setCrashHandler,
	 * which checks the permission again. An empty grantResults array also counts as all granted.
	 * For [GRANTED, DENIED], the loop stops at the second entry and the result goes to
	 * PermissionUtil.handleRequestResult instead.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
	                                                 @NonNull int[] grantResults) {

		boolean isAllGrant = true;
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				isAllGrant = false;
				break;
			}
		}
		if (isAllGrant) {
			//权限通过了
			setCrashHandler();
		} else {
			PermissionUtil.handleRequestResult(this, requestCode, permissions, grantResults, null);
		}
	}

}
