/*
 * Builds the home screen as a list whose content is a stack of header sections (an ad banner, then
 * shortcuts, financing, insurance and life sections) over an empty adapter. On the first build it
 * shows cached or bundled data at once and then requests ads. Each resume requests the home data,
 * with a dialog only while no home data has arrived. Responses go through onDataRequestSucceed and
 * onDataRequestError, and the ads and home data they bring are kept in fields and written to the
 * account's home cache in onStop. Scroll callbacks track the second header section's position to
 * fade and tint the title bar as it nears the top.
 */
package com.lordavik.salary.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.a.AssetCache;
import com.lordavik.salary.a.AccountManager;
import com.lordavik.salary.adapter.home.EmptyListAdapter;
import com.lordavik.salary.bean.ADBean;
import com.lordavik.salary.bean.HomeBean;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.abase.basefragment.BaseFragment;
import com.lordavik.salary.local.LocalDataLoader;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.home.ParserHomeAD;
import com.lordavik.salary.parser.home.ParserHomeALL;
import com.lordavik.salary.util.AppInitUtil;
import com.lordavik.salary.util.ColorUtils;
import com.lordavik.salary.util.DensityUtil;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.lifedetail.LifeDetailListView;

import java.util.List;

/**
 * HomeFragment
 */
public class FragmentMain extends BaseFragment implements DataRequestListener {

	private Activity hostActivity;
	private View rootView;
	private LifeDetailListView listView;

	private IconFontView leftIcon;
	private TextView titleView;
	private TextView headLine;
	private LinearLayout headLayout;

	private AdBannerHelper adBanner;
	private ShortcutsSection shortcutsSection;
	private FinancingSection financingSection;
	private InsuranceSection insuranceSection;
	private LifeSection lifeSection;

