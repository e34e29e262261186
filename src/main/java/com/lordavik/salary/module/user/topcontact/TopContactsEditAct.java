/*
 * Adds, edits or deletes one frequent contact. initViews reads two extras: the other contacts' id
 * numbers and an optional contact whose presence switches the screen into edit mode. Save in the
 * title bar runs validateInput, then submit sends an add or update request. Delete asks for
 * confirmation first. The relationship is picked from a list dialog, with codes kept in
 * relationship. A successful request closes the screen unless a delete reply reports failure, and
 * errors are shown through the latest RequestHelper.
 */
package com.lordavik.salary.module.user.topcontact;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.bean.TopContactInfo;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.ParserTopContactsAdd;
import com.lordavik.salary.parser.ParserTopContactsDel;
import com.lordavik.salary.parser.ParserTopContactsUpdate;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.util.Validator;

import java.util.ArrayList;

/**
 * 类描述：我的-常用联系人 添加/编辑/删除
 * extras: topcontact_cardnos 其他联系人的证件号(大写)，topcontact_info 编辑的联系人(无则为添加)
 */
public class TopContactsEditAct extends BaseTitleAppAct implements View.OnClickListener, DataRequestListener {

    private EditText nameEdit;
    private EditText certNoEdit;
    private EditText phoneEdit;
    private TextView relationView;

    /**
     * Null means add mode; this decides the title, delete button visibility and whether submit
     * adds or updates.
     */
    private TopContactInfo contactInfo;
    /**
     * Defaults to an empty list when the extra is missing, so the duplicate check never meets
     * null.
     */
    private ArrayList<String> cardNos;
    /**
     * 关系代码，对应 R.array.topcontact_relations 的序号 + 1；0 = 未选择
     */
    private int relationship;
    /**
     * Replaced by every request, so onDataRequestError shows errors through the helper of the
     * latest call.
     */
    private RequestHelper requestHelper;
    /**
     * Kept in a field so the dialog's own button listeners can cancel it.
     */
    private Dialog deleteDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topcontacts_edit;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected String getRightText() {
        return getString(R.string.button_save);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Nothing is sent unless every check in validateInput passes.
        if (validateInput()) {
            submit();
        }
    }

    @Override
    protected void initViews() {
        cardNos = getIntent().getStringArrayListExtra("topcontact_cardnos");
        if (cardNos == null) {
            cardNos = new ArrayList<String>();
        }
        contactInfo = (TopContactInfo) getIntent().getSerializableExtra("topcontact_info");

        nameEdit = (EditText) findViewById(R.id.et_name);
        certNoEdit = (EditText) findViewById(R.id.et_certno);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        relationView = (TextView) findViewById(R.id.tv_relationship);
        relationView.setOnClickListener(this);
        View deleteButton = findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        if (contactInfo == null) {
            setTitle(getString(R.string.tx_title_add_contact));
            deleteButton.setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.tx_title_edit_contact));
            deleteButton.setVisibility(View.VISIBLE);
            nameEdit.setText(contactInfo.getName());
            certNoEdit.setText(contactInfo.getCertNo());
            phoneEdit.setText(contactInfo.getPhone());
            relationView.setText(contactInfo.getRelationship());
            // Starting from the stored code lets a save without reopening the picker pass the
            // relationship check.
            relationship = contactInfo.getRelationShipStatus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_relationship:
                showRelationDialog();
                break;
            case R.id.btn_delete:
                deleteDialog = DialogHelper.showConfirmDialog(this, getString(R.string.app_name), "确认删除此联系人吗？",
                        "确认删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closed before the loading dialog appears; contactInfo is
                                // non-null here because the delete button is hidden in add mode.
                                deleteDialog.cancel();
                                DialogHelper.showLoadingDialog(activity);
                                request(new ParserTopContactsDel(contactInfo.getId()));
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.cancel();
                            }
                        });
                break;
        }
    }

    private void showRelationDialog() {
        final String[] relations = getResources().getStringArray(R.array.topcontact_relations);
        new AlertDialog.Builder(this).setItems(relations, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is 0-based, so +1 keeps 0 free for "not chosen": picking the third item
                // stores 3.
                relationship = which + 1;
                relationView.setText(relations[which]);
            }
        }).show();
    }

    private boolean validateInput() {
        // The name is only checked for being non-empty after trimming.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.showShortToast(activity, "请输入姓名");
            return false;
        }
        // Only trimmed here; the duplicate check uppercases it to match cardNos, so an id ending
        // in lowercase x collides with a stored X.
        String certNo = certNoEdit.getText().toString().trim();
        if (!Validator.validateIdCard(activity, certNo)) {
            return false;
        }
        // 证件号不可与其他联系人重复
        if (cardNos.contains(certNo.toUpperCase())) {
            ToastUtil.showShortToast(activity, "该证件号已在常用联系人中");
            return false;
        }
        if (!Validator.validateMobile(activity, phoneEdit.getText().toString().trim())) {
            return false;
        }
        if (relationship == 0) {
            ToastUtil.showShortToast(activity, "请选择关系");
            return false;
        }
        return true;
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        // Sent uppercased, the same form used for the duplicate check.
        String certNo = certNoEdit.getText().toString().trim().toUpperCase();
        String phone = phoneEdit.getText().toString().trim();
        // Dismissed in both request callbacks.
        DialogHelper.showLoadingDialog(activity);
        if (contactInfo == null) {
            request(new ParserTopContactsAdd(name, certNo, phone, relationship));
        } else {
            request(new ParserTopContactsUpdate(contactInfo.getId(), name, certNo, phone, relationship));
        }
    }

    private void request(InterfaceParser parser) {
        requestHelper = new RequestHelper(activity, parser, this);
        requestHelper.request();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {
        DialogHelper.dismissLoadingDialog();
        // 列表页在 onResume 时重新加载
        if (parser instanceof ParserTopContactsDel && !((ParserTopContactsDel) parser).delsucceed) {
            // A failed delete reply keeps the screen open with no message; other successes fall
            // through to finish().
            return;
        }
        finish();
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogHelper.dismissLoadingDialog();
        // The screen stays open after an error, so the user can retry.
        requestHelper.showError(error);
    }
}
