/*
 * Shows the step-by-step detail of one transaction result as up to four stacked rows, each with a
 * title, body text, a status icon and connecting lines. onCreateView inflates the layout, binds
 * the views and sets up the header. onStart then reads a CofferDetailBean from the fragment
 * arguments under the key "bean" and fills the rows according to the bean's success flag and its
 * number of items. Each item's present flag decides the title colour and, through setStatusIcon,
 * the icon colour, while the item's icon key picks the glyph. A tap on the header's back area
 * finishes the host activity.
 */
package com.lordavik.salary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.parser.CofferDetailBean;
import com.lordavik.salary.view.IconFontView;

import java.util.List;

public class FragmentTransactionDetail extends BaseFragment {
	/**
	 * Read again from the arguments on every onStart, so each return to the fragment repaints the
	 * rows from the same bean.
	 */
	private CofferDetailBean detailBean;
	
	@Bind(R.id.head_left_lay)
	LinearLayout mHeadLeftLay;
	@Bind(R.id.ifv_left)
	IconFontView ifv_left;
	@Bind(R.id.ifv_right)
	IconFontView ifv_right;
	@Bind(R.id.head_content_tv)
	TextView mHeadContentTv;
	@Bind(R.id.head_over_btn)
	TextView mHeadOver;
	@Bind(R.id.head_right_lay)
	LinearLayout mRightLay;
	
	@Bind(R.id.ifv_fail_circle)
	IconFontView ifv_failcircle;
	@Bind(R.id.ifv_first)
	IconFontView ifv_first;
	@Bind(R.id.ifv_second)
	IconFontView ifv_second;
	@Bind(R.id.ifv_third)
	IconFontView ifv_third;
	@Bind(R.id.ifv_forth)
	IconFontView ifv_forth;
	
	@Bind(R.id.detail_lay2)
	View mDetailView2;
	@Bind(R.id.detail_lay3)
	View mDetailView3;
	@Bind(R.id.detail_lay4)
	View mDetailView4;
	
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
	
