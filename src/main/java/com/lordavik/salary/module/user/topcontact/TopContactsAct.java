/*
 * Manages the user's contacts list, fetching it again on each resume. It opens TopContactsEditAct
 * to add a contact while fewer than MAX_CONTACTS rows exist. contacts holds the last non-empty
 * successful response and is otherwise null; it decides whether a later error keeps the list on
 * screen or shows the empty panel. needRetry is true only while that panel shows a failed load,
 * and only then does tapping the panel reload.
 */
package com.lordavik.salary.module.user.topcontact;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.TopContact;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTopContacts;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;

import java.util.ArrayList;

/**
 * 类描述：我的-常用联系人
 */
public class TopContactsAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {
    /**
     * Adding is refused at 21 rows or more, counted from the adapter. With 21 contacts loaded,
     * tapping add shows a toast instead of opening the editor.
     */
    private static final int MAX_CONTACTS = 21;

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private boolean needRetry;
    private RequestHelper contactRequest;

    private ListView contactList;
    private TopContactAdapter contactAdapter;
    private ArrayList<TopContact> contacts;
    private LinearLayout addLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topcontacts;
    }


    @Override
    protected boolean isShowTitle() {

        return true;
    }

    @Override
    protected void initViews() {
        // Starts false, so tapping the empty panel does nothing until a load has failed.
        needRetry = false;

        emptyLayout = (LinearLayout) findViewById(R.id.linear_empty_contact);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(this);
        emptyText = (TextView) emptyLayout.findViewById(R.id.list_empty_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_img);

        contactAdapter = new TopContactAdapter(activity);
        contactList = (ListView) findViewById(R.id.list);
        contactList.setAdapter(contactAdapter);
        contactList.setVisibility(View.VISIBLE);


        addLayout = (LinearLayout) findViewById(R.id.linear_add);
        addLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again after coming back from the editor.
        loadContacts();
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            switch (v.getId()) {
                case R.id.linear_add: {
                    if (contactAdapter.getContacts().size() >= MAX_CONTACTS) {
                        ToastUtil.showShortToast(activity, "常用联系人添加已达上限");
                    } else {
                        Intent intent = new Intent(activity, TopContactsEditAct.class);
                        // The editor gets every existing number, upper-cased, because a new
                        // contact matches none of the rows.
                        intent.putStringArrayListExtra("topcontact_cardnos", contactAdapter
                                .getCardNos());
                        startActivity(intent);
                    }
                    break;
                }
                case R.id.linear_empty_contact: {
                    // Only a failed load that left the panel showing enables this. After an empty
                    // successful response needRetry is false, so tapping that panel does nothing.
                    if (needRetry) {
                        loadContacts();
                    }
                    break;
                }
            }
        }

    }

    private void loadContacts() {
        DialogHelper.showLoadingDialog(activity);
        ParserTopContacts parser = new ParserTopContacts();
        contactRequest = new RequestHelper(activity, parser, this);
        contactRequest.request();
    }

    @Override
    public void onDataRequestSucceed(final InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        // Reset here so that a panel shown after a successful response does not retry when tapped.
        needRetry = false;
        if (parser instanceof ParserTopContacts) {
            ParserTopContacts contactParser = (ParserTopContacts) parser;
            // A successful but empty response shows the "no contacts" page and clears contacts.
            if (contactParser != null && contactParser.getList() != null && contactParser.getList().size() > 0) {
                contactList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // Kept so that onDataRequestError can leave this list on screen later.
                contacts = contactParser.getList();
                contactAdapter.clearContacts();
                contactAdapter.setContacts(contactParser.getList());
            } else {
                // Null here makes a later failure show the empty panel instead of returning early.
                contacts = null;
                contactAdapter.clearContacts();
                showEmptyState(false, getString(R.string.tx_contact_none));
            }

        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        contactRequest.showError(error);
        // Reset before the early return below, so retry stays off while the old list remains
        // shown.
        needRetry = false;
        // 已有数据时保留列表，不显示空页面
        if (contacts != null) {
            return;
        }
        // Set only when the panel is about to show a failed load, so tapping the panel reloads.
        needRetry = true;
        // Error state 3 gets the no-network text; other errors show the no-data image with the
        // tx_contact_none fallback.
        if (error.errorState == 3) {
            showEmptyState(true, getString(R.string.no_network));
        } else {
            showEmptyState(false, null);
        }
    }

    /**
     * isNetError chooses the image and the fallback text, and a non-empty text replaces the
     * fallback.
     */
    public void showEmptyState(boolean isNetError, String text) {
        contactList.setVisibility(View.GONE);

        emptyLayout.setVisibility(View.VISIBLE);
        if (isNetError) {
            emptyImage.setBackgroundResource(R.mipmap.no_net);
            if (StringUtils.isEmpty(text)) {
                emptyText.setText(R.string.error_load_fail);
            } else {
                emptyText.setText(text);
            }
        } else {
            emptyImage.setBackgroundResource(R.mipmap.no_data);
            if (StringUtils.isEmpty(text)) {
                emptyText.setText(R.string.tx_contact_none);
            } else {
                emptyText.setText(text);
            }
        }
    }
}
