/*
 * Lets the user create, edit or delete one invoice profile. A profile is either a normal invoice
 * with only a title, or a special one that also needs a tax number, address, phone, bank name and
 * account. The visibility of the special-detail block is the only record of the current type:
 * validation, the add/update choice and the object cached after success all read it through
 * isShown(). initData fills the form from an optional serialized invoice and sets invoiceId, which
 * later decides whether saving sends an add request (id 0) or an update request. Requests run
 * through RequestHelper with this activity as listener, and the success callback writes the result
 * into the SalaryApplication cache and closes the screen.
 */
package com.lordavik.salary.module.user.invoice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.abase.BaseTitleAppAct;
import com.lordavik.salary.abase.SalaryApplication;
import com.lordavik.salary.bean.invoice.InvoiceInfo;
import com.lordavik.salary.request.DataRequestListener;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.error.RequestError;
import com.lordavik.salary.parser.InterfaceParser;
import com.lordavik.salary.parser.invoice.ParserInvoiceAdd;
import com.lordavik.salary.parser.invoice.ParserInvoiceDel;
import com.lordavik.salary.parser.invoice.ParserInvoiceUpdate;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.util.DialogHelper;
import com.lordavik.salary.util.StringUtils;
import com.lordavik.salary.util.ToastUtil;
import com.lordavik.salary.view.IconFontView;

/**
 * Implements DataRequestListener so the add, update and delete requests all report back to the two
 * callbacks below.
 */
public class InvoiceEditActivity extends BaseTitleAppAct implements DataRequestListener {

    /**
     * Values of the "mode" and "mode_edit" intent extras; both default to MODE_ADD when the extra
     * is absent.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT = 1;

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    private TextView tv_save;
    private TextView tv_del;

    private EditText et_title;
    private EditText et_identification;
    private EditText et_address;
    private EditText et_mobile;
    private EditText et_bankname;
    private EditText et_bankcard;

    private IconFontView ifv_select_type;
    private LinearLayout linear_special_detail;
    private RelativeLayout relative_type;
    private TextView tv_selected_type;

    /**
     * Server id of the invoice being edited. It stays 0 for a new invoice, which is how the save
     * button chooses add over update, and a successful add overwrites it with the returned id.
     */
    private long invoiceId;
    private int invoiceType;
    /**
     * Type in effect when the type picker was opened, kept so onActivityResult can tell whether
     * the user actually switched type.
     */
    private int selectedType;
    /**
     * These are static, so the values set by initData are shared by every instance of this
     * activity class rather than held per screen.
     */
    private static int sourceMode;
    private static int editMode;

    /**
     * Reused by fillInvoiceInfo for every add and update request instead of building a new object
     * each time.
     */
    private InvoiceInfo invoiceInfo;

