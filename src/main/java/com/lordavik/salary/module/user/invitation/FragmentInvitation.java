/*
 * Shows the invitation screen: a two-page vertical pager holding the invite rules and the list of
 * invited users, plus sharing of an invite link. Loading is chained. The first onResume requests
 * the rules, their success requests page 1 of invitations, and that result is merged with the
 * rules and drawn by showInvitation. requestType is shared by the request methods and tells
 * showInvitation whether to build both pages (1) or append another page of records (2). Errors
 * show an empty state only while nothing has loaded, and tapping it retries. The invite button
 * requests a share link and then opens the share screen.
 */
package com.lordavik.salary.module.user.invitation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppFragment;
import com.lordavik.salary.bean.discovery.DiscoveryInforBean;
import com.lordavik.salary.bean.invitation.InvitationInfo;
import com.lordavik.salary.bean.invitation.InvitationRule;
import com.lordavik.salary.bean.invitation.InvitationShareInfo;
import com.lordavik.salary.share.ShareChannel;
import com.lordavik.salary.share.ShareClient;
import com.lordavik.salary.module.common.ShareActivity;
import com.lordavik.salary.module.common.SinglePageWebViewAct;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserCreateInvitation;
import com.lordavik.salary.parser.ParserGetInvitation;
import com.lordavik.salary.parser.ParserGetInvitationRules;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.titlebar.ToolbarHelper;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.LogUtil;
import com.lordavik.salary.util.PrefsStore;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.view.HFListView;
import com.lordavik.salary.view.VerticalViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请
 */
public class FragmentInvitation extends BaseTitleAppFragment {
    @BindView(R.id.invitation_viewpager)
    VerticalViewPager invitation_viewpager;
    private TextView titleView;//标题
    private TextView ruleButton;//规则按钮

    private View mainView;
    private TextView firstRuleTitle,firstRuleValue;
    private TextView secondRuleTitle,secondRuleValue;
    private TextView thirdRuleTitle,thirdRuleValue;
    private ImageView firstRuleIcon,secondRuleIcon,thirdRuleIcon;
    private TextView rulesTip;
    private TextView inviteButton;
    private TextView recordEntry;
    private LinearLayout recordLayout;

    private View recordView;
    LinearLayout recordDataLayout,recordNoDataLayout;
    HFListView listView;
    private InvitationRecordAdapter recordAdapter;

    private View emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * Bounce animation on the record entry. It is cancelled once the record page is shown.
     */
    private AnimatorSet arrowAnimator;

    /**
     * Kept from the rules response so it can be attached to the invitation info that arrives next.
     */
    private InvitationRule invitationRule;
    private InvitationInfo invitationInfo;
       /** viewpager显示view */
    private ArrayList<View> pageViews = null;
    /** viewpager滑动位置 */
    private int currentPage;

    private byte[] cachedBytes = null;
    private ShareClient weixinHelper;
    /**
     * Null whenever the latest info has no rule URL; openRuleWebPage ignores taps in that case.
     */
    private String ruleUrl = null;

    /** 请求类型 */
    private int requestType;
    private int pendingPage;

