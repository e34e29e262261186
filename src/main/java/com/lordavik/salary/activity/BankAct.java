/*
 * Shows the first of the user's bank cards with its picture, bank name and number, plus optional
 * limit and change sections whose links open WebViewAct. The data comes from an
 * AccountsBankCardsBean passed in the intent. When that is null, it comes instead from a
 * DataRequest using ParserBankCardsInfo, whose success and error callbacks return here. bindData
 * draws the card panel when data is present. Otherwise showEmptyState shows an empty panel whose
 * image and text depend on whether a load failed, and tapping that panel retries the fetch.
 * onCreate must look up the views before onResume attaches listeners and binds.
 */
package com.lordavik.salary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.AccountsBankCardsBean;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserBankCardsInfo;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.IconFontView;

public class BankAct extends BaseFragmentAct implements View.OnClickListener, DataRequestListener {
	/**
	 * Boxed so that null marks the first onResume. It stays null until onPause sets it, so only a
	 * resume that follows a pause reaches the isNeedGesture2 check.
	 */
	private Boolean paused;
	/**
	 * True from the start of loadBankCards until a ParserBankCardsInfo success or any error
	 * callback; while it is set, taps and rebinds cannot start a second request.
	 */
	private boolean requesting;

	private AccountsBankCardsBean bankCardsBean;
	private DataRequest requester;

	private LinearLayout headLeftLay;
	private IconFontView ifvLeft;
	private IconFontView ifvRight;
	private TextView headContentTv;
	private LinearLayout bankLay;
	private TextView limitTitleTv;
	private TextView limitContentTv;
	private TextView limitUrlTv;
	private TextView changeTitleTv;
	private TextView changeContentTv;
	private TextView changeUrlTv;
	private ImageView bankBackgroundImg;
	private TextView bankNameTv;
	private TextView bankNumberTv;

	private View emptyLay;
	private TextView emptyText;
	private ImageView emptyImg;

