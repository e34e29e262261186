/*
 * Lists the user's contacts for picking one, and fetches the list again every time the screen
 * resumes. A non-empty successful response replaces the adapter rows, and an empty one leaves the
 * screen as it was. A failure can swap the list for an empty-state panel. The pick itself happens
 * in the adapter's row click, while the add panel is hidden here and clicks are ignored.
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
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTopContacts;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;

/**
 * 类描述：选择保障人
 */
public class SelectContactsAct extends BaseTitleAppAct implements View
        .OnClickListener, DataRequestListener {

    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private RequestHelper contactRequest;

    private ListView contactList;
    private SelectContactAdapter contactAdapter;
    private LinearLayout addLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent when this activity is brought back
        // instead of being recreated.
        setIntent(intent);
    }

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
        emptyLayout = (LinearLayout) findViewById(R.id.linear_empty_contact);
        emptyLayout.setVisibility(View.GONE);
        emptyText = (TextView) emptyLayout.findViewById(R.id.list_empty_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_img);

        // activity is the adapter's context; the adapter casts it to Activity to finish this
        // screen after a pick.
        contactAdapter = new SelectContactAdapter(activity);
        contactList = (ListView) findViewById(R.id.list);
        contactList.setAdapter(contactAdapter);
        contactList.setVisibility(View.VISIBLE);


        addLayout = (LinearLayout) findViewById(R.id.linear_add);
        addLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Turns off the app-wide gesture setting while this screen is shown.
        SalaryApplication.getInstance().setGestureEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, each return to the screen shows the loading dialog
        // and sends a new request.
        loadContacts();
    }

    @Override
    public void onClick(View v) {
    }

    private void loadContacts() {
        DialogHelper.showLoadingDialog(activity);
        ParserTopContacts parser = new ParserTopContacts();
        // This activity acts as both the request's context and its result listener.
        contactRequest = new RequestHelper(this,parser,this);
        contactRequest.request();
    }

    @Override
    public void onDataRequestSucceed(final InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        if (parser instanceof ParserTopContacts) {
            ParserTopContacts contactParser = (ParserTopContacts) parser;
            if (contactParser != null && contactParser.getList() != null && contactParser.getList().size() > 0) {
                // Clearing first is needed because setContacts appends.
                contactAdapter.clearContacts();
                contactAdapter.setContacts(contactParser.getList());
                contactList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        contactRequest.showError(error);
        // Error state 3 gets the no-network text. Any other error shows the panel only when no
        // rows are loaded, so an existing list stays visible.
        if (error.errorState == 3) {
            showEmptyState(true, getString(R.string.no_network));
        } else {
            if (contactAdapter.getContacts().size() <= 0) {
                showEmptyState(true, null);
            }
        }
    }

    /**
     * isNetError picks the image and the fallback text, and a non-empty text replaces the
     * fallback. A call with true and null shows the no_net image with error_load_fail.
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
                emptyText.setText(R.string.my_bank_no_info);
            } else {
                emptyText.setText(text);
            }
        }
    }
}
