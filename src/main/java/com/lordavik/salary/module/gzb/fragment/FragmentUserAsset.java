/*
 * Shows a list of asset balances, each row a title and an amount, with an optional tip shown in a
 * dialog when the row is tapped. initView reads an assets bean and a real-redeem flag from the
 * fragment arguments and calls refreshList, which rebuilds the rows and attaches a new adapter. If
 * no bean was passed, buildItems starts a network request and leaves the list empty. When the
 * request succeeds, onDataRequestSucceed stores the parsed bean and calls refreshList again. The
 * flag picks which usable balances are listed, while locked and unconfirmed balances are listed in
 * either case.
 */
package com.lordavik.salary.module.gzb.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentUserAsset extends BaseTitleAppFragment {
	/**
	 * Filled in by FragmentUserAsset_ViewBinding.
	 */
	@BindView(R.id.user_assert_list)
	ListView mAssertList;
	
	/**
	 * Replaced on every buildItems call; the adapter reads this field directly rather than keeping
	 * its own copy.
	 */
	private List<ListItem> items;
	/**
	 * Comes from the arguments, or from a request result when the arguments carried none.
	 */
	private AccountsAssetsBean assetsBean;
	/**
	 * Assigned in the AssetsAdapter constructor and used by getView to inflate rows.
	 */
	private LayoutInflater inflater;
	private AssetsAdapter adapter;
	/**
	 * When true, the real-time and normal usable entries are listed instead of the single usable
	 * entry.
	 */
	private boolean realRedeem;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_assert;
	}

	@Override
	protected boolean isShowTitle() {
		return true;
	}

	@Override
	protected void initView(View contentView) {
		assetsBean = (AccountsAssetsBean) getArguments().getSerializable("AccountsAssetsBean");
		realRedeem = (Boolean) getArguments().getSerializable("isRealRedeem") ;
		
		refreshList();
	}

	@Override
	protected void setToolbar(ToolbarHelper toolbar) {
		//标题
		super.setToolbar(toolbar);
		toolbar.setTitle(getResources().getString(R.string.user_assert_title))
			.setBackClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goBack();
				}
			});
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
	 * One list row; color is a resolved color int applied to the amount text.
	 */
	class ListItem {
		String amount ;
		String title ;
		String tip;
		int color;
		/**
		 * Returns the amount
		 * @return the amount text
		 */
		public String getAmount() {
			return amount;
		}
		/**
		 * Sets the amount
		 * @param amount the amount text
		 */
		public void setAmount(String amount) {
			this.amount = amount;
		}
		/**
		 * Returns the title
		 * @return the title text
		 */
		public String getTitle() {
			return title;
		}
		/**
		 * Sets the title
		 * @param title the title text
		 */
		public void setTitle(String title) {
			this.title = title;
		}
		/**
		 * Returns the tip
		 * @return the tip text
		 */
		public String getTip() {
			return tip;
		}
		/**
		 * Sets the tip
		 * @param tip the tip text
		 */
		public void setTip(String tip) {
			this.tip = tip;
		}
		/**
		 * Returns the amount text color
		 * @return the color
		 */
		public int getColor() {
			return color;
		}
		/**
		 * Sets the amount text color
		 * @param color the color
		 */
		public void setColor(int color) {
			this.color = color;
		}
	}
	
	/**
	 * Stored as the row view's tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder{
		TextView titleView;
		TextView amountView;
	}
	
	class AssetsAdapter extends BaseAdapter{
		private ViewHolder holder;

		AssetsAdapter(){
			// getActivity() is null once the fragment is detached, so the adapter must be built
			// while it is attached.
			inflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A null convertView means no row is being recycled, so a new one is inflated and its
			// holder attached.
			if(convertView == null ){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.view_user_assert_list_item, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.title_tv);
				holder.amountView = (TextView)convertView.findViewById(R.id.amount_tv);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Final so the click listener below can capture the row's item.
			final ListItem item = items.get(position);
			holder.titleView.setText(item.getTitle());
			holder.amountView.setText(item.getAmount());
			holder.amountView.setTextColor(item.getColor());
			// The listener is reset on every bind, so a recycled row opens the tip of its current
			// item.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A row with an empty tip does nothing when tapped.
					if (StringUtils.isEmpty(item.getTip())) {
						return;
					}
					// The dialog is kept in the inherited progressDialog field; its OK button
					// closes it through dismissAllDialogs.
					progressDialog = DialogHelper.showIconDialog(activity, R.mipmap.dialog_icon_hint, item.getTip(), getString(R.string.button_ok), new View.OnClickListener() {
	    				// 确定按钮点击事件
	    				@Override
	    				public void onClick(View v) {
	    					dismissAllDialogs() ;
	    				}
	    			}) ;

				}
			});
			return convertView;
		}

	}
	
	private void buildItems(){
		// Assigned before any early return, so the adapter always gets a non-null list, even if it
		// is empty.
		items = new ArrayList<ListItem>();
		ListItem item = new ListItem();
		if (assetsBean == null) {
			// With no bean the list stays empty; onDataRequestSucceed rebuilds it once data
			// arrives.
			requestAssets() ;
			return ;
		}

		AccountsAssetsBean.CofferAssets coffer = assetsBean.getCoffer();
		if(coffer == null) {
			return;
		}

		// 赎回页面要加载实时的
		if (realRedeem) {
			// Real-time usable, then normal usable, each added only if present, so this branch
			// adds zero to two rows.
			if (coffer.getRealTimeUsable() != null){
				item = new ListItem();
				item.setTitle(coffer.getRealTimeUsable().getTitle());
				// toPlainString writes the amount without exponent notation.
				item.setAmount(coffer.getRealTimeUsable().getAmount().toPlainString());
				item.setTip(coffer.getRealTimeUsable().getTip());
				item.setColor(getResources().getColor(R.color.tx_fb7100));
				items.add(item);
			}
			if (coffer.getNormalUsable() != null){
				item = new ListItem();
				item.setTitle(coffer.getNormalUsable().getTitle());
				item.setAmount(coffer.getNormalUsable().getAmount().toPlainString());
				item.setTip(coffer.getNormalUsable().getTip());
				item.setColor(getResources().getColor(R.color.tx_fb7100));
				items.add(item);
			}
		} else {
			// Outside redeem mode, at most one usable row is listed.
			if (coffer.getUsable() != null){
				item = new ListItem();
				item.setTitle(coffer.getUsable().getTitle());
				item.setAmount(coffer.getUsable().getAmount().toPlainString());
				item.setTip(coffer.getUsable().getTip());
				item.setColor(getResources().getColor(R.color.tx_fb7100));
				items.add(item);
			}
		}

		// Rows keep this order: usable, then locked, then unconfirmed. For example, with redeem
		// on, both usable entries, two locked and one unconfirmed give five rows.
		if (coffer.getLocked() != null) {
			for (int i = 0; i < coffer.getLocked().size(); i++) {
				item = new ListItem();
				item.setTitle(coffer.getLocked().get(i).getTitle());
				item.setAmount(coffer.getLocked().get(i).getAmount().toPlainString());
				item.setTip(coffer.getLocked().get(i).getTip());
				// Locked and unconfirmed amounts use tx_cd, which sets them apart from the
				// tx_fb7100 usable amounts.
				item.setColor(getResources().getColor(R.color.tx_cd));
				items.add(item);
			}
		}

		if(coffer.getUnconfirmed() != null){
			for (int i = 0; i < coffer.getUnconfirmed().size(); i++) {
				item = new ListItem();
				item.setTitle(coffer.getUnconfirmed().get(i).getTitle());
				item.setAmount(coffer.getUnconfirmed().get(i).getAmount().toPlainString());
				item.setTip(coffer.getUnconfirmed().get(i).getTip());
				item.setColor(getResources().getColor(R.color.tx_cd));
				items.add(item);
			}
		}
	}

	private void requestAssets() {
		ParserAccountsAssets parser = new ParserAccountsAssets(false, 0L, 0);
		// This fragment is the callback, so the result arrives in onDataRequestSucceed or
		// onDataRequestError.
		errorHandler = new RequestHelper(activity, parser, this);
		errorHandler.request();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser parser){
		// Ignores results that arrive after the activity is no longer usable, so no views are
		// touched.
		if(isActivityUnavailable()) return;
		if(parser instanceof ParserAccountsAssets){
			assetsBean = ((ParserAccountsAssets)parser).accountsAssetsBean ;
			// A null bean in the response leaves the current list unchanged.
			if (assetsBean != null) {
				refreshList() ;
			}
		}
	}

	@Override
	public void onDataRequestError(RequestError error) {
		// Error handling is left to the base class; nothing else happens here.
		super.onDataRequestError(error) ;
		if(isActivityUnavailable()) return;
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// Items are rebuilt before the adapter is created, so the new adapter reads the fresh
		// list.
		buildItems();
		adapter = new AssetsAdapter();
		mAssertList.setAdapter(adapter);
	}

}