	/**
	 * Set to true only when a resume after a pause passes isNeedGesture2 and scheduleGestureCheck
	 * is called. A resume while it is already true skips the check and resets it to false.
	 */
	public boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank);
		emptyLay = findViewById(R.id.empty_lay);
		emptyText = (TextView) emptyLay.findViewById(R.id.list_empty_text);
		emptyImg = (ImageView) emptyLay.findViewById(R.id.empty_img);
		// Null when the extras hold no such entry; onResume then fetches the cards instead of
		// binding them.
		bankCardsBean = (AccountsBankCardsBean) getIntent().getExtras().getSerializable("accountsBankCardsBean");
		// Must run before onResume, which sets listeners on the views this method looks up; it
		// also opens the screen in the loading state.
		setCrashHandler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		headLeftLay.setOnClickListener(this);
		limitUrlTv.setOnClickListener(this);
		changeUrlTv.setOnClickListener(this);
		emptyLay.setOnClickListener(this);

		if (paused != null && paused && !loading) {
			if (isNeedGesture2()) {
				loading = true;
				scheduleGestureCheck();
			} else {
				loading = false;
			}
		} else {
			loading = false;
		}

		paused = false;

		// Runs on every resume: a screen holding a bean rebinds it each time, and one without a
		// bean asks for the cards again, with repeats dropped while a request is pending.
		if (bankCardsBean == null) {
			loadBankCards();
		} else {
			bindData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Clears the inherited created flag on the first window focus after creation.
		if (created && hasFocus) {
			created = false;
		}
	}

	@Override
	public void onClick(View v) {
		// The inherited isClickAllowed check can drop a tap before any case runs.
		if (!isClickAllowed())
			return;
		switch (v.getId()) {
			case R.id.head_left_lay:
				finish();
				break;
			case R.id.limit_url_tv: {
				// Does nothing while the bean or its limit section is absent, so the link is inert
				// until data arrives.
				if (bankCardsBean != null) {
					if (bankCardsBean.getLimit() != null) {
						openWebView(bankCardsBean.getLimit().getUrl(), bankCardsBean.getLimit().getUrlTitle());
					}
				}
				break;
			}

			case R.id.change_url_tv: {
				if (bankCardsBean != null) {
					if (bankCardsBean.getChange() != null) {
						openWebView(bankCardsBean.getChange().getUrl(), bankCardsBean.getChange().getUrlTitle());
					}
				}
				break;
			}

			// Tapping emptyLay reaches this case through its empty_lay id; loadBankCards
			// ignores the tap while a request is pending.
			case R.id.empty_lay: {
				loadBankCards();
				break;
			}

			default:
				break;
		}
	}

	private void setCrashHandler() {
		// Finds every view except the empty-state ones. onCreate looks those up first because this
		// method already calls showEmptyState on them.
		headLeftLay = (LinearLayout) findViewById(R.id.head_left_lay);
		ifvLeft = (IconFontView) findViewById(R.id.ifv_left);
		ifvRight = (IconFontView) findViewById(R.id.ifv_right);
		headContentTv = (TextView) findViewById(R.id.head_content_tv);
		bankLay = (LinearLayout) findViewById(R.id.bank_lay);
		limitTitleTv = (TextView) findViewById(R.id.limit_title_tv);
		limitContentTv = (TextView) findViewById(R.id.limit_content_tv);
		limitUrlTv = (TextView) findViewById(R.id.limit_url_tv);
		changeTitleTv = (TextView) findViewById(R.id.change_title_tv);
		changeContentTv = (TextView) findViewById(R.id.change_content_tv);
		changeUrlTv = (TextView) findViewById(R.id.change_url_tv);
		bankBackgroundImg = (ImageView) findViewById(R.id.bank_background_img);
		bankNameTv = (TextView) findViewById(R.id.bank_name_tv);
		bankNumberTv = (TextView) findViewById(R.id.bank_number_tv);
		headContentTv.setText(getResources().getString(R.string.tx_gzb_bankcard));
		emptyLay.setVisibility(View.VISIBLE);
		bankLay.setVisibility(View.GONE);
		showEmptyState(false, getString(R.string.tx_data_loading));
	}

	/**
	 * 获取银行卡的信息
	 */
	private void loadBankCards() {
		if (!requesting) {
			requesting = true;
			ParserBankCardsInfo bankCards = new ParserBankCardsInfo();
			requester = new DataRequest(this, bankCards, this);
			requester.start();
		}
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		// Only a ParserBankCardsInfo result resets requesting. A null bean from the parser shows
		// the error panel with the default load-failure text.
		if (parser instanceof ParserBankCardsInfo) {
			requesting = false;
			bankCardsBean = ((ParserBankCardsInfo) parser).accountsBankCardsBean;
			if (bankCardsBean == null) {
				showEmptyState(true, null);
			} else {
				bindData();
			}
		}

	}

	@Override
	public void onDataRequestError(RequestError error) {
		requesting = false;
		requester.handleError(error);
		// Error code 3 shows the no_network string; any other code falls back to the default
		// failure text in showEmptyState.
		if (error.code == 3) {
			showEmptyState(true, getString(R.string.no_network));
		} else {
			showEmptyState(true, null);
		}
	}

	private void bindData() {

		// Chooses among three states. No bean starts a fetch and shows the loading text. An empty
		// card list shows the no-data panel with its default text. Otherwise the card panel
		// replaces the empty panel.
		if (bankCardsBean == null) {
			loadBankCards();
			showEmptyState(false, getString(R.string.tx_data_loading));
		} else if (bankCardsBean.getBankCards().isEmpty()) {
			showEmptyState(false, null);
		} else {
			emptyLay.setVisibility(View.GONE);
			bankLay.setVisibility(View.VISIBLE);
			// Only the first card is shown.
			Glide.with(BankAct.this).load(bankCardsBean.getBankCards().get(0).colorfulIcon).into(bankBackgroundImg);
			bankNameTv.setText(bankCardsBean.getBankCards().get(0).bankName);
			bankNumberTv.setText(bankCardsBean.getBankCards().get(0).number);

			// Each section is filled only when present; a missing one keeps whatever text the
			// layout holds.
			if (bankCardsBean.getLimit() != null) {
				limitTitleTv.setText(bankCardsBean.getLimit().getTitle());
				limitContentTv.setText(bankCardsBean.getLimit().getContent());
				limitUrlTv.setText(bankCardsBean.getLimit().getUrlTitle());
			}

			if (bankCardsBean.getChange() != null) {
				changeTitleTv.setText(bankCardsBean.getChange().getTitle());
				changeContentTv.setText(bankCardsBean.getChange().getContent());
				changeUrlTv.setText(bankCardsBean.getChange().getUrlTitle());
			}
		}
	}

	private void openWebView(String url, String title) {
		// Passes title, url and a false tomylcb flag to WebViewAct as extras.
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("url", url);
		bundle.putBoolean("tomylcb", false);
		Intent intent = new Intent(BankAct.this, WebViewAct.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 根据网络加载失败的状态更新界面状态
	 */
	public void showEmptyState(boolean error, String msg) {
		// Always hides the card panel. An error picks the no_net image with error_load_fail as the
		// default text; otherwise it is the no_data image with my_bank_no_info. For example,
		// setCrashHandler's call with false and the loading text shows the no-data image with that
		// text.
		emptyLay.setVisibility(View.VISIBLE);
		bankLay.setVisibility(View.GONE);
		if (error) {
			emptyImg.setBackgroundResource(R.mipmap.no_net);
			if (StringUtil.isEmpty(msg)) {
				emptyText.setText(R.string.error_load_fail);
			} else {
				emptyText.setText(msg);
			}
		} else {
			emptyImg.setBackgroundResource(R.mipmap.no_data);
			if (StringUtil.isEmpty(msg)) {
				emptyText.setText(R.string.my_bank_no_info);
			} else {
				emptyText.setText(msg);
			}
		}
	}
}
