/*
 * Lets the user create, edit or delete one invoice profile, either normal or special, and send it
 * to the server. loadInvoiceData fills the form and sets the page mode from intent extras. The
 * type row opens InvoiceTypeSelectedActivity, and onActivityResult switches between the short form
 * and the special form. Save validates the input, then adds or updates depending on whether
 * invoiceId is zero; delete goes through a confirm dialog. All three requests report to
 * onDataRequestSucceed or onDataRequestError, which re-enable saving and, on success, cache the
 * result in SalaryApplication and finish. Whether the special detail block is shown decides the
 * type when validating, saving and caching.
 */
package com.lordavik.salary.activity.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.SalaryApplication;
import com.lordavik.salary.activity.base.BaseFragmentAct;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.net.DataRequest;
import com.lordavik.salary.net.DataRequestListener;
import com.lordavik.salary.net.errors.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoiceAdd;
import com.lordavik.salary.parser.invoice.ParserInvoiceDel;
import com.lordavik.salary.parser.invoice.ParserInvoiceUpdate;
import com.lordavik.salary.util.DialogUtil;
import com.lordavik.salary.util.StringUtil;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

/**
 * 添加/编辑发票
 */
public class InvoiceEditActivity extends BaseFragmentAct implements DataRequestListener{
    /**
     * Used as the Context for intents, toasts and requests inside the anonymous listeners, where
     * "this" would be the listener.
     */
    public Activity activity;
    private IconFontView backIcon, typeSelectIcon;
    private EditText titleInput;//抬头
    private LinearLayout backLayout;//返回
    private TextView titleText, saveButton;//标题 保存
    private EditText identificationInput;//纳税人识别号
    private EditText addressInput;//地址
    private EditText phoneInput;//电话
    private EditText bankNameInput;//开户银行
    private EditText bankCardInput;//银行账号
    private LinearLayout specialDetailLayout;//专用发票详情
    private TextView typeSelectText;//发票类型
    private RelativeLayout typeLayout;//发票类型布局
    /**
     * The type shown when the picker was opened, set in the type row's click handler;
     * onActivityResult compares the picked type against it to decide whether to clear the form. It
     * stays 0 until the row is first clicked.
     */
    private int selectedType;
    /**
     * Holds the last request started; onDataRequestError calls handleError on it.
     */
    private DataRequest requestTask;
    private LinearLayout spareLayout;
    private TextView deleteButton;//删除按钮

    /**
     * One object reused by buildInvoiceInfo for every add and update request; the cached copy
     * comes from buildResultInfo instead.
     */
    private InvoiceInfo invoiceInfo;//具体发票详情
    /**
     * Zero means no server record yet, so save adds; otherwise save updates. It is set from the
     * intent invoice when editing and from a successful add result.
     */
    private long invoiceId;
    /**
     * Read from the intent with special as the default and decides whether the type row can be
     * used; after a successful save it is recomputed from the form and written into the cached
     * copy.
     */
    private int invoiceType;//1普通，2专用
    /**
     * Stays null until the first onPause, so the first onResume after creation never schedules a
     * gesture check.
     */
    private Boolean wasPaused;     // 页面是否处于被暂停状态
    private Dialog confirmDialog;//删除提示

    /**
     * Static, so all instances share it and each loadInvoiceData overwrites it; only the value 1
     * is tested, to send the destroy broadcast.
     */
    private static int mode = 0;//模式 0创建 1修改
    /**
     * Also static; it only selects the header title between add and edit.
     */
    private static int modeEdit = 0;   //模式判定，添加 ，还是编辑 0添加 ，1编辑