    /**
     * Set in initView and consumed by the next onResume, so the rules load once per view creation
     * rather than on every resume.
     */
    private boolean needsRefresh;

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            requestRules(1);
        }
    }

    @Override
    protected void initView(View contentView) {
        needsRefresh = true;
        emptyLayout = (LinearLayout)contentView.findViewById(R.id.emp_lay);
        emptyText = (TextView)contentView.findViewById(R.id.emp_text);
        emptyImage = (ImageView)contentView.findViewById(R.id.emp_img);
        // Stays hidden until a request fails or returns no data.
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setToolbar(ToolbarHelper toolbar) {
        super.setToolbar(toolbar);
        // Back calls goBack. The right text button opens the rule page, which does nothing until a
        // rule URL is known.
        toolbar.setTitle(getResources().getString(R.string.tx_invitation)).setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        }).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            openRuleWebPage();
            }
        });

        // Kept so the page-change listener can swap the title and hide the rule button while the
        // record page is shown.
        titleView = toolbar.getTitleView();
        ruleButton = toolbar.getRightTextView();
    }

    @Override
    protected void onContentReady(View contentView) {
        // The empty state doubles as a retry button, which onClickAccepted handles.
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

                // Retries only while no invitation data has loaded; once data is shown, taps on
                // the empty layout are ignored.
                if(invitationInfo != null) break;
                requestRules(1);

                break;
            case R.id.btn_invitation:
                // The invite button sits on the rules page and is wired up in showInvitation.
                createInvitation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        // Dismissed before the isAdded check, so the loading dialog closes even when the fragment
        // is no longer attached.
        DialogHelper.dismissLoadingDialog();

        if(isAdded()) {
            // Runs for every successful response, because any of them may end a load-more that the
            // record list started.
            if (listView != null)
                listView.onLoadComplete();

            if (parser instanceof ParserGetInvitationRules) {
                invitationRule = ((ParserGetInvitationRules) parser).invitationRule;
                // Rules always come first. The invitation request is chained here, always for
                // start 1 and size 10, as a full build (type 1).
                this.requestInvitations(1, 10, 1);
            } else if (parser instanceof ParserGetInvitation) {
                invitationInfo = ((ParserGetInvitation) parser).invitationInfo;
                // Attaching the rules lets showInvitation read rules and records from one bean.
                // Without rules, the rule button is hidden and the rule slots are not filled.
                if (invitationRule != null && invitationInfo != null)
                    invitationInfo.setRules(invitationRule);
                this.showInvitation(invitationInfo);
            } else if (parser instanceof ParserCreateInvitation) {
                // The share-link response goes straight to the share screen.
                shareInvitation(((ParserCreateInvitation) parser).invitationShareInfo);
            }
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        super.onDataRequestError(error);
        DialogHelper.dismissLoadingDialog();
        if (listView != null)
            listView.onLoadComplete();

        // Once invitation data is on screen, later failures, such as a failed load-more or share
        // request, leave the page as it is.
        if(invitationInfo == null && isAdded()) {
            // Error state 3 is paired with the no-network message and image. Any other error shows
            // the generic load-failure text.
            if (error.errorState == 3) {
                this.showEmptyState(true, true, getString(R.string.no_network));
            } else {
                this.showEmptyState(true, false, null);
            }
        }
    }

    /**
     * Records requestType before sending, so the response handler knows whether to rebuild or
     * append. The RequestHelper is kept in errorHandler and reports back through
     * onDataRequestSucceed or onDataRequestError.
     */
    private void requestInvitations(int start, int size, int type) {
        requestType = type;

        ParserGetInvitation parser = new ParserGetInvitation(start, size);
        errorHandler = new RequestHelper(activity,parser,this);
        errorHandler.request();
    }

    /**
     * Starts the loading chain; the invitations request follows from this request's success
     * handler.
     */
    private void requestRules(int type) {
        requestType = type;

        ParserGetInvitationRules parser = new ParserGetInvitationRules();
        errorHandler = new RequestHelper(activity,parser,this);
        errorHandler.request();
    }

    /**
     * Builds the screen from one invitation bean. For type 1 it inflates both pages, fills the
     * rules page and the first page of records, and installs a fresh pager adapter. For type 2 it
     * appends the bean's invitees to the existing record adapter and marks the list finished when
     * a page comes back short.
     */
    private void showInvitation(InvitationInfo invitationInfoBean) {
        // A missing bean or missing rules hides the rule button.
        if(invitationInfoBean == null || invitationInfoBean.getRules() == null || TextUtils.isEmpty(invitationInfoBean.getRules().getRuleUrl())){
            ruleUrl = null;
            ruleButton.setVisibility(View.INVISIBLE);
        }else{
            ruleButton.setVisibility(View.VISIBLE);
            ruleButton.setText("邀请规则");
            ruleUrl = invitationInfoBean.getRules().getRuleUrl();
        }
        if(invitationInfoBean == null) {
            // A null bean shows the empty state only on a full build; a null page during load-more
            // changes nothing on screen.
            if (requestType == 1)
                this.showEmptyState(true, false, "暂无数据");
        }
        else {
            emptyLayout.setVisibility(View.GONE);
            invitation_viewpager.setVisibility(View.VISIBLE);
            if (requestType == 1) {

                pageViews = new ArrayList<View>();
                mainView = LayoutInflater.from(activity).inflate(R.layout.view_invitaion_main,null);
                firstRuleTitle = (TextView)mainView.findViewById(R.id.first_rule_title_tv);
                firstRuleValue = (TextView)mainView.findViewById(R.id.first_rule_value_tv);
                secondRuleTitle = (TextView)mainView.findViewById(R.id.second_rule_title_tv);
                secondRuleValue = (TextView)mainView.findViewById(R.id.second_rule_value_tv);
                thirdRuleTitle = (TextView)mainView.findViewById(R.id.third_rule_title_tv);
                thirdRuleValue = (TextView)mainView.findViewById(R.id.third_rule_value_tv);

                firstRuleIcon = (ImageView)mainView.findViewById(R.id.first_rule_title_img);
                secondRuleIcon = (ImageView)mainView.findViewById(R.id.second_rule_title_img);
                thirdRuleIcon = (ImageView)mainView.findViewById(R.id.third_rule_title_img);

                rulesTip = (TextView)mainView.findViewById(R.id.rule_tips_tv);
                inviteButton = (TextView)mainView.findViewById(R.id.btn_invitation);
                inviteButton.setOnClickListener(this);
                recordLayout = (LinearLayout)mainView.findViewById(R.id.record_lay);
                // Starts the nudge half a second after the page is built, unless the user has
                // already seen the record page.
                startArrowAnimation(recordLayout,500);

                if (invitationInfoBean.getRules() != null)
                    rulesTip.setText(invitationInfoBean.getRules().getTip());
                // The three rule slots are filled only when at least three rules exist. Extra
                // rules are ignored, and with fewer than three the slots keep their layout
                // defaults.
                if ((invitationInfoBean.getRules() != null) && (invitationInfoBean.getRules().getRules().size() >= 3)) {
                    firstRuleTitle.setText(invitationInfoBean.getRules().getRules().get(0).getTitle());
                    firstRuleValue.setText(invitationInfoBean.getRules().getRules().get(0).getValue());
                    Glide.with(this.activity).load(invitationInfoBean.getRules().getRules().get(0).getIcon())
                            .placeholder(R.mipmap.icon_logo_invitation).into(firstRuleIcon);

                    secondRuleTitle.setText(invitationInfoBean.getRules().getRules().get(1).getTitle());
                    secondRuleValue.setText(invitationInfoBean.getRules().getRules().get(1).getValue());
                    Glide.with(this.activity).load(invitationInfoBean.getRules().getRules().get(1).getIcon())
                            .placeholder(R.mipmap.icon_logo_invitation).into(secondRuleIcon);

                    thirdRuleTitle.setText(invitationInfoBean.getRules().getRules().get(2).getTitle());
                    thirdRuleValue.setText(invitationInfoBean.getRules().getRules().get(2).getValue());
                    Glide.with(this.activity).load(invitationInfoBean.getRules().getRules().get(2).getIcon())
                            .placeholder(R.mipmap.icon_logo_invitation).into(thirdRuleIcon);
                }

                recordEntry = (TextView)mainView.findViewById(R.id.tv_invitation_record);


                pageViews.add(mainView);

                recordView = LayoutInflater.from(activity).inflate(R.layout.view_invitaion_record,null);
                recordDataLayout = (LinearLayout)recordView.findViewById(R.id.invitation_record_data_lay);
                recordNoDataLayout = (LinearLayout)recordView.findViewById(R.id.invitation_record_no_data_lay);
                listView = (HFListView)recordView.findViewById(R.id.lv_record_invitation);
                // With no invitees, the no-data layout is shown and listView gets no adapter or
                // load listener.
                if ((invitationInfoBean.getInvitees() == null) || (invitationInfoBean.getInvitees().size() == 0)) {
                    recordDataLayout.setVisibility(View.GONE);
                    recordNoDataLayout.setVisibility(View.VISIBLE);
                } else {
                    recordDataLayout.setVisibility(View.VISIBLE);
                    recordNoDataLayout.setVisibility(View.GONE);
                    recordAdapter = new InvitationRecordAdapter(invitationInfoBean);
                    listView.setAdapter(recordAdapter);
                    listView.setOnRefreshListener(null);

                    // A first page shorter than the page size of 10 means there is nothing more to
                    // load; a full page turns on load-more.
                    if (invitationInfoBean.getInvitees().size()<10) {
                        listView.setLoadEnd(true);
                    } else {
                        listView.setLoadEnd(false);
                        listView.setOnLoadListener(new HFListView.OnLoadListener() {
                            @Override
                            public void onLoad() {
                                // The next start comes from the records already held. With 10
                                // records, getNextPage(1, 10) gives 2; with 20 it gives 3.
                                requestInvitations(recordAdapter.getNextPage(1, 10), 10, 2);
                            }
                        });
                    }
                }
                pageViews.add(recordView);
                // Clears views left from any earlier build, such as after a retry, before the new
                // adapter adds its two pages.
                invitation_viewpager.removeAllViews();
                InvitationPagerAdapter adapter = new InvitationPagerAdapter(pageViews);
                invitation_viewpager.setAdapter(adapter);
                invitation_viewpager.setOnPageChangeListener(

                        new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                currentPage = position;
                                if (position == 0) {
                                    // Back on the rules page the rule button reappears, even if no
                                    // rule URL is known; openRuleWebPage then does nothing.
                                    ruleButton.setVisibility(View.VISIBLE);
                                    titleView.setText(getResources().getString(R.string.tx_invitation));

                                } else {

                                    ruleButton.setVisibility(View.INVISIBLE);
                                    stopArrowAnimation();
                                    PrefsStore prefsStore = new PrefsStore(FragmentInvitation.this.activity);
                                    // Stored in preferences, so startArrowAnimation skips the
                                    // nudge from now on, across launches too.
                                    prefsStore.saveBoolean("showinvitation",true);
                                    titleView.setText(getResources().getString(R.string.tx_my_invitation));
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
            } else {
                // On the type 2 path, appended records redraw the list. A short or empty page ends
                // load-more.
                if (invitationInfoBean.getInvitees() != null && invitationInfoBean.getInvitees().size()>0) {
                    if (recordAdapter != null)
                        recordAdapter.appendRecords(invitationInfoBean.getInvitees());

                    if (invitationInfoBean.getInvitees().size()<10) {
                        listView.setLoadEnd(true);
                    }
                } else {
                    listView.setLoadEnd(true);
                }
            }
        }
    }

    /**
     * Shows or hides the placeholder in place of the pager. An empty msg falls back to the generic
     * load-failure text, and networkError switches the image to the no-network one.
     */
    private void showEmptyState(boolean show, boolean networkError, String msg) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            if(invitation_viewpager != null) {
                invitation_viewpager.setVisibility(View.GONE);
            }
            if (networkError)
                emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(msg))
                emptyText.setText(R.string.error_load_fail);
            else
                emptyText.setText(msg);
        } else {
            emptyLayout.setVisibility(View.GONE);
            invitation_viewpager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a share link only when the WEIXIN share channel is installed; otherwise a toast is
     * shown and no request is sent. The response reaches shareInvitation through
     * onDataRequestSucceed.
     */
    private void createInvitation() {
        if (ShareClient.isChannelInstalled(this.activity, ShareChannel.WEIXIN)) {
            ParserCreateInvitation parser = new ParserCreateInvitation();
            errorHandler = new RequestHelper(activity,parser,this);
            errorHandler.request();
        } else {
            showToast(getString(R.string.tx_no_wx));
        }
    }

    private void shareInvitation(InvitationShareInfo shareInfo) {
        // A response without share info opens nothing.
        if (shareInfo == null) return;

        Intent intent = new Intent(activity, ShareActivity.class);
        // Repacks the share info into the icon bean that ShareActivity receives: link as url, user
        // name as brief, image as icon.
        DiscoveryInforBean.IconAttr iconAttr=new DiscoveryInforBean.IconAttr();
        iconAttr.url=shareInfo.getLink();
        iconAttr.brief=shareInfo.getUserName();
        iconAttr.icon=shareInfo.getImg();

        intent.putExtra("sharebean",iconAttr);
        // Flags the share screen as an invitation share.
        intent.putExtra("isInvitation",true);
        startActivity(intent);

    }

    /**
     * Serves the two prebuilt page views. Each page object is the view itself, so isViewFromObject
     * compares by identity and destroyItem just detaches the view.
     */
    class InvitationPagerAdapter extends PagerAdapter {
        // 界面列表
        private ArrayList<View> pageViews;

        public InvitationPagerAdapter(ArrayList<View> views) {
            pageViews = views;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    /**
     * Lists invitees, with a total-count header on the first row and a three-step progress strip
     * for each invitee. Its rows start as the bean's invitees and grow through appendRecords.
     */
    class InvitationRecordAdapter extends BaseAdapter {
        private List<InvitationInfo.InvitaionRecord> records;
        private int totalCount;

        InvitationRecordAdapter(InvitationInfo invitationInfo) {
            records = invitationInfo.getInvitees();
            // The header count comes from the bean's count field, not from the number of rows
            // held.
            totalCount = invitationInfo.getCount();
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            View view;

            // Only new rows inflate their layout and look up child views into a holder; recycled
            // rows reuse the holder stored in their tag.
            if(convertView == null) {
                holder = new RecordViewHolder();
                view = View.inflate(activity, R.layout.item_invitaion_record, null);

                holder.headImage = (CircleImageView) view.findViewById(R.id.head_img);

                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                holder.phoneText = (TextView) view.findViewById(R.id.tv_phone);

                holder.stateLayout = (LinearLayout) view.findViewById(R.id.state_lay);
                holder.firstStateText = (TextView) view.findViewById(R.id.first_state_tv);
                holder.secondStateText = (TextView) view.findViewById(R.id.second_state_tv);
                holder.thirdStateText = (TextView) view.findViewById(R.id.third_state_tv);

                holder.firstStateIcon = (ImageView) view.findViewById(R.id.first_state_img);
                holder.secondStateIcon = (ImageView) view.findViewById(R.id.second_state_img);
                holder.thirdStateIcon = (ImageView) view.findViewById(R.id.third_state_img);

                holder.totalInfoLayout = (LinearLayout) view.findViewById(R.id.total_info_lay);
                holder.recordNumberText = (TextView) view.findViewById(R.id.tv_record_number);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RecordViewHolder) view.getTag();
            }

            InvitationInfo.InvitaionRecord record = (InvitationInfo.InvitaionRecord) this.getItem(position);
            // Only row 0 shows the header. Other rows hide it explicitly, because a recycled row-0
            // view can come back at another position.
            if (position == 0) {
                holder.totalInfoLayout.setVisibility(View.VISIBLE);
                holder.recordNumberText.setText("" + totalCount);
            } else {
                holder.totalInfoLayout.setVisibility(View.GONE);
            }

            // Name and phone are hidden together whenever the user name is empty, even if a phone
            // number is present.
            if(TextUtils.isEmpty(record.getUsername())) {
                holder.nameText.setVisibility(View.GONE);
                holder.phoneText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.phoneText.setVisibility(View.VISIBLE);

                holder.phoneText.setText(record.getPhone());
                holder.nameText.setText(record.getUsername());
            }

            String headVal = record.getHead();
            // The tag holds the head URL last bound to this image view. When a recycled view
            // switches to a different URL, the background is reset to the default head before the
            // new load.
            String oldVal = (String) holder.headImage.getTag(R.id.image_id);
            if (headVal != null && oldVal != null && !headVal.equals(oldVal)) {
                holder.headImage.setBackground(getResources().getDrawable(R.mipmap.icon_head));
            }
            holder.headImage.setTag(R.id.image_id, headVal);
            Glide.with(FragmentInvitation.this.activity).load(record.getHead())
                    .placeholder(R.mipmap.icon_head).into(holder.headImage);

            List<InvitationInfo.State> states = record.getEvents();
            // The progress strip needs exactly three events; any other count, or a null list,
            // hides it.
            if((states == null) || (states.size() != 3)) {
                holder.stateLayout.setVisibility(View.GONE);
            } else {

                holder.stateLayout.setVisibility(View.VISIBLE);
                holder.firstStateText.setText(states.get(0).getStatusTip());
                // Status 0 draws a step grey with the hold icon, and any other value draws it blue
                // with the open icon. The same rule is applied to all three steps.
                if(states.get(0).getStatus() == 0) {
                    holder.firstStateText.setTextColor(activity.getResources().getColor(R.color.tx_cc));
                    holder.firstStateIcon.setBackground(activity.getResources().getDrawable(R.mipmap.icon_hold));
                } else {
                    holder.firstStateText.setTextColor(activity.getResources().getColor(R.color.tx_458aee));
                    holder.firstStateIcon.setBackground(activity.getResources().getDrawable(R.mipmap.icon_open));
                }

                holder.secondStateText.setText(states.get(1).getStatusTip());
                if(states.get(1).getStatus() == 0) {
                    holder.secondStateText.setTextColor(activity.getResources().getColor(R.color.tx_cc));
                    holder.secondStateIcon.setBackground(activity.getResources().getDrawable(R.mipmap.icon_hold));
                } else {
                    holder.secondStateText.setTextColor(activity.getResources().getColor(R.color.tx_458aee));
                    holder.secondStateIcon.setBackground(activity.getResources().getDrawable(R.mipmap.icon_open));
                }

                holder.thirdStateText.setText(states.get(2).getStatusTip());
                if(states.get(2).getStatus() == 0) {
                    holder.thirdStateText.setTextColor(activity.getResources().getColor(R.color.tx_cc));
                    holder.thirdStateIcon.setBackground(activity.getResources().getDrawable(R.mipmap.icon_hold));
                } else {
                    holder.thirdStateText.setTextColor(activity.getResources().getColor(R.color.tx_458aee));
                    holder.thirdStateIcon.setBackground(activity.getResources().getDrawable(R.mipmap.icon_open));
                }
            }


            return view;
        }

        /**
         * Replaces the rows only for non-empty input; null or empty input keeps the current rows.
         */
        public void replaceRecords(List<InvitationInfo.InvitaionRecord> records) {
            if (records != null && records.size()>0) {
                this.records.clear();
                this.records.addAll(records);
                this.notifyDataSetChanged();
            }
        }

        public void appendRecords(List<InvitationInfo.InvitaionRecord> records) {
            // A null or empty page changes nothing and skips the redraw.
            if (records != null && !records.isEmpty()) {
                this.records.addAll(records);

                LogUtil.prepareLogFile(this + " 添加数据" + records.size());

                this.notifyDataSetChanged();
            }
        }

        /**
         * Counts the pages already held and returns the page after them, rounding a partial page
         * up. With currentPage 1 and pageSize 10, 10 records give 1 + 1 = 2 and 15 records give 1
         * + 1 + 1 = 3. pageSize must not be zero.
         */
        public int getNextPage(int currentPage, int pageSize) {
            int recordCount = this.records.size();

            if (recordCount % pageSize == 0) {
                return currentPage + recordCount/pageSize;
            }
            return currentPage + recordCount/pageSize + 1 ;
        }

        /**
         * Child views of one row, found once and kept in that row's tag.
         */
        private class RecordViewHolder {
            CircleImageView headImage;

            TextView nameText;
            TextView phoneText;

            LinearLayout stateLayout;
            TextView firstStateText;
            TextView secondStateText;
            TextView thirdStateText;

            ImageView firstStateIcon;
            ImageView secondStateIcon;
            ImageView thirdStateIcon;

            LinearLayout totalInfoLayout;
            TextView recordNumberText;
        }
    }

    public void onBackClick() {
        this.goBack();
    }

    @SuppressLint("WrongConstant")
    private void startArrowAnimation(View view, int startDelay) {
        stopArrowAnimation();

        PrefsStore prefsStore = new PrefsStore(this.activity);
        boolean recordsViewed = prefsStore.getBoolean("showinvitation");// 是否点击过查看记录
        if(recordsViewed) return;

        if (arrowAnimator == null) arrowAnimator = new AnimatorSet();
        // translationY is in pixels, so each 1300 ms cycle moves the view 9 px down and back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0f, 9f, 0.0f);
        animator.setDuration(1300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // -1 is neither RESTART nor REVERSE (it is the value of INFINITE), so each cycle starts
        // again from 0; the 0, 9, 0 values already bring the view back within one cycle.
        animator.setRepeatMode(-1);
        arrowAnimator = new AnimatorSet();
        arrowAnimator.play(animator);
        arrowAnimator.setStartDelay(startDelay);
        arrowAnimator.start();
    }

    private void stopArrowAnimation() {
        // Does nothing when no animation was created or none is running.
        if (arrowAnimator != null && arrowAnimator.isRunning()) {
            arrowAnimator.cancel();
        }
    }

    /**
     * 邀请好友规则	打开网页
     */
    private void openRuleWebPage() {
        // Without a rule URL, which is also the case when the latest info had none, the toolbar
        // button does nothing.
        if(TextUtils.isEmpty(ruleUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", ruleUrl);
        bundle.putBoolean("tomylcb", false);
        Intent intent = new Intent(activity,SinglePageWebViewAct.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invitation;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }
}
