/*
 * Shows a list of top contacts fetched from the server and reloads it each time the screen
 * resumes. A ParserTopContacts request is sent while a loading indicator shows. On success, a
 * non-empty list replaces the adapter's data. On error, the list may be swapped for an empty-state
 * view with an image and a message. Apart from the back button the screen handles no clicks, and
 * the add layout stays hidden.
 */
package com.lordavik.salary.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.adapter.ContactsAdapter;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTopContacts;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.StringUtil;

public class SelectContactsAct extends BaseFragmentAct implements
		View.OnClickListener, DataRequestListener {

	private LinearLayout headBackLay;

	private LinearLayout addLay;
	private LinearLayout emptyContactLay;
	private TextView emptyText;

	private Context context;

	private DataRequest request;

	private ListView listView;
	private ContactsAdapter contactsAdapter;
	private ImageView emptyImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.activity_topcontacts);

		// setCrashHandler here looks up the views, attaches the adapter and sets the starting
		// visibility: list shown, empty and add layouts hidden.
		setCrashHandler();

		SalaryApplication.getInstance().setContactLoaded(false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent, so later getIntent calls return it instead of the intent that
		// first started the activity.
		setIntent(intent);
	}

	private void setCrashHandler() {
		headBackLay = (LinearLayout) this.findViewById(R.id.linear_head_back);
		headBackLay.setOnClickListener(this);

		emptyContactLay = (LinearLayout) this
				.findViewById(R.id.linear_empty_contact);
		emptyContactLay.setVisibility(View.GONE);
		emptyText = (TextView) emptyContactLay
				.findViewById(R.id.list_empty_text);
		emptyImg = (ImageView) emptyContactLay.findViewById(R.id.empty_img);

		contactsAdapter = new ContactsAdapter(context);
		listView = (ListView) this.findViewById(R.id.list);
		listView.setAdapter(contactsAdapter);
		listView.setVisibility(View.VISIBLE);

		addLay = (LinearLayout) this.findViewById(R.id.linear_add);
		addLay.setVisibility(View.GONE);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so returning to the
		// screen refreshes the list.
		loadTopContacts();
	}

	private void loadTopContacts() {
		DialogUtil.showLoading(context);
		ParserTopContacts parser = new ParserTopContacts();
		request = new DataRequest(this, parser, this);
		request.execute();
	}

	@Override
	public void onDataRequestSucceed(InterfaceParser result) {
		DialogUtil.dismissLoading();
		if (result instanceof ParserTopContacts) {
			ParserTopContacts parser = (ParserTopContacts) result;
			// A missing or empty list changes nothing: the earlier rows and visibility stay, and
			// no empty state is shown.
			if (parser != null && parser.getList() != null
					&& parser.getList().size() > 0) {
				contactsAdapter.clearData();
				contactsAdapter.addData(parser.getList());
				listView.setVisibility(View.VISIBLE);
				emptyContactLay.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onDataRequestError(RequestError error) {
		DialogUtil.dismissLoading();
		// The request runs its own error handling first; the screen then decides what to display.
		request.handleError(error);

		// errorType 3 always replaces the list with the no_network text. Any other error does so
		// only when the adapter holds no rows. For example, a failure on the first load shows the
		// no-net image with error_load_fail, while a failure after a successful load keeps the old
		// rows.
		if (error.errorType == 3) {
			showEmptyState(true, getString(R.string.no_network));
		} else {
			if (contactsAdapter.getData().size() <= 0) {
				showEmptyState(true, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (!isClickAllowed()) {
			return;
		}
		switch (v.getId()) {
		case R.id.linear_head_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Desc: 无数据或网络错误刷新状态
	 * @param isNetErr 是否是网络错误 true 无网络错误 ; false 无数据
	 */
	public void showEmptyState(boolean isNetErr, String message) {
		// Hides the list and shows the empty view. A null or empty message falls back to
		// error_load_fail for network errors and to my_bank_no_info otherwise.
		listView.setVisibility(View.GONE);
		emptyContactLay.setVisibility(View.VISIBLE);
		if (isNetErr) {
			emptyImg.setBackgroundResource(R.mipmap.no_net);
			if (StringUtil.isEmpty(message)){
				emptyText.setText(R.string.error_load_fail);
			}else{
				emptyText.setText(message);
			}
		} else {
			emptyImg.setBackgroundResource(R.mipmap.no_data);
			if (StringUtil.isEmpty(message)){
				emptyText.setText(R.string.my_bank_no_info);
			}else{
				emptyText.setText(message);
			}
		}
	}

}
