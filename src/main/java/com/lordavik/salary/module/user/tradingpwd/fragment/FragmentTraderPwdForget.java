/*
 * Lists the password-reset methods the user can choose and opens the matching input screen.
 * Loading runs in two requests: first the channel list, then, when its first entry's method is
 * "reset-method:jinshang", the reset types, whose channels and tips fill the list and the text
 * above it. Both responses arrive in onDataRequestSucceed, and the isLoading flag keeps a second
 * request from starting while one is pending. An empty-state layout replaces the data when loading
 * fails or returns nothing, and tapping it loads the channels again.
 */
package com.lordavik.salary.module.user.tradingpwd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.traderpwd.PwdResetType;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTraderPwdResetChannel;
import com.lordavik.salary.parser.ParserTraderPwdResetType;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;

import java.util.List;

public class FragmentTraderPwdForget extends BaseTitleAppFragment {

    @BindView(R.id.data_lay)
    LinearLayout data_lay;
    @BindView(R.id.chanel_list)
    ListView chanel_list;//渠道列表
    @BindView(R.id.tv_channel_info)
    TextView tv_channel_info;//说明

    /**
     * Rows shown in the list; it stays null until the reset types arrive, and onDataRequestError
     * uses that to decide whether to show the empty state.
     */
    private List<PwdResetType.ResetType> resetTypes;
    /**
     * Cached reset-type response; onResume requests from the server only while it is null.
     */
    private PwdResetType resetTypeInfo;
    private ChannelAdapter adapter;
    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Set by both load methods and cleared in both callbacks.
     */
    private boolean isLoading;
    private boolean forgetPwdFromWeb;//是否从web端进入，传给下一页面