	@Bind(R.id.first_line)
	View mFirstLine;
	@Bind(R.id.first_orange_line)
	View mFirstOrangeLine;
	@Bind(R.id.second_line)
	View mSecondLine;
	@Bind(R.id.second_orange_line)
	View mSecondOrangeLine;
	@Bind(R.id.third_line)
	View mThirdLine;
	@Bind(R.id.third_orange_line)
	View mThirdOrangeLine;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_transaction_single_detail, container, false);
		// The binding has to happen before the visibility calls below, since every view field is
		// null until it runs.
		ButterKnife.bind(this, view);
		// Only the back icon stays in the header. INVISIBLE keeps the hidden views' space in the
		// layout, while GONE removes it.
		mHeadOver.setVisibility(View.INVISIBLE);
		ifv_left.setVisibility(View.VISIBLE);
		mRightLay.setVisibility(View.INVISIBLE);
		ifv_right.setVisibility(View.GONE);
		mHeadContentTv.setText(getResources().getString(R.string.result_detail_title));
		return view;
	}
	
	@Override
	protected void initView(View view) {
		// The fragment itself is the listener for both back views; onViewClick handles both ids
		// the same way.
		ifv_left.setOnClickListener(this);
		mHeadLeftLay.setOnClickListener(this);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    
	    // The cast throws if something other than a CofferDetailBean was stored under "bean". A
	    // missing entry gives null, which skips the whole fill and leaves the layout as inflated.
	    detailBean = (CofferDetailBean) getArguments().getSerializable("bean");
        if (detailBean != null && detailBean.getItems() != null) {
        	List<CofferDetailBean.Items> items = detailBean.getItems();
        	// Only an empty list can stop here once the outer test has passed; items.get(0) below
        	// needs at least one item.
        	if (items == null || items.isEmpty()) {
				return;
			}
			// Rows are filled from the list by size: item 0 goes to the trade row, the last item
			// to the show row, and any items in between to the calculate row and then the lay3
			// row. The fourth icon marks the last step and the fail circle is hidden.
			if (detailBean.isSucceeded()) {// 成功
				ifv_failcircle.setVisibility(View.GONE);
				ifv_forth.setVisibility(View.VISIBLE);
				
				// The first connecting line starts grey and turns main_color further down whenever
				// a later item is present.
				mFirstLine.setBackgroundResource(R.color.tx_9b);
				mTradeDayTv.setText(items.get(0).getTitle());
				mTradeInfoTv.setText(items.get(0).getBody());
				setStatusIcon(ifv_first,items.get(0).isPresent(),items.get(0).getIcon());
				if (items.get(0).isPresent()) {
					mTradeDayTv.setTextColor(getResources().getColor(R.color.main_color));
				} else {
					mTradeDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
				}
				
				// A single item hides every line and the three lower rows, leaving only the trade
				// row.
				if (items.size() == 1) {
					mFirstLine.setVisibility(View.GONE);
					mFirstOrangeLine.setVisibility(View.GONE);
					mDetailView2.setVisibility(View.GONE);
					mDetailView3.setVisibility(View.GONE);
					mDetailView4.setVisibility(View.GONE);
				} else if (items.size() == 2){
					mShowDayTv.setText(items.get(1).getTitle());
					mShowInfoTv.setText(items.get(1).getBody());
					setStatusIcon(ifv_forth,items.get(1).isPresent(),items.get(1).getIcon());
					if (items.get(1).isPresent()) {
						mShowDayTv.setTextColor(getResources().getColor(R.color.main_color));
						mFirstLine.setBackgroundResource(R.color.main_color);//当前底色
					} else {
						mShowDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
					}
					mFirstLine.setVisibility(View.VISIBLE);
					mFirstOrangeLine.setVisibility(View.VISIBLE);
					mDetailView4.setVisibility(View.VISIBLE);
					mDetailView2.setVisibility(View.GONE);
					mDetailView3.setVisibility(View.GONE);
				}
				
				//第二组
				if (items.size() == 3) {
					mCalculateDayTv.setText(items.get(1).getTitle());
					mCalculateInfoTv.setText(items.get(1).getBody());
					mSecondOrangeLine.setVisibility(View.GONE);
					if (items.get(1).isPresent()) {
						mCalculateDayTv.setTextColor(getResources().getColor(R.color.main_color));
						mFirstLine.setBackgroundResource(R.color.main_color);
						mSecondOrangeLine.setVisibility(View.VISIBLE);
					} else {
						mCalculateDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
					}
					
					mShowDayTv.setText(items.get(2).getTitle());
					mShowInfoTv.setText(items.get(2).getBody());
					if (items.get(2).isPresent()) {
						mShowDayTv.setTextColor(getResources().getColor(R.color.main_color));
						mFirstLine.setBackgroundResource(R.color.main_color);
						mSecondLine.setBackgroundResource(R.color.main_color);
						mSecondOrangeLine.setVisibility(View.VISIBLE);
					} else {
						mShowDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
					}
					setStatusIcon(ifv_forth,items.get(2).isPresent(),items.get(2).getIcon());
					setStatusIcon(ifv_second,items.get(1).isPresent(),items.get(1).getIcon());
					mFirstLine.setVisibility(View.VISIBLE);
					mDetailView2.setVisibility(View.VISIBLE);
					mDetailView4.setVisibility(View.VISIBLE);
					mDetailView3.setVisibility(View.GONE);
				} else if (items.size() == 4) {
					mCalculateDayTv.setText(items.get(1).getTitle());
					mCalculateInfoTv.setText(items.get(1).getBody());
					mSecondOrangeLine.setVisibility(View.GONE);
					if (items.get(1).isPresent()) {
						mCalculateDayTv.setTextColor(getResources().getColor(R.color.main_color));
						mFirstLine.setBackgroundResource(R.color.main_color);
						mSecondOrangeLine.setVisibility(View.VISIBLE);
					} else {
						mCalculateDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
					}
					//第三组
					mLay3DayTv.setText(items.get(2).getTitle());
					mLay3ContentTv.setText(items.get(2).getBody());
					if (items.get(2).isPresent()) {
						mLay3DayTv.setTextColor(getResources().getColor(R.color.main_color));
						mFirstLine.setBackgroundResource(R.color.main_color);
						mSecondLine.setBackgroundResource(R.color.main_color);
					}  else {
						mLay3DayTv.setTextColor(getResources().getColor(R.color.tx_4a));
					}
					
					mShowDayTv.setText(items.get(3).getTitle());
					mShowInfoTv.setText(items.get(3).getBody());
					if (items.get(3).isPresent()) {
						mShowDayTv.setTextColor(getResources().getColor(R.color.main_color));
					} else {
						mShowDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
					}
					
					// Icons follow position, with ifv_second, ifv_third and ifv_forth taking items
					// 1, 2 and 3.
					setStatusIcon(ifv_forth,items.get(3).isPresent(),items.get(3).getIcon());
					setStatusIcon(ifv_third,items.get(2).isPresent(),items.get(2).getIcon());
					setStatusIcon(ifv_second,items.get(1).isPresent(),items.get(1).getIcon());
					
					mDetailView2.setVisibility(View.VISIBLE);
					mDetailView3.setVisibility(View.VISIBLE);
					mFirstLine.setVisibility(View.VISIBLE);
					mDetailView4.setVisibility(View.VISIBLE);
				}
				
			} else {
				// 失败
				mTradeDayTv.setText(items.get(0).getTitle());
				mTradeInfoTv.setText(items.get(0).getBody());
				mTradeDayTv.setTextColor(getResources().getColor(R.color.tx_red));
				setStatusIcon(ifv_first,items.get(0).isPresent(),items.get(0).getIcon());
				mDetailView2.setVisibility(View.GONE);
				mDetailView3.setVisibility(View.GONE);
				mDetailView4.setVisibility(View.GONE);
				if (items.size() == 1) {
					mFirstLine.setVisibility(View.GONE);
					mFirstOrangeLine.setVisibility(View.GONE);
					mDetailView2.setVisibility(View.GONE);
					mDetailView3.setVisibility(View.GONE);
					mDetailView4.setVisibility(View.GONE);
				} else if (items.size() == 2) {
					// Two items swap the last-step icon for the fail circle and turn the first
					// line red. They then show only the show row below the trade row, holding item
					// 1 in tx_4a. On failure, any size above two fills only the trade row.
					ifv_failcircle.setVisibility(View.VISIBLE);
					ifv_forth.setVisibility(View.GONE);
					//交易有异常
					mFirstLine.setBackgroundResource(R.color.tx_red);
					mTradeDayTv.setText(items.get(0).getTitle());
					mTradeInfoTv.setText(items.get(0).getBody());
					setStatusIcon(ifv_forth, items.get(0).isPresent(), items.get(0).getIcon());
					mTradeDayTv.setTextColor(getResources().getColor(R.color.tx_red));
					
					mShowDayTv.setText(items.get(1).getTitle());
					mShowInfoTv.setText(items.get(1).getBody());
					setStatusIcon(ifv_failcircle, items.get(1).isPresent(), items.get(1).getIcon());
					mShowDayTv.setTextColor(getResources().getColor(R.color.tx_4a));
					
					mFirstLine.setVisibility(View.VISIBLE);
					mDetailView4.setVisibility(View.VISIBLE);
					mDetailView2.setVisibility(View.GONE);
					mDetailView3.setVisibility(View.GONE);
				}
			}
        }
	}

	@Override
	protected void onViewClick(View view) {
		// The header layout and the back icon inside it both close the hosting activity; other ids
		// do nothing.
		switch (view.getId()) {
		case R.id.head_left_lay://标题栏返回
		case R.id.ifv_left:
			getActivity().finish();
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * 设定状态ICON
	 */
	private void setStatusIcon(IconFontView itemView, boolean isPresent, String key) {
		// The key chooses the glyph, and the key together with isPresent chooses the colour. A
		// null view or key, or any key not listed, leaves the view as it was. Colours are read
		// through the activity field, so that field must be non-null when this runs.
		if (itemView == null || key == null) {
			return;
		}
		// Only calc and money depend on the flag: main_color when present, tx_9b when not. success
		// is main_color in both branches, and failure and reason are tx_red in both.
		if (isPresent) {
			if (key.equals("success")) {
				itemView.setText(R.string.iconfont_login_complete);
				itemView.setTextColor(activity.getResources().getColor(R.color.main_color));
			} else if (key.equals("failure")) {
				itemView.setText(R.string.iconfont_delete);
				itemView.setTextColor(activity.getResources().getColor(R.color.tx_red));
			} else if (key.equals("calc")) {
				itemView.setText(R.string.iconfont_result_info);
				itemView.setTextColor(activity.getResources().getColor(R.color.main_color));
			} else if (key.equals("money")) {
				itemView.setText(R.string.iconfont_money_life);
				itemView.setTextColor(activity.getResources().getColor(R.color.main_color));
			} else if (key.equals("reason")) {
				itemView.setText(R.string.iconfont_loop);
				itemView.setTextColor(activity.getResources().getColor(R.color.tx_red));
			}
		} else {
			if (key.equals("success")) {
				itemView.setText(R.string.iconfont_login_complete);
				itemView.setTextColor(activity.getResources().getColor(R.color.main_color));
			} else if (key.equals("failure")) {
				itemView.setText(R.string.iconfont_delete);
				itemView.setTextColor(activity.getResources().getColor(R.color.tx_red));
			} else if (key.equals("calc")) {
				itemView.setText(R.string.iconfont_result_info);
				itemView.setTextColor(activity.getResources().getColor(R.color.tx_9b));
			} else if (key.equals("money")) {
				itemView.setText(R.string.iconfont_money_life);
				itemView.setTextColor(activity.getResources().getColor(R.color.tx_9b));
			} else if (key.equals("reason")) {
				itemView.setText(R.string.iconfont_loop);
				itemView.setTextColor(activity.getResources().getColor(R.color.tx_red));
			}
		}
	}
}