	/**
	 * initData overwrites this with 149 times the screen density, and onScroll later sets it to
	 * the first section's height in dp.
	 */
	private int headHeight = 149;
	/**
	 * initData sets this to 44 times the screen density, and onScroll compares the second
	 * section's top, in dp, against it.
	 */
	private int titleHeight = 44;
	/**
	 * Set by onScroll from the second section's position. While it is true, updateTitleAlpha
	 * paints the solid title background.
	 */
	private boolean titleShown = false;
	private List<ADBean> ads;
	private int top;
	/**
	 * Stops loadHome from sending overlapping home requests. Either callback clears it when any
	 * response arrives.
	 */
	private boolean requesting;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;
	/**
	 * Latest home data from the server, null until the first home response. It decides whether
	 * onResume shows a dialog and whether an error replaces the list.
	 */
	private HomeBean homeBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		requesting = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built once and reused, so the cached data and the first ad request happen only on the
		// first build.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_main, container,
					false);
			initViews();
			initData();
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		headLayout = (LinearLayout) rootView.findViewById(R.id.linear_head);
		headLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		listView = (LifeDetailListView) rootView.findViewById(R.id.hhlv_main);

		leftIcon = (IconFontView) rootView.findViewById(R.id.ifv_left);
		leftIcon.setVisibility(View.GONE);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.app_name));

		headLine = (TextView) rootView.findViewById(R.id.tv_head_line);
		headLine.setVisibility(View.GONE);
		headLayout.setBackgroundColor(getResources().getColor(
				R.color.transparent));

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.emp_lay);
		emptyLayout.setVisibility(View.GONE);
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying from the empty state refreshes the ads and reloads the home data behind
				// a dialog.
				requestAd();
				loadHome(true);
			}
		});
		emptyText = (TextView) rootView.findViewById(R.id.emp_text);
		emptyImage = (ImageView) rootView.findViewById(R.id.emp_img);

		listView.setSmoothListViewListener(new LifeDetailListView.PullRefreshListener() {
			@Override
			public void onTopReached() {
				// Reaching the top reloads ads and home data without a dialog. loadHome skips the
				// home request while one is still pending.
				requestAd();
				loadHome(false);
			}
		});
		listView.setOnScrollListener(new LifeDetailListView.HeaderScrollListener() {
			@Override
			public void onHeaderAttached(View headerView) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Stored so onScroll can skip its work while the list is idle.
				scrollIdle = (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// While the list is idle and the first section has scrolled above the top, the
				// title state is left as it is.
				if (scrollIdle && headTop < 0) {
					return;
				}
				// The children at index 1 and 2 are captured the first time enough children exist
				// and are measured again on every scroll, with pixels converted to dp.
				if (firstItemView == null
						&& listView.getChildCount() > 2) {
					firstItemView = listView.getChildAt(1);
				}
				if (firstItemView != null) {
					headTop = (int) DensityUtil.pxToDp(hostActivity,
							firstItemView.getTop());
					headHeight = (int) DensityUtil.pxToDp(hostActivity,
							firstItemView.getHeight());
				}

				if (secondItemView == null
						&& listView.getChildCount() > 3) {
					secondItemView = listView.getChildAt(2);
				}
				if (secondItemView != null) {
					sectionTop = (int) DensityUtil.pxToDp(activity,
							secondItemView.getTop());
				}

				// Example: with titleHeight at 44, a second section 50 dp from the top keeps
				// titleShown false, and at 30 dp it becomes true.
				if (sectionTop > titleHeight) {
					titleShown = false;
				} else {
					titleShown = true;
				}
				updateTitleAlpha();
			}
		});
	}

	private void initData() {
		adBanner = new AdBannerHelper(hostActivity);
		shortcutsSection = new ShortcutsSection(hostActivity);
		financingSection = new FinancingSection(hostActivity);
		insuranceSection = new InsuranceSection(hostActivity);
		lifeSection = new LifeSection(hostActivity);
		// The list starts without an adapter, and showHome sets an EmptyListAdapter once the
		// sections are attached.
		listView.setAdapter(null);

		// Both heights become pixels here. For example, a density of 2 gives 298 and 88.
		headHeight = (int) (149.0f * DensityUtil.getDensity(hostActivity));
		titleHeight = (int) (44.0f * DensityUtil.getDensity(hostActivity));

		// Fewer than four headers is treated as the content not having been shown yet. Cached home
		// data is shown with the cached ads, or with the bundled ads if none are cached. Without
		// cached home data, the bundled ads and home are shown under the no-network empty state.
		if (listView.getHeaderViewsCount() < 4) {
			// 先显示缓存数据
			HomeBean localHb = AccountManager.getInstance().getHomeCache().home;

			List<ADBean> localAd = AccountManager.getInstance().getHomeCache().ads;
			if (localHb != null) {
				if (localAd != null) {
					showAds(localAd);
				} else {
					showAds(LocalDataLoader.loadAds());
				}
				showHome(localHb);
			} else {
				showAds(LocalDataLoader.loadAds());
				showHome(LocalDataLoader.loadHome());
				emptyLayout.setVisibility(View.VISIBLE);
				emptyImage.setBackgroundResource(R.mipmap.no_net);
				emptyText.setText(R.string.tx_no_net_refresh);
			}
		}
		// The home data itself is requested in onResume, which runs after this.
		requestAd();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (adBanner != null) {
			adBanner.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A dialog is shown only while no home response has arrived yet.
		if (homeBean == null) {
			loadHome(true);
		} else {
			loadHome(false);
		}
		AppInitUtil.init(hostActivity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (shortcutsSection != null) {
			// Releases what the shortcuts section set up on the list.
			shortcutsSection.release(listView);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((ViewGroup) rootView.getParent()).removeView(rootView);
	}

	private void loadHome(boolean isNeedProgressDialog) {
		// A call while a home request is pending does nothing, even if it asks for a dialog.
		if (!requesting) {
			requesting = true;
			if (isNeedProgressDialog) {
				DialogHelper.showLoadingDialog(hostActivity, "loading", false);
			}
			ParserHomeALL parser = new ParserHomeALL();
			errorHandler = new RequestHelper(getActivity(), parser, this);
			errorHandler.request();
		}
	}

	private void requestAd() {
		ParserHomeAD parserAd = new ParserHomeAD();
		errorHandler = new RequestHelper(getActivity(), parserAd, this);
		errorHandler.request();
	}

	/**
	 * Returns true when the stored update time is at least two hours (7,200,000 ms) old, or when
	 * it is newer and the stored advstate is 1 or -1. Example: an update 30 minutes ago with
	 * advstate 0 gives false.
	 */
	private boolean isAdStale() {
		PrefsStore mPrefsUtils = new PrefsStore(getActivity());
		// 检查广告更新时间
		long mUpdateTimeL = mPrefsUtils.getLong("mUpdateTimeL");
		if (System.currentTimeMillis() - mUpdateTimeL < 2 * 60 * 60 * 1000) {
			int advstate = mPrefsUtils.getInt("advstate");
			if (advstate == 1 || advstate == -1) {
				return true;
			}
		} else {
			return true;
		}
		return false;
	}

	// ==========================================================================
	// 数据请求回调
	// ==========================================================================
	@Override
	public void onDataRequestSucceed(InterfaceParser parser) {
		super.onDataRequestSucceed(parser);
		DialogHelper.dismissLoadingDialog();
		requesting = false;
		// These resets run for any successful response, so an ad response also clears requesting
		// and hides the empty state.
		emptyLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		listView.finishRefresh();
		if (parser instanceof ParserHomeAD) {
			ParserHomeAD tempParser = (ParserHomeAD) parser;
			// Ads are kept and shown only when the response says it has some; otherwise the banner
			// keeps what it shows.
			if (tempParser != null && tempParser.bean != null
					&& tempParser.bean.isHas()) {
				ads = tempParser.bean.getAds();
				showAds(tempParser.bean.getAds());
			}
		} else if (parser instanceof ParserHomeALL) {
			ParserHomeALL tempParser = (ParserHomeALL) parser;
			if (tempParser != null && tempParser.bean != null) {
				// Stored for onResume, onDataRequestError and the cache write in onStop.
				homeBean = tempParser.bean;
				showHome(tempParser.bean);
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		// cancel is called on the helper of the most recent request, whichever kind it was.
		errorHandler.cancel(error);
		DialogHelper.dismissLoadingDialog();
		requesting = false;

		// Once home data has been received, a failure keeps the list and only ends the refresh.
		if (homeBean == null) {
			showErrorState(error, null);
		} else {
			listView.setVisibility(View.VISIBLE);
			listView.finishRefresh();
		}
	}

	// ==========================================================================
	// 广告视图
	// ==========================================================================
	private void showAds(List<ADBean> ads) {
		// Fewer than two headers is treated as the banner not being in the list yet; otherwise the
		// banner is updated in place.
		if (listView.getHeaderViewsCount() < 2) {
			adBanner.showWithHeader(ads, listView, "");
		} else {
			adBanner.update(ads);
		}
	}

	// ==========================================================================
	// 快捷入口
	// ==========================================================================
	private void showHome(HomeBean home) {
		// On the first call the four sections are attached to the list in this order and then the
		// adapter is set. Once three or more headers are present, each section only gets new data
		// and titles.
		if (listView.getHeaderViewsCount() < 3) {
			shortcutsSection.attach(home.getShortcuts(), listView, "");
			financingSection.attach(home.getFinancing(), listView,
					home.getFinancingTitle());
			insuranceSection.attach(home.getInsurance(), listView,
					home.getInsuranceTitle());
			lifeSection.attach(home.getLife(), listView, home.getLifeTitle());

			EmptyListAdapter adapter = new EmptyListAdapter(hostActivity);
			listView.setAdapter(adapter);
		} else {
			shortcutsSection.update(home.getShortcuts());
			financingSection.update(home.getFinancing(),
					home.getFinancingTitle());
			insuranceSection.update(home.getInsurance(),
					home.getInsuranceTitle());
			lifeSection.update(home.getLife(), home.getLifeTitle());
		}
	}

	// ==========================================================================
	// 渐变效果
	// ==========================================================================
	private int headTop;
	private int sectionTop;
	private View firstItemView;
	private View secondItemView;
	private boolean scrollIdle = true;

	private void updateTitleAlpha() {
		// While the section is below the top (sectionTop > 0), only the opacity changes: it is 1 -
		// sectionTop / 60, floored at 0. For example, 30 gives 0.5, and 60 or more gives 0.
		if (sectionTop > 0) {
			float alpha = 1 - sectionTop * 1.0f / 60;
			if (alpha < 0) {
				alpha = 0;
			}
			headLayout.setAlpha(alpha);
		} else {
			// For sectionTop of 0 or less, the divisor sectionTop - titleHeight is negative while
			// titleHeight is positive, so the result clamps to 0. For example, -20 with
			// titleHeight 44 gives 20 / -64, which is set to 0.
			float alpha = Math.abs(sectionTop) * 1.0f / (sectionTop - titleHeight);
			if (alpha < 0) {
				alpha = 0;
			}
			if (alpha > 1) {
				alpha = 1;
			}
			headLayout.setAlpha(1);
			// onScroll sets titleShown true whenever sectionTop is at most titleHeight, so when
			// reached from a scroll this branch paints the solid background and shows the divider
			// line.
			if (alpha >= 1 || titleShown) {
				titleShown = true;
				headLayout.setBackgroundColor(hostActivity.getResources().getColor(R.color.tx_f8));
				headLine.setVisibility(View.VISIBLE);
			} else {
				headLayout.setBackgroundColor(ColorUtils.blendColor(hostActivity, alpha, R.color.tx_f8, R.color.tx_66));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (adBanner != null) {
			adBanner.stop();
		}
		// Only non-null fields overwrite the cache, so data not received in this session keeps its
		// cached value. The cache is saved on every stop.
		AssetCache cache = AccountManager.getInstance().getHomeCache();
		if (cache != null) {
			if (ads != null) {
				cache.ads = ads;
			}
			if (homeBean != null) {
				cache.home = homeBean;
			}
			AccountManager.getInstance().saveHomeCache(cache);
		}
	}

	/**
	 * 显示错误提示
	 * 
	 * @param error
	 */
	public void showErrorState(RequestError error, String message) {
		DialogHelper.dismissLoadingDialog();
		listView.finishRefresh();
		if (error != null) {
			int result = error.errorState;
			switch (result) {
			// States 0 and 7 leave the screen as it is. Any other state hides the list and shows
			// the no-network view.
			case 0:
			case 7:
				break;
			default:
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyImage.setBackgroundResource(R.mipmap.no_net);
				emptyText.setText(R.string.tx_no_net_refresh);
				break;
			}
		} else {
			// With no error, the given message is shown with the no-network image.
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(R.mipmap.no_net);
			emptyText.setText(message);
		}
	}
}