    public static final int MODE_CREATE = 0;
    public static final int MODE_MODIFY = 1;
    public static final int EDIT_ADD = 0;
    public static final int EDIT_UPDATE = 1;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_SPECIAL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_invoice_edit);
        // Must run before loadInvoiceData, which writes into the views this call looks up.
        setCrashHandler();
        loadInvoiceData();
    }

    /**
     * Looks up every view, sets up the header's save button and title, and attaches the type,
     * back, delete and save listeners.
     */
    private void setCrashHandler() {
        backIcon = (IconFontView) findViewById(R.id.ifv_left);
        saveButton = (TextView) findViewById(R.id.head_over_btn);
        saveButton.setText(getString(R.string.button_save));//保存
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setTextColor(getResources().getColor(R.color.tx_4a));
        titleText = (TextView) findViewById(R.id.head_content_tv);
        titleText.setText(getString(R.string.tx_invoice_add));
        titleInput = (EditText) findViewById(R.id.et_invoice_title);
        identificationInput = (EditText) findViewById(R.id.et_invoice_identification);
        addressInput = (EditText) findViewById(R.id.et_invoice_address);
        phoneInput = (EditText) findViewById(R.id.et_invoice_mobile);
        bankNameInput = (EditText) findViewById(R.id.et_invoice_bankname);
        bankCardInput = (EditText) findViewById(R.id.et_invoice_bankcard);
        typeSelectIcon = (IconFontView) findViewById(R.id.ifv_select_type);
        specialDetailLayout = (LinearLayout) findViewById(R.id.linear_invoice_special_detail);
        // Starts hidden, so a new invoice opens as the normal form until loadInvoiceData or the
        // picker shows the special block.
        specialDetailLayout.setVisibility(View.GONE);
        typeLayout = (RelativeLayout) findViewById(R.id.relative_invoice_type);
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InvoiceTypeSelectedActivity.class);
                // Records the current type from the block's visibility before launching, so
                // onActivityResult can tell whether the user picked a different one; the current
                // label goes out as "curType".
                if (specialDetailLayout.isShown()) {
                    selectedType = TYPE_SPECIAL;
                    titleInput.setHint("请填写单位名称");
                    intent.putExtra("curType", getString(R.string.tx_invoice_type_special));
                } else {
                    selectedType = TYPE_NORMAL;
                    titleInput.setHint("请填写发票抬头");
                    intent.putExtra("curType", getString(R.string.tx_invoice_type_normal));
                }
                // The answer arrives in onActivityResult, which does not check this request code.
                startActivityForResult(intent, 0xdd);
            }
        });
        typeSelectText = (TextView) findViewById(R.id.tv_invoice_type_select);

        backLayout = (LinearLayout) findViewById(R.id.head_left_lay);//返回page
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        deleteButton = (TextView) findViewById(R.id.tv_invoice_del);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm();//调起删除确认框
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {//保存
            @Override
            public void onClick(View view) {
                if (validateInput()) {
                    // Disabled so a second tap cannot start another request; both request
                    // callbacks dismiss the loading dialog and enable the button again.
                    saveButton.setEnabled(false);
                    DialogUtil.showLoading(activity);
                    //判断是否是专用发票
                    //type 1 普通发票  2 专用发票
                    if (specialDetailLayout.isShown()) {
                        // An id of zero means the invoice was never saved, so it is added;
                        // otherwise the existing id is updated.
                        if (invoiceId == 0) {
                            submitAdd(TYPE_SPECIAL);
                        } else {
                            submitUpdate(TYPE_SPECIAL, invoiceId);
                        }
                    } else {
                        if (invoiceId == 0) {
                            submitAdd(TYPE_NORMAL);
                        } else {
                            submitUpdate(TYPE_NORMAL, invoiceId);
                        }
                    }
                }
            }
        });
    }

    public boolean resumeHandled = false;

    /**
     * Example: extras with a type-2 invoice, invoiceType 2 and mode_edit 1 show the special block
     * with all six fields filled, keep the type row selectable and set the edit title. With no
     * invoice extra, the form keeps its initial normal layout and the delete button is hidden.
     */
    private void loadInvoiceData() {
        invoiceInfo = new InvoiceInfo();
        InvoiceInfo invoice = (InvoiceInfo) getIntent().getSerializableExtra("invoicedata");
        invoiceType = getIntent().getIntExtra("invoiceType", TYPE_SPECIAL);//默认专用
        mode = getIntent().getIntExtra("mode", MODE_CREATE);//默认创建
        modeEdit = getIntent().getIntExtra("mode_edit", EDIT_ADD);//默认添加

        if (invoice != null) {//为编辑时
            deleteButton.setVisibility(View.VISIBLE);//显示删除按钮
            // Keeping the id makes save take the update path.
            invoiceId = invoice.getId();
            if (invoice.getType() == TYPE_NORMAL) {//普通发票
                specialDetailLayout.setVisibility(View.GONE);
                titleInput.setHint("请填写发票抬头");//输入框
                typeSelectText.setText(getString(R.string.tx_invoice_type_normal));//普通发票
                titleInput.setText(invoice.getTitle());
                // Puts the cursor after the existing title text.
                titleInput.setSelection(invoice.getTitle().length());//光标移至末尾
            } else if (invoice.getType() == TYPE_SPECIAL) {
                specialDetailLayout.setVisibility(View.VISIBLE);
                typeSelectText.setText(getString(R.string.tx_invoice_type_special));//专用发票
                titleInput.setHint("请填写单位名称");
                titleInput.setText(invoice.getTitle());
                titleInput.setSelection(invoice.getTitle().length());
                identificationInput.setText(invoice.getIdentification());
                addressInput.setText(invoice.getAddress());
                phoneInput.setText(invoice.getPhone());
                bankNameInput.setText(invoice.getBankName());
                bankCardInput.setText(invoice.getBankCard());
            }
        } else {
            deleteButton.setVisibility(View.GONE);//隐藏删除按钮
        }
        // An invoiceType of 1 locks the type: the row ignores clicks and its arrow is hidden. Any
        // other value, including the default of 2, leaves the type selectable.
        if (invoiceType == TYPE_NORMAL) {//普通发票  不可选择类型
            typeLayout.setEnabled(false);
            typeSelectIcon.setVisibility(View.GONE);
        } else {//专用发票类型，可编辑
            typeLayout.setEnabled(true);
            typeSelectIcon.setVisibility(View.VISIBLE);
        }

        if (modeEdit == EDIT_ADD) {//添加
            titleText.setText(getString(R.string.tx_invoice_add));
        } else {
            titleText.setText(getString(R.string.tx_invoice_edit));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A gesture check is scheduled only when the page resumes after a pause, the previous
        // resume did not schedule one, and isNeedGesture2 is true. A resume that follows one that
        // did schedule takes the else branch and clears resumeHandled.
        if (wasPaused != null && wasPaused == true && !resumeHandled && isNeedGesture2()) {
            resumeHandled = true;
            scheduleGestureCheck();
        } else {
            resumeHandled = false;
        }
        // Reset so that the next resume counts as "after a pause" only if onPause runs again.
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * Checks the fields in order and stops at the first failure, showing a toast and returning
     * false. The title is always required; the other five fields are checked only when the special
     * block is shown.
     */
    private boolean validateInput() {//校验输入
        boolean flag = false;

        if (TextUtils.isEmpty(titleInput.getText().toString())) {
            ToastUtil.show((Context) activity, "请输入发票抬头");
            return flag;
        }
        if (specialDetailLayout.isShown()) {//专用发票
            if (TextUtils.isEmpty(identificationInput.getText().toString())) {
                ToastUtil.show((Context) activity, "请输入纳税识别号");
                return flag;
            }
            if (TextUtils.isEmpty(addressInput.getText().toString())) {
                ToastUtil.show((Context) activity, "请输入地址");
                return flag;
            }
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show((Context) activity, "请输入电话");
                return flag;
            }
            // The whole string must be a 3- or 4-digit area code, a hyphen, then 7 to 10 digits.
            // For example, "010-12345678" passes, while "01012345678" and "010 12345678" fail.
            if (!phone.matches("(\\d{3,4}\\-)\\d{7,10}")) {
                ToastUtil.show((Context) activity, "请输入正确的电话号码，区号和电话号码间需使用短横“-”分开");
                return flag;
            }
            String bankName = bankNameInput.getText().toString();
            if (TextUtils.isEmpty(bankName)) {
                ToastUtil.show((Context) activity, "请输入开户银行");
                return flag;
            }
            // A non-empty bank name must also pass StringUtil.isValidBankName.
            if (!StringUtil.isValidBankName(bankName)) {
                ToastUtil.show((Context) activity, "请输入正确的开户银行");
                return flag;
            }
            String bankCard = bankCardInput.getText().toString();
            if (TextUtils.isEmpty(bankCard)) {
                ToastUtil.show((Context) activity, "请输入银行账号");
                return flag;
            }
            // The account must be 5 to 19 digits and nothing else, so spaces or hyphens inside the
            // number fail.
            if (!bankCard.matches("\\d{5,19}")) {
                ToastUtil.show((Context) activity, "请输入正确的银行账号");
                return flag;
            }
        }
        flag = true;
        return flag;
    }

    /**
     * Called when the picked type differs from the current one. It also hides the delete button.
     */
    private void clearInputs() {//发票类型切换时的清空
        titleInput.setText("");
        identificationInput.setText("");
        addressInput.setText("");
        phoneInput.setText("");
        bankNameInput.setText("");
        bankCardInput.setText("");
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * Copies all six fields into the shared invoiceInfo whatever the type, so a normal invoice
     * also carries the current text of the special fields. Every call returns the same object.
     */
    private InvoiceInfo buildInvoiceInfo(int type) {
        invoiceInfo.setType(type);
        invoiceInfo.setTitle(titleInput.getText().toString());
        invoiceInfo.setIdentification(identificationInput.getText().toString());
        invoiceInfo.setAddress(addressInput.getText().toString());
        invoiceInfo.setPhone(phoneInput.getText().toString());
        invoiceInfo.setBankName(bankNameInput.getText().toString());
        invoiceInfo.setBankCard(bankCardInput.getText().toString());
        return invoiceInfo;
    }

    private void submitAdd(int type) {//添加发票
        // The response comes back to onDataRequestSucceed as a ParserInvoiceAdd.
        InterfaceParser parser = new ParserInvoiceAdd(buildInvoiceInfo(type));
        requestTask = new DataRequest(activity, parser, this);
        requestTask.start();
    }

    private void submitUpdate(int type, long id) {//编辑发票
        // The record id travels beside the invoice object, not inside it.
        InterfaceParser parser = new ParserInvoiceUpdate(buildInvoiceInfo(type), id);
        requestTask = new DataRequest(activity, parser, this);
        requestTask.start();
    }

    private void deleteInvoice() {//删除发票
        // Only invoiceId is sent; the form contents are not used.
        InterfaceParser parser = new ParserInvoiceDel(invoiceId);
        requestTask = new DataRequest(activity, parser, this);
        requestTask.start();
    }

    @Override
    public void onDataRequestSucceed(InterfaceParser result) {
        DialogUtil.dismissLoading();//取消
        saveButton.setEnabled(true);
        if (result instanceof ParserInvoiceAdd) {
            ParserInvoiceAdd add = (ParserInvoiceAdd) result;
            // A positive result is the new record's id. For example, a result of 57 sets invoiceId
            // to 57, so the cached copy carries 57. A result of zero or below shows the failure
            // toast and leaves the page open.
            if (add.result > 0) {
                ToastUtil.show((Context) activity, "添加新发票成功");
                invoiceId = add.result;
                finish();
            } else {
                ToastUtil.show((Context) activity, "添加新发票失败");
            }
            // The type is recomputed from the form so the cached copy matches what was sent.
            if (specialDetailLayout.isShown()) {
                invoiceType = TYPE_SPECIAL;
            } else {
                invoiceType = TYPE_NORMAL;
            }
            // The cache and the refresh flag are set only when the server reports success.
            if (add.result > 0) {
                // buildResultInfo reads invoiceId, so this must come after the new id is stored
                // above.
                SalaryApplication.getInstance().setInvoice(buildResultInfo());//返回缓存
                SalaryApplication.getInstance().setPendingInvoice(true);//返回上一层需要更新效果
            }
            // When mode is 1, the destroy broadcast is sent whether or not the add succeeded.
            if (mode == 1) {
                sendBroadcast(new Intent("com.invoice.activity.destroy"));
            }
        } else if (result instanceof ParserInvoiceUpdate) {
            ParserInvoiceUpdate update = (ParserInvoiceUpdate) result;
            if (update.result) {
                ToastUtil.show((Context) activity, "更新发票成功");
                finish();
            } else {
                ToastUtil.show((Context) activity, "更新发票失败");
            }
            if (update.result) {
                invoiceType = specialDetailLayout.isShown() ? TYPE_SPECIAL : TYPE_NORMAL;
                SalaryApplication.getInstance().setInvoice(buildResultInfo());
                SalaryApplication.getInstance().setPendingInvoice(true);
            }
            if (mode == 1) {
                sendBroadcast(new Intent("com.invoice.activity.destroy"));
            }
        } else if (result instanceof ParserInvoiceDel) {
            ParserInvoiceDel del = (ParserInvoiceDel) result;
            if (del.result) {
                ToastUtil.show((Context) activity, "删除发票成功");
                finish();
            } else {
                ToastUtil.show((Context) activity, "删除发票失败");
            }
            // The cached invoice is cleared whether or not the server reported the delete as
            // successful.
            SalaryApplication.getInstance().setInvoice((InvoiceInfo) null);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {
        DialogUtil.dismissLoading();
        saveButton.setEnabled(true);
        // The request's own handleError runs first. Code 3 then shows the no-network toast and
        // code 4 the timeout toast; other codes get no extra toast here.
        requestTask.handleError(error);
        if (error.code == 3) {
            ToastUtil.show((Context) activity, getString(R.string.no_network));
        } else if (error.code == 4) {
            ToastUtil.show((Context) activity, getString(R.string.net_overtime));
        }
    }

    private void showDeleteConfirm() {//删除确认框
        // The dialog is stored from the return value, and both buttons close it through this
        // field, which is already set by the time either can be tapped.
        confirmDialog = DialogUtil.showConfirmDialog(this, getString(R.string.app_name),
                "确认删除此发票信息吗？", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.cancel();
            }
        }, "确认删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the delete without the loading dialog or disabling save; the callbacks
                // still dismiss loading and enable save.
                deleteInvoice();//删除
                confirmDialog.cancel();//取消弹出
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty result leaves the form unchanged.
        if (resultCode == RESULT_OK && data != null) {
            String selectedContent = data.getStringExtra("selectedContent");
            int type;
            // Any label other than the special one counts as normal.
            if (getString(R.string.tx_invoice_type_special).equals(selectedContent)) {
                type = TYPE_SPECIAL;
            } else {
                type = TYPE_NORMAL;
            }
            // Choosing the type that was already shown changes nothing, so typed text is kept.
            if (type != selectedType) {
                clearInputs();
                if (type == TYPE_SPECIAL) {
                    titleInput.setHint("请填写单位名称");
                    typeSelectText.setText(getString(R.string.tx_invoice_type_special));
                    specialDetailLayout.setVisibility(View.VISIBLE);
                } else {
                    titleInput.setHint("请填写发票抬头");
                    typeSelectText.setText(getString(R.string.tx_invoice_type_normal));
                    specialDetailLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a new object for the application cache. The special fields are set only when the
     * special block is shown; otherwise they keep InvoiceInfo's defaults.
     */
    private InvoiceInfo buildResultInfo() {
        InvoiceInfo invoice = new InvoiceInfo();
        invoice.setId(invoiceId);
        invoice.setTitle(titleInput.getText().toString());
        invoice.setType(invoiceType);
        if (specialDetailLayout.isShown()) {
            invoice.setIdentification(identificationInput.getText().toString());
            invoice.setAddress(addressInput.getText().toString());
            invoice.setPhone(phoneInput.getText().toString());
            invoice.setBankName(bankNameInput.getText().toString());
            invoice.setBankCard(bankCardInput.getText().toString());
        }
        return invoice;
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so leaving by back updates no cache or refresh flag.
        super.onBackPressed();
    }

}