    /**
     * Type codes compared with InvoiceInfo.getType() and passed to the request parsers: 1 is
     * normal, 2 is special.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_SPECIAL = 2;

    private RequestHelper requestTask;
    /**
     * requesting and paused drive the gesture check in onResume; paused stays null until the first
     * onPause.
     */
    public boolean requesting = false;
    private Boolean paused;
    private Dialog dialog;

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_edit;
    }

    @Override
    protected void initViews() {

        tv_save = (TextView) findViewById(R.id.head_over_btn);
        tv_save.setText(getString(R.string.button_save));
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setTextColor(getResources().getColor(R.color.tx_4a));

        et_title = (EditText) findViewById(R.id.et_invoice_title);
        et_identification = (EditText) findViewById(R.id.et_invoice_identification);
        et_address = (EditText) findViewById(R.id.et_invoice_address);
        et_mobile = (EditText) findViewById(R.id.et_invoice_mobile);
        et_bankname = (EditText) findViewById(R.id.et_invoice_bankname);
        et_bankcard = (EditText) findViewById(R.id.et_invoice_bankcard);

        ifv_select_type = (IconFontView) findViewById(R.id.ifv_select_type);
        linear_special_detail = (LinearLayout) findViewById(R.id.linear_invoice_special_detail);
        linear_special_detail.setVisibility(View.GONE);
        relative_type = (RelativeLayout) findViewById(R.id.relative_invoice_type);
        // Before opening the picker, the current type is read from the special block's visibility,
        // sent as curType and stored in selectedType for comparison when the picker returns.
        relative_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, InvoiceTypeSelectedActivity.class);
                if(linear_special_detail.isShown()) {
                    selectedType = TYPE_SPECIAL;
                    et_title.setHint("请填写单位名称");
                    intent.putExtra("curType", getString(R.string.tx_invoice_type_special));

                } else {
                    selectedType = TYPE_NORMAL;
                    et_title.setHint("请填写发票抬头");
                    intent.putExtra("curType", getString(R.string.tx_invoice_type_normal));
                }
                // onActivityResult does not check this request code, so any RESULT_OK result that
                // carries data is treated as a type choice.
                startActivityForResult(intent, 221);
            }
        });
        tv_selected_type = (TextView) findViewById(R.id.tv_invoice_type_select);
        tv_del = (TextView) findViewById(R.id.tv_invoice_del);
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failed check shows a toast and leaves the button enabled. Past this point the
                // button stays disabled until one of the request callbacks enables it again.
                if (!validateInput())
                    return;
                tv_save.setEnabled(false);
                DialogHelper.showLoadingDialog(activity);
                //根据当前发票类型和操作模式：添加或编辑发票信息向服务器发出请求
                if(linear_special_detail.isShown()) {
                    if(invoiceId == 0) {
                        addInvoice(TYPE_SPECIAL);
                    } else {
                        updateInvoice(TYPE_SPECIAL, invoiceId);
                    }
                } else {
                    if(invoiceId == 0) {
                        addInvoice(TYPE_NORMAL);
                    } else {
                        updateInvoice(TYPE_NORMAL, invoiceId);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

        // Created before anything else so fillInvoiceInfo always has an object to fill.
        invoiceInfo = new InvoiceInfo();
        //绑定数据
        InvoiceInfo info = (InvoiceInfo) getIntent().getSerializableExtra("invoicedata");
        // When the extra is missing, invoiceType defaults to TYPE_SPECIAL, which leaves the type row
        // enabled.
        invoiceType = getIntent().getIntExtra("invoiceType", TYPE_SPECIAL);
        sourceMode = getIntent().getIntExtra("mode", MODE_ADD);
        editMode = getIntent().getIntExtra("mode_edit", MODE_ADD);
        // Without an invoice the form stays empty, invoiceId stays 0 and the delete button is
        // hidden, so the screen acts as an add form.
        if(info != null) {

            tv_del.setVisibility(View.VISIBLE);
            invoiceId = info.getId();
            //普通(normal)发票类型
            if (info.getType() == TYPE_NORMAL) {

                linear_special_detail.setVisibility(View.GONE);
                et_title.setHint("请填写发票抬头");
                tv_selected_type.setText(getString(R.string.tx_invoice_type_normal));
                et_title.setText(info.getTitle());
                // Places the cursor after the loaded title; getTitle() must not return null here,
                // or length() throws.
                et_title.setSelection(info.getTitle().length());

            } else if (info.getType() == TYPE_SPECIAL) {

                linear_special_detail.setVisibility(View.VISIBLE);
                tv_selected_type.setText(getString(R.string.tx_invoice_type_special));
                et_title.setHint("请填写单位名称");
                et_title.setText(info.getTitle());
                et_title.setSelection(info.getTitle().length());
                et_identification.setText(info.getIdentification());
                et_address.setText(info.getAddress());
                et_mobile.setText(info.getPhone());
                et_bankname.setText(info.getBankName());
                et_bankcard.setText(info.getBankCard());
            }

        } else {
            tv_del.setVisibility(View.GONE);
        }

        //invoiceType为1时不允许切换发票类型
        if(invoiceType == TYPE_NORMAL) {
            // A disabled row does not deliver touch clicks, so the type picker cannot be opened.
            relative_type.setEnabled(false);
            ifv_select_type.setVisibility(View.GONE);
        } else {
            relative_type.setEnabled(true);
            ifv_select_type.setVisibility(View.VISIBLE);
        }

        //根据操作入口模式设置标题
        if(editMode == MODE_ADD) {
            setTitle(getString(R.string.tx_invoice_add));
        } else {
            setTitle(getString(R.string.tx_invoice_edit));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the gesture check only on a resume that follows onPause. paused is null on the
        // first resume after creation, so a fresh start skips it, and requesting stops a second
        // check from starting until a later resume resets it.
        if (paused != null && paused == true && requesting == false
                && isNeedGesture()) {
            requesting = true;
            requestGestureCheck();
        } else {
            requesting = false;
        }
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Checks fields in screen order and stops at the first failure, so each attempt shows one
     * toast. A normal invoice needs only a non-empty title; the other fields are checked only
     * while the special block is shown.
     */
    private boolean validateInput() {

        if (TextUtils.isEmpty(et_title.getText().toString())) {
            ToastUtil.showShortToastSafe(activity, "请输入发票抬头");
            return false;
        }
        if (linear_special_detail.isShown()) {

            if (TextUtils.isEmpty(et_identification.getText().toString())) {
                ToastUtil.showShortToastSafe(activity, "请输入纳税识别号");
                return false;
            }
            if (TextUtils.isEmpty(et_address.getText().toString())) {
                ToastUtil.showShortToastSafe(activity, "请输入地址");
                return false;
            }
            String telNum = et_mobile.getText().toString();
            if (TextUtils.isEmpty(telNum)) {
                ToastUtil.showShortToastSafe(activity, "请输入电话");
                return false;
            } else if (!telNum.matches("(\\d{3,4}\\-)\\d{7,10}")) {
                ToastUtil.showShortToastSafe(activity, "请输入正确的电话号码，区号和电话号码间需使用短横“-”分开");
                return false;
            }
            String bankName = et_bankname.getText().toString();
            if (TextUtils.isEmpty(bankName)) {
                ToastUtil.showShortToastSafe(activity, "请输入开户银行");
                return false;
            } else if(!StringUtils.isValidBankName(bankName)) {
                ToastUtil.showShortToastSafe(activity, "请输入正确的开户银行");
                return false;
            }
            String acco = et_bankcard.getText().toString();
            if (TextUtils.isEmpty(acco)) {
                ToastUtil.showShortToastSafe(activity, "请输入银行账号");
                return false;
            } else if(!acco.matches("\\d{5,19}")) {
                ToastUtil.showShortToastSafe(activity, "请输入正确的银行账号");
                return false;
            }
        }
        return true;
    }

    /**
     * Called when the user switches type. It also hides the delete button but leaves invoiceId as
     * it was, so a later save of an existing invoice is still sent as an update.
     */
    private void clearInputs() {

        et_title.setText("");
        et_identification.setText("");
        et_address.setText("");
        et_mobile.setText("");
        et_bankname.setText("");
        et_bankcard.setText("");
        tv_del.setVisibility(View.GONE);
    }

    /**
     * Copies all six fields whatever the type, so a normal invoice also carries whatever text the
     * hidden special fields hold.
     */
    private InvoiceInfo fillInvoiceInfo(int type) {

        invoiceInfo.setType(type);
        invoiceInfo.setTitle(et_title.getText().toString());
        invoiceInfo.setIdentification(et_identification.getText().toString());
        invoiceInfo.setAddress(et_address.getText().toString());
        invoiceInfo.setPhone(et_mobile.getText().toString());
        invoiceInfo.setBankName(et_bankname.getText().toString());
        invoiceInfo.setBankCard(et_bankcard.getText().toString());

        return invoiceInfo;
    }

    private void addInvoice(int type) {

        // The helper is kept in requestTask so onDataRequestError can call showError on it.
        ParserInvoiceAdd parserInvoiceAdd = new ParserInvoiceAdd(fillInvoiceInfo(type));
        requestTask = new RequestHelper(activity, parserInvoiceAdd, this);
        requestTask.request();
    }

    private void updateInvoice(int type, long id) {

        ParserInvoiceUpdate parserInvoiceUpdate = new ParserInvoiceUpdate(fillInvoiceInfo(type), id);
        requestTask = new RequestHelper(activity, parserInvoiceUpdate, this);
        requestTask.request();
    }

    private void deleteInvoice() {

        ParserInvoiceDel  parserInvoiceDel = new ParserInvoiceDel(invoiceId);
        requestTask = new RequestHelper(activity, parserInvoiceDel, this);
        requestTask.request();
    }

    /**
     * Handles all three request kinds. For add and update, the cached invoice and the changed flag
     * are updated only when the server reports success.
     */
    @Override
    public void onDataRequestSucceed(InterfaceParser parser) {

        // Done first, for every request kind and every result.
        DialogHelper.dismissLoadingDialog();
        tv_save.setEnabled(true);
        if (parser instanceof ParserInvoiceAdd) {
            ParserInvoiceAdd parserInvoiceAdd = (ParserInvoiceAdd) parser;
            if(parserInvoiceAdd.result > 0) {
                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "添加新发票成功");
                //获取AddInvoice返回的发票Id
                invoiceId = parserInvoiceAdd.result;
                // finish() does not end this method, so the code below still runs and the cache is
                // written after finish() is called.
                finish();

            } else {
                ToastUtil.showShortToastSafe(activity, "添加新发票失败");
            }
            // invoiceType is refreshed from the form on both success and failure.
            if(linear_special_detail.isShown()) {
                invoiceType = TYPE_SPECIAL;
            } else {
                invoiceType = TYPE_NORMAL;
            }
            // buildInvoiceInfo reads invoiceId, which was set to the new id just above, so the
            // cached copy carries the server id.
            if(parserInvoiceAdd.result > 0) {
                SalaryApplication.getInstance().setInvoiceInfo(buildInvoiceInfo());

                //缓存invoiceInfo变化状态
                SalaryApplication.getInstance().setInvoiceInfoChanged(true);
            }
            // Sent after both success and failure whenever the screen was opened with mode
            // MODE_EDIT.
            if(sourceMode == MODE_EDIT) {
                //销毁发票列表页面
                sendBroadcast(new Intent("com.invoice.activity.destroy"));
            }

        } else if (parser instanceof ParserInvoiceUpdate) {
            ParserInvoiceUpdate parserInvoiceUpdate = (ParserInvoiceUpdate) parser;
            if (parserInvoiceUpdate.result) {
                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "更新发票成功");
                finish();
            } else {
                ToastUtil.showShortToastSafe(activity, "更新发票失败");
            }
            if (parserInvoiceUpdate.result) {
                SalaryApplication.getInstance().setInvoiceInfo(buildInvoiceInfo());
                //缓存invoiceInfo变化状态
                SalaryApplication.getInstance().setInvoiceInfoChanged(true);
            }
            if(sourceMode == MODE_EDIT) {
                //销毁发票列表页面
                sendBroadcast(new Intent("com.invoice.activity.destroy"));
            }

        } else if (parser instanceof ParserInvoiceDel) {
            ParserInvoiceDel parserInvoiceDel = (ParserInvoiceDel) parser;
            if (parserInvoiceDel.result) {
                CustomToast.showIconToastDefault(activity, R.mipmap.toast_icon_right, "删除发票成功");
                finish();
            } else {
                ToastUtil.showShortToastSafe(activity, "删除发票失败");
            }
            // The cached invoice is cleared whether or not the server reports the delete as
            // successful.
            SalaryApplication.getInstance().setInvoiceInfo(null);
        }
    }

    @Override
    public void onDataRequestError(RequestError error) {

        DialogHelper.dismissLoadingDialog();
        tv_save.setEnabled(true);
        // showError runs first. errorState 3 then adds the no_network toast and 4 adds the
        // net_overtime toast; any other state shows only what showError shows.
        requestTask.showError(error);
        if (error.errorState == 3) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.no_network));
        } else if (error.errorState == 4) {
            ToastUtil.showShortToastSafe(activity, getString(R.string.net_overtime));
        }
    }

    private void showDeleteDialog() {

        // dialog is assigned before either button can be clicked, so both listeners can cancel it
        // through the field. Confirm sends the delete request before closing the dialog, and no
        // loading dialog is shown for it.
        dialog = DialogHelper.showConfirmDialog(this, getString(R.string.app_name), "确认删除此发票信息吗？",
        "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        }, "确认删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发出删除发票的请求
                deleteInvoice();
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data leave the form unchanged.
        if(resultCode == Activity.RESULT_OK) {

            if (data != null) {
                //获取返回的结果
                int type;
                String result = data.getStringExtra("selectedContent");
                // Only an exact match with the special-type string selects special; any other
                // value, including a missing extra, counts as normal.
                if (getString(R.string.tx_invoice_type_special).equals(result)) {
                    type = TYPE_SPECIAL;
                } else {
                    type = TYPE_NORMAL;
                }
                // Switching type clears every field, while picking the same type keeps what was
                // typed.
                if(type != selectedType) {
                    clearInputs();
                    if (type == TYPE_SPECIAL) {
                        et_title.setHint("请填写单位名称");
                        tv_selected_type.setText(getString(R.string.tx_invoice_type_special));
                        linear_special_detail.setVisibility(View.VISIBLE);
                    } else {
                        et_title.setHint("请填写发票抬头");
                        tv_selected_type.setText(getString(R.string.tx_invoice_type_normal));
                        linear_special_detail.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Unlike fillInvoiceInfo, this builds a fresh object for the application cache. Special fields
     * are copied only while the special block is shown, so a cached normal invoice leaves them
     * unset.
     */
    private InvoiceInfo buildInvoiceInfo() {

        InvoiceInfo info = new InvoiceInfo();
        info.setId(invoiceId);
        info.setTitle(et_title.getText().toString());
        info.setType(linear_special_detail.isShown() ? TYPE_SPECIAL : TYPE_NORMAL);
        if(linear_special_detail.isShown()) {
            info.setIdentification(et_identification.getText().toString());
            info.setAddress(et_address.getText().toString());
            info.setPhone(et_mobile.getText().toString());
            info.setBankName(et_bankname.getText().toString());
            info.setBankCard(et_bankcard.getText().toString());
        }
        return info;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