    @Override
    public void onResume() {
        super.onResume();
        if (resetTypeInfo==null){
            loadChannels();
        }else{
            // Later resumes rebuild the list from the cache with a new adapter, without a request.
            showResetTypes();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trader_pwd_forget;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void initView(View fragmentView) {

        forgetPwdFromWeb= getArguments().getBoolean("forgetpwdfromweb",false);
        // The empty-state views are looked up by id instead of bound; the layout stays hidden
        // until a load fails or comes back empty.
        emptyLayout = (LinearLayout) fragmentView.findViewById(R.id.emp_lay);
        emptyText = (TextView) fragmentView.findViewById(R.id.emp_text);
        emptyImage = (ImageView) fragmentView.findViewById(R.id.emp_img);
        emptyLayout.setVisibility(View.GONE);

    }

    @Override
    protected void setToolbar(ToolbarHelper helper) {
        super.setToolbar(helper);
        helper.setTitle(getResources().getString(R.string.tx_pwd_forget))
                .setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
    }

    @Override
    protected void onContentReady(View fragmentView) {
        emptyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onClickAccepted(View v) {
        switch (v.getId()) {
            case R.id.emp_lay:
                loadChannels();
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        // Cleared before loadResetTypes below, which would otherwise see isLoading still true and
        // return without sending.
        isLoading = false;
        if (parser instanceof ParserTraderPwdResetChannel) {
            ParserTraderPwdResetChannel resetChannelParser = (ParserTraderPwdResetChannel) parser;
            if (resetChannelParser.pwdResetChannelArrayList == null || resetChannelParser.pwdResetChannelArrayList.size() == 0) {
                showEmptyState(true, false, "暂无数据");
            } else {
                showEmptyState(false, false, null);
                // Only the first channel is inspected; for any other method no reset types are
                // requested and the list stays as it was.
                if (resetChannelParser.pwdResetChannelArrayList.get(0).getMethod().equals("reset-method:jinshang")){
                    loadResetTypes();
                }

            }
        }else if (parser instanceof ParserTraderPwdResetType) {
            ParserTraderPwdResetType resetTypeParser = (ParserTraderPwdResetType) parser;
            resetTypeInfo = resetTypeParser.resetType;
            resetTypes = resetTypeParser.resetType.getChannels();
            tv_channel_info.setText(resetTypeParser.resetType.getTips());
            adapter = new ChannelAdapter(resetTypes);
            chanel_list.setAdapter(adapter);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        isLoading = false;
        DialogHelper.dismissLoadingDialog();
        if (isActivityUnavailable()) {
            return;
        }
        super.onDataRequestError(error);
        // Once rows exist, a later failure keeps them on screen; the empty state appears only when
        // nothing has loaded.
        if (resetTypes == null) {
            // 3: network error
            if (error.errorState == 3) {
                showEmptyState(true, true, getString(R.string.no_network));
            } else {
                showEmptyState(true, false, null);
            }
        }
    }

    /**
     * Keeps a reference to the list it is given; the item id is simply the position.
     */
    class ChannelAdapter extends BaseAdapter {
        private List<PwdResetType.ResetType> resetTypes;

        ChannelAdapter(List<PwdResetType.ResetType> channels) {
            this.resetTypes = channels;
        }

        @Override
        public int getCount() {
            return resetTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return resetTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder viewHolder;
            // Recycled rows reuse the holder stored in their tag; a row is inflated only when none
            // is passed in, using the application context and no parent.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(SalaryApplication.getInstance());
                convertView = inflater.inflate(R.layout.listitem_chanel, null, false);
                viewHolder = new ChannelViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_channel_name);
                viewHolder.channelLayout = (LinearLayout) convertView.findViewById(R.id.lay_channel);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChannelViewHolder) convertView.getTag();
            }
            final PwdResetType.ResetType resetType = resetTypes.get(position);
            viewHolder.title.setText(resetType.getTitle());
            // The listener is set on every bind, so a recycled row opens the type now at its
            // position, not the one it showed before.
            viewHolder.channelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openResetType(resetType);
                }
            });
            return convertView;
        }
    }

    class ChannelViewHolder {
        TextView title;
        LinearLayout channelLayout;
    }

    private void openResetType(PwdResetType.ResetType resetType) {
        Fragment fragment;
        // Type 1 goes to FragmentOldCardForgetInfo and every other type to
        // FragmentTraderPwdForgetInfo; both receive the type and the web-entry flag as arguments.
        if(resetType.getType() == 1) {
            fragment = new FragmentOldCardForgetInfo();
        } else {
            fragment = new FragmentTraderPwdForgetInfo();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("resetType", resetType);
        bundle.putBoolean("forgetpwdfromweb",forgetPwdFromWeb);
        fragment.setArguments(bundle);
        addFragment(fragment);

    }

    /**
     * With show false, only the two visibilities swap back. With show true, a null or empty msg
     * falls back to error_load_fail, so showEmptyState(true, false, null) shows that default text;
     * the no-network image is set only when isNetError is true.
     */
    private void showEmptyState(boolean show, boolean isNetError, String msg) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            data_lay.setVisibility(View.GONE);
            if (isNetError) {
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            }
            if (StringUtils.isEmpty(msg)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(msg);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            data_lay.setVisibility(View.VISIBLE);
        }
    }

    private void loadChannels() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Only the channel request shows the loading dialog; loadResetTypes runs without one, and
        // onDataRequestSucceed dismisses the dialog for either response.
        DialogHelper.showLoadingDialog(activity);
        ParserTraderPwdResetChannel parser = new ParserTraderPwdResetChannel();
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    private void loadResetTypes() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        ParserTraderPwdResetType parser = new ParserTraderPwdResetType();
        errorHandler = new RequestHelper(activity, parser, this);
        errorHandler.request();
    }

    private void showResetTypes() {
        // Needs resetTypeInfo to be non-null, which onResume checks before calling this.
        resetTypes = resetTypeInfo.getChannels();
        tv_channel_info.setText(resetTypeInfo.getTips());
        adapter = new ChannelAdapter(resetTypes);
        chanel_list.setAdapter(adapter);
    }
}
