/*
 * Shows an account's assets as a list of rows, each with a title and an amount, under a header
 * whose back controls pop the fragment. onCreateView binds the views, then isClickAllowed reads
 * the asset bean and the redeem flag from the arguments and calls refreshList. refreshList
 * rebuilds the item list from the bean and sets a fresh adapter. When no bean was passed,
 * buildAssetItems starts a request instead, and the success callback stores the returned bean and
 * calls refreshList again. Tapping a row with a non-empty tip opens an info dialog, held in the
 * shared dialog field.
 */
package com.lordavik.salary.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.AccountsAssetsBean;
import com.lordavik.salary.request.DataRequest;
import com.lordavik.salary.request.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserAccountsAssets;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.view.IconFontView;

import java.util.ArrayList;
import java.util.List;

public class FragmentUserAsset extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_assert, container, false);
        // Binding must come before isClickAllowed, because that method writes to ifv_right and
        // mHeadContentTv straight away.
        ButterKnife.bind(this, rootView);
        isClickAllowed();
        return rootView;
    }


    @Bind(R.id.head_left_lay)
    LinearLayout mHeadLeftLay;
    @Bind(R.id.ifv_left)
    IconFontView ifv_left;
    @Bind(R.id.ifv_right)
    IconFontView ifv_right;
    @Bind(R.id.head_content_tv)
    TextView mHeadContentTv;
    @Bind(R.id.user_assert_list)
    ListView mAssertList;

    /**
     * Rows built by buildAssetItems and read by AssetAdapter by position. Every refresh replaces
     * this with a new list.
     */
    private List<AssetItem> assetItems;

    private AssetAdapter assetAdapter;
    /**
     * 账户资产
     */
    private AccountsAssetsBean accountsAssets;

    /**
     * Set by the AssetAdapter constructor and used by getView to inflate each row layout.
     */
    private LayoutInflater inflater;
    /**
     * Most recent tip dialog opened from a row click; its confirm button closes it through this
     * field.
     */
    private Dialog dialog;

    /**
     * 是否显示账户实时赎回
     */
    private boolean realRedeem;

    @Override
    protected void initView(View contentView) {
        // Both back controls send their clicks to this fragment, which handles them in
        // onViewClick.
        ifv_left.setOnClickListener(this);
        mHeadLeftLay.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ifv_left:           //返回
            case R.id.head_left_lay:      //返回
                popFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the right header icon and sets the title. Reads the arguments under the keys
     * AccountsAssetsBean and isRealRedeem before the first list build; the flag comes back as a
     * Serializable and is unboxed to boolean.
     */
    private void isClickAllowed() {
        ifv_right.setVisibility(View.INVISIBLE);
        mHeadContentTv.setText(getResources().getString(R.string.user_assert_title));
        accountsAssets = (AccountsAssetsBean) getArguments().getSerializable("AccountsAssetsBean");
        realRedeem = (Boolean) getArguments().getSerializable("isRealRedeem");

        refreshList();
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
     * 创建list item
     */
    private void buildAssetItems() {
        // A new list on each call, so a rebuild never keeps rows from an earlier bean.
        assetItems = new ArrayList<AssetItem>();
        AssetItem item = new AssetItem();

        // With no bean, the list stays empty for now and the request callback calls refreshList
        // again. If the response carries a null bean, the list stays empty.
        if (accountsAssets == null) {
            // 传值为null，转换为请求数据
            requestAssets();
        } else {
            AccountsAssetsBean.CofferAssets coffer = accountsAssets.getCoffer();
            if (coffer != null) {
                // realRedeem decides which usable rows appear: the real-time and normal usable
                // entries, or else the single usable entry. In both cases the locked and
                // unconfirmed rows follow. For example, realRedeem true with both usable entries,
                // two locked and one unconfirmed gives five rows in that order; the first two are
                // coloured tx_fb7100 and the last three tx_cd.
                if (realRedeem) {
                    // 实时赎回 实时可用资产
                    if (coffer.getRealTimeUsable() != null) {
                        item = new AssetItem();
                        item.setTitle(coffer.getRealTimeUsable().getTitle());
                        // The amount is shown as the text its toPlainString gives, and this text
                        // is what the row displays.
                        item.setAmount(coffer.getRealTimeUsable().getAmount().toPlainString());
                        item.setTip(coffer.getRealTimeUsable().getTip());
                        item.setColor(getResources().getColor(R.color.tx_fb7100));

                        assetItems.add(item);
                    }
                    // 实时赎回 普通可用资产
                    if (coffer.getNormalUsable() != null) {
                        item = new AssetItem();
                        item.setTitle(coffer.getNormalUsable().getTitle());
                        item.setAmount(coffer.getNormalUsable().getAmount().toPlainString());
                        item.setTip(coffer.getNormalUsable().getTip());
                        item.setColor(getResources().getColor(R.color.tx_fb7100));
                        assetItems.add(item);
                    }
                } else {
                    // 可用资产
                    if (coffer.getUsable() != null) {
                        item = new AssetItem();
                        item.setTitle(coffer.getUsable().getTitle());
                        item.setAmount(coffer.getUsable().getAmount().toPlainString());
                        item.setTip(coffer.getUsable().getTip());
                        item.setColor(getResources().getColor(R.color.tx_fb7100));
                        assetItems.add(item);
                    }
                }

                // 锁定资产
                if (coffer.getLocked() != null) {
                    // Each locked entry becomes its own row, in the order of the bean's list.
                    for (int i = 0; i < coffer.getLocked().size(); i++) {
                        item = new AssetItem();
                        item.setTitle(coffer.getLocked().get(i).getTitle());
                        item.setAmount(coffer.getLocked().get(i).getAmount().toPlainString());
                        item.setTip(coffer.getLocked().get(i).getTip());
                        item.setColor(getResources().getColor(R.color.tx_cd));
                        assetItems.add(item);
                    }
                }
                // 在途资产
                if (coffer.getUnconfirmed() != null) {
                    // Unconfirmed entries are added after all locked ones and share their tx_cd
                    // colour.
                    for (int i = 0; i < coffer.getUnconfirmed().size(); i++) {
                        item = new AssetItem();
                        item.setTitle(coffer.getUnconfirmed().get(i).getTitle());
                        item.setAmount(coffer.getUnconfirmed().get(i).getAmount().toPlainString());
                        item.setTip(coffer.getUnconfirmed().get(i).getTip());
                        item.setColor(getResources().getColor(R.color.tx_cd));
                        assetItems.add(item);
                    }
                }
            }
        }
    }

    /**
     * Passes this fragment as the callback, so the result arrives in onDataRequestSucceed or
     * onDataRequestError. The request is kept in the inherited requestErrorHandler field.
     */
    private void requestAssets() {
        requestErrorHandler = new DataRequest(activity, new ParserAccountsAssets(false, 0L, 0), this
        );
        requestErrorHandler.execute();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser interfaceParser) {
        // Drops the result when the hosting activity is no longer available, so no views are
        // touched after the fragment has gone.
        if (isActivityUnavailable()) {
            return;
        }
        // Only an asset parser is handled here; any other parser result is ignored.
        if (interfaceParser instanceof ParserAccountsAssets) {
            accountsAssets = ((ParserAccountsAssets) interfaceParser).accountsAssetsBean;
            if (accountsAssets != null) {
                refreshList();
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError requestError) {
        // Error handling is left to the base class; the list is not rebuilt on error.
        super.onDataRequestError(requestError);
        if (isActivityUnavailable()) {
            return;
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // A new adapter is set rather than notifying the old one, because assetItems is a new list
        // after each build.
        buildAssetItems();
        assetAdapter = new AssetAdapter();
        mAssertList.setAdapter(assetAdapter);
    }

    /**
     * Reads the outer assetItems directly, so it must be created only after buildAssetItems has
     * produced them.
     */
    class AssetAdapter extends BaseAdapter {
        /**
         * Reused across getView calls as scratch storage, so it is valid only for the row
         * currently being bound.
         */
        private ViewHolder holder;

        AssetAdapter() {
            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return assetItems.size();
        }

        @Override
        public Object getItem(int position) {
            return assetItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            // Recycled rows carry their holder as the tag, which saves repeating the findViewById
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_user_assert_list_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
                holder.amountView = (TextView) convertView.findViewById(R.id.amount_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AssetItem item = assetItems.get(position);
            holder.titleView.setText(item.getTitle());
            holder.amountView.setText(item.getAmount());
            holder.amountView.setTextColor(item.getColor());

            // The listener is set again on every bind so that a recycled row opens the tip of the
            // item now at this position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows whose tip is null or empty do nothing when clicked.
                    if (!StringUtil.isEmpty(item.getTip())) {
                        dialog = DialogUtil.showDialog(getActivity(), getString(R.string.dialog_title_info),
                                item.getTip(), "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // dialog is the outer field, so this closes the most recently
                                // opened tip dialog.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.cancel();
                                }
                            }
                        }, null, null, false, false);
                    }
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        TextView titleView;
        TextView amountView;
    }

    /**
     * One display row: title and amount text, the tip text shown in the click dialog, and the
     * resolved colour int applied to the amount.
     */
    class AssetItem {
        String amount;
        String title;
        String tip;
        int color;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

}
