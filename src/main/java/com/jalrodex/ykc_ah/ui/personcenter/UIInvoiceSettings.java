/*
 * Android screen where the logged-in user views, edits and saves invoice details in two tabs: a
 * common invoice and a VAT special invoice. create inflates the layout and runs initViews, which
 * binds the fields, creates the PAction request object and applies permission checks that can
 * close the screen or lock a tab. Each resume requests the saved settings. The reply reaches
 * responseJSONTaskMsg, which fills the fields through showInvoiceSettings and sets mCanEdit;
 * setCurrentTabIndex reads that flag to decide whether the special-invoice save button may show.
 * Each save button validates its own tab and sends setInvoiceInfo with type "0" or "1", and the
 * save reply is shown as a toast.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.InvoiceSettingInfo;
import com.jalrodex.ykc_ah.models.bean.InvoiceSettings;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

/**
 * 开发票设置
 */
public class UIInvoiceSettings extends UIParent implements View.OnClickListener {
    private UIInvoiceSettings mContext;
    /**
     * mEtInvoiceName is the common title shown when the company radio button is not checked,
     * mEtInvoiceName2 the common title shown when it is, and mEtInvoiceName1 the special-invoice
     * title.
     */
    private EditText mEtInvoiceName, mEtInvoiceName1, mEtInvoiceName2;// 发票抬头
    /**
     * mEtTaxRegistrationNo2 is the tax number sent with the common invoice, mEtTaxRegistrationNo
     * the one sent with the special invoice.
     */
    private EditText mEtTaxRegistrationNo, mEtTaxRegistrationNo2;// 税务登记号
    private EditText mEtBankName;// 基本开户行名称
    private EditText mEtBankAccount;// 基本开户行账号
    private EditText mEtOfficePlace;// 注册场所地址
    private EditText mEtCompanyTel;// 注册电话号码
    /**
     * Separator that is shown and hidden together with mLyShui by the radio group listener.
     */
    private View mSepView1;
    /**
     * Underline images under the two tab labels; setCurrentTabIndex makes at most one of them
     * visible.
     */
    private ImageView view_sliding_bar;
    private ImageView view_sliding_bar1;

    private TextView mTvInvoiceCommon;// 普通发票
    private TextView mTvInvoiceSpec;// 增值税专用发票
    /**
     * mLyCommon and mLyInvoiceSpec hold the two tabs' forms; mLyShui is the block shown only when
     * the company title is chosen.
     */
    private LinearLayout mLyCommon, mLyInvoiceSpec, mLyShui;
    /**
     * 底部保存
     */
    private TextView mTvSave, mTvSave1;
    /**
     * 是否可以编辑增值税专用发票
     */
    private boolean mCanEdit = false;
    /**
     * 发票信息
     */
    private InvoiceSettingInfo mInvoiceSettingInfo;
    // 缓存图片
    @SuppressWarnings("unused")
    private DisplayImageOptions mImgOptions;

    private void hideSoftKeyBroad() {
        hideSoftKeyboard();
    }

    @Override
    protected void create() {
        // mContext must be set before initViews, which passes it as the click listener and as the
        // top bar's context.
        mContext = this;
        setContentView(R.layout.activity_invoice_settings);

        initViews();
    }

    @Override
    protected void resume() {
        // The settings are fetched again on every resume, and showInvoiceSettings overwrites any
        // field for which the server returns a non-empty value, so unsaved typing can be replaced.
        getInvoiceSettings();
    }

    private void getInvoiceSettings() {
        // With no logged-in user nothing is requested and no progress dialog opens, so the fields
        // stay empty and mCanEdit stays false.
        if (Finals.user != null) {
            // The dialog opened here is closed by responseJSONTaskMsg or responseErrorMsg when the
            // reply comes back.
            showProgressDialog("", true, p_h);
            action.getInvoiceSettings(Finals.user.getId());
        }
    }

    @Override
    protected void stop() {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void initViews() {
        topBarView = new TopBarView(mContext, findViewById(R.id.top_bar),
                "开票设置", true);
        // Taps on the back and action ids are handled in onClick; the action id opens the help
        // page.
        topBarView.setActionIcon(R.drawable.icon_help2);

        mTvInvoiceCommon = (TextView) findViewById(R.id.tv_invoice_common);
        mTvInvoiceSpec = (TextView) findViewById(R.id.tv_invoice_spec);

        mLyInvoiceSpec = (LinearLayout) findViewById(R.id.ly_invoice_spec);
        mLyCommon = (LinearLayout) findViewById(R.id.ly_invoice_common);

        // Both tab labels go through onClick, which maps each label to tab index 0 or 1.
        mTvInvoiceCommon.setOnClickListener(mContext);
        mTvInvoiceSpec.setOnClickListener(mContext);

        // The two underline views must be looked up before disableTabAtIndex or setCurrentTabIndex
        // runs further down, since both methods use them without null checks.
        initImageView();// 初始化顶部导航图片

        /************* 发票输入框 ******************/
        mEtInvoiceName = (EditText) findViewById(R.id.et_invoice_name);
        mEtInvoiceName1 = (EditText) findViewById(R.id.et_invoice_name1);
        mEtInvoiceName2 = (EditText) findViewById(R.id.et_invoice_name2);
        mEtTaxRegistrationNo = (EditText) findViewById(R.id.et_registration_no);
        mEtTaxRegistrationNo2 = (EditText) findViewById(R.id.et_registration_no1);

        mEtBankName = (EditText) findViewById(R.id.et_bank_name);// 基本开户行名称
        mEtBankAccount = (EditText) findViewById(R.id.et_bank_account);// 基本开户行账号
        mEtOfficePlace = (EditText) findViewById(R.id.et_company_address);// 注册场所地址
        mEtCompanyTel = (EditText) findViewById(R.id.et_contract_tel);// 注册电话号码
        mLyShui = (LinearLayout) findViewById(R.id.ly_shuiwu);
        mSepView1 = findViewById(R.id.view_sep1);
        mTvSave = (TextView) findViewById(R.id.tv_bottom);
        mTvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveCommonInvoice();
            }
        });

        mTvSave1 = (TextView) findViewById(R.id.tv_bottom1);
        mTvSave1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveSpecInvoice();
            }
        });

        TextView tvFlag = (TextView) findViewById(R.id.tv_help_flag);
        tvFlag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both help flags show the same tax-number tip; the dialog's only button dismisses
                // it.
                DialogUtil
                        .showTipDialog(
                                UIInvoiceSettings.this,
                                "提示",
                                "请与贵公司财务人员核实并填写准确的税务登记证号，以免影响您发票后续的使用",
                                new OnDialogBtnClick() {

                                    @Override
                                    public void onDialogBtnClick(View v,
                                                                 AlertDialog alertDialog) {
                                        super.onDialogBtnClick(v, alertDialog);
                                        alertDialog.dismiss();
                                    }
                                }, false);
            }
        });

        TextView tvFlag1 = (TextView) findViewById(R.id.tv_help_flag1);
        tvFlag1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil
                        .showTipDialog(
                                UIInvoiceSettings.this,
                                "提示",
                                "请与贵公司财务人员核实并填写准确的税务登记证号，以免影响您发票后续的使用",
                                new OnDialogBtnClick() {

                                    @Override
                                    public void onDialogBtnClick(View v,
                                                                 AlertDialog alertDialog) {
                                        super.onDialogBtnClick(v, alertDialog);
                                        alertDialog.dismiss();
                                    }
                                }, false);
            }
        });

        // getInvoiceSettings uses the PAction created here, so initViews has to run before the
        // first resume.
        action = new PAction(p_h);

        // Without permission "63" the screen closes, and the tab restrictions, image options and
        // radio group listener below are never set up.
        if (!PermissionsUtil.hasPermission("63")) {
            this.finish();
        } else {
            // If "61" is missing, the common tab is locked and the special tab is selected; if
            // only "62" is missing, the reverse happens. If both are missing, only the first
            // branch runs and the special tab stays usable. If both are present, neither branch
            // runs and the layout's initial visibility stands.
            if (!PermissionsUtil
                    .hasPermission("61")) {
                // Disable must come before select: disableTabAtIndex hides both underlines, and
                // setCurrentTabIndex then shows the correct one.
                disableTabAtIndex(0);
                setCurrentTabIndex(1);

            } else if (!PermissionsUtil
                    .hasPermission("62")) {
                disableTabAtIndex(1);
                setCurrentTabIndex(0);
            }

            // 创建配置过得DisplayImageOption对象，该缓存图片对象
            mImgOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                    .cacheOnDisk(true).considerExifParams(true).build();

            RadioGroup rgpCommon = (RadioGroup) findViewById(R.id.rbgp_common);
            rgpCommon
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // Choosing the company option shows the company title and the tax
                            // block; any other choice shows the plain title and hides the tax
                            // block.
                            if (checkedId == R.id.rbtn_company) {
                                mLyShui.setVisibility(View.VISIBLE);
                                mSepView1.setVisibility(View.VISIBLE);
                                mEtInvoiceName.setVisibility(View.GONE);
                                mEtInvoiceName2.setVisibility(View.VISIBLE);
                            } else {
                                mLyShui.setVisibility(View.GONE);
                                mSepView1.setVisibility(View.GONE);
                                mEtInvoiceName2.setVisibility(View.GONE);
                                mEtInvoiceName.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    private void saveCommonInvoice() {
        String invoiceName = mEtInvoiceName.getText().toString();
        String invoiceName2 = mEtInvoiceName2.getText().toString();
        String taxNo = mEtTaxRegistrationNo2.getText().toString();
        // Which fields are required depends on the radio choice, read through the title field that
        // is visible. For example, with company checked, a filled title and an empty tax number
        // stop here with a toast and no request is sent.
        if (mEtInvoiceName2.getVisibility() == View.VISIBLE) {
            if (Util.isStringEmpty(invoiceName2)) {
                Util.tipToask(this, "请填写发票抬头");
                return;
            }
            if (Util.isStringEmpty(taxNo)) {
                Util.tipToask(this, "请填写税务登记证号");
                return;
            }
        } else {
            if (Util.isStringEmpty(invoiceName)) {
                Util.tipToask(this, "请填写发票抬头");
                return;
            }
        }

        showProgressDialog("", false, p_h);
        // Both titles and the tax number are always sent, whichever option is chosen; type "0"
        // marks the common invoice, and the four special-invoice fields are passed as null.
        action.setInvoiceInfo(Finals.user.getId(), "0", invoiceName,
                invoiceName2, taxNo, null, null, null, null);
    }

    /**
     * Fields are checked in screen order, and the first empty one stops the save with a toast that
     * names it. Only when all six are filled does a confirmation dialog appear.
     */
    private void saveSpecInvoice() {
        // The values are captured as final locals, so the request sends the text as it was at
        // validation time, even if the user edits the fields before confirming.
        final String invoiceName = mEtInvoiceName1.getText().toString();
        if (Util.isStringEmpty(invoiceName)) {
            Util.tipToask(this, "请填写发票抬头");
            return;
        }
        final String taxRegistryNumber = mEtTaxRegistrationNo.getText()
                .toString();
        if (Util.isStringEmpty(taxRegistryNumber)) {
            Util.tipToask(this, "请填税务登记证号");
            return;
        }
        final String bankName = mEtBankName.getText().toString();
        if (Util.isStringEmpty(bankName)) {
            Util.tipToask(this, "请填基本开户行名称");
            return;
        }
        final String bankAccount = mEtBankAccount.getText().toString();
        if (Util.isStringEmpty(bankAccount)) {
            Util.tipToask(this, "请填基本开户行账号");
            return;
        }
        final String officePlace = mEtOfficePlace.getText().toString();
        if (Util.isStringEmpty(officePlace)) {
            Util.tipToask(this, "请填注册场所地址");
            return;
        }
        final String companyTel = mEtCompanyTel.getText().toString();
        if (Util.isStringEmpty(companyTel)) {
            Util.tipToask(this, "请填注册电话");
            return;
        }

        DialogUtil
                .showTipDialog(this, "提示", "确定提交增值税专用发票信息",
                        new OnDialogBtnClick() {

                            @Override
                            public void onDialogBtnClick(View v,
                                                         AlertDialog alertDialog) {

                                alertDialog.dismiss();

                                // A progress dialog opens here and is closed when the save reply
                                // arrives.
                                showProgressDialog("", false, p_h);
                                // The request is issued from a new worker thread rather than
                                // inside the dialog callback.
                                Thread thread = new Thread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // Type "1" marks the special invoice; the company title
                                        // used by the common form is sent as an empty string.
                                        action.setInvoiceInfo(Finals.user
                                                        .getId(), "1", invoiceName, "",
                                                taxRegistryNumber, bankName,
                                                bankAccount, officePlace,
                                                companyTel);
                                    }
                                });
                                thread.start();
                            }
                        }, true);
    }

    private void initImageView() {
        view_sliding_bar = (ImageView) findViewById(R.id.view_sliding_bar);
        view_sliding_bar1 = (ImageView) findViewById(R.id.view_sliding_bar1);
    }

    @Override
    public void onClick(View v) {
        // Only the back, help and two tab-label ids are handled; clicks on any other view do
        // nothing.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_action:// 帮助
            {
                Bundle bundle = new Bundle();
                bundle.putInt("help_type", 7);
                // Opens the help page with help_type 7 in the bundle; the false flag is passed on
                // to jumpToPage as given.
                jumpToPage(UIHelpDetail.class, bundle, false);
            }
            break;
            case R.id.tv_invoice_common:
                setCurrentTabIndex(0);
                break;
            case R.id.tv_invoice_spec:
                setCurrentTabIndex(1);
                break;
        }
    }

    /**
     * Resets the shared widgets, then shows only the chosen tab. For index 0 with company checked:
     * the first underline shows, the common label turns blue, the special form hides, mTvSave and
     * mEtInvoiceName2 show, and the other two titles stay hidden. An index other than 0 or 1
     * leaves both save buttons, both underlines and all three titles hidden.
     */
    public void setCurrentTabIndex(int index) {
        // 隐藏所有滑动横条
        view_sliding_bar.setVisibility(View.INVISIBLE);
        view_sliding_bar1.setVisibility(View.INVISIBLE);
        // Both save buttons start hidden, so a tab never shows the other tab's button.
        mTvSave.setVisibility(View.GONE);
        mTvSave1.setVisibility(View.GONE);
        // 隐藏所有发票抬头输入框
        mEtInvoiceName.setVisibility(View.GONE);
        mEtInvoiceName1.setVisibility(View.GONE);
        mEtInvoiceName2.setVisibility(View.GONE);

        switch (index) {
            case 0:
                view_sliding_bar.setVisibility(View.VISIBLE);
                mTvInvoiceCommon.setTextColor(getResources().getColor(
                        R.color.common_text_blue_color));

                mTvInvoiceSpec.setTextColor(getResources().getColor(
                        R.color.light_black));

                mLyInvoiceSpec.setVisibility(View.GONE);
                mTvSave.setVisibility(View.VISIBLE);

                RadioGroup rgp = (RadioGroup) (findViewById(R.id.rbgp_common));
                // This follows the same rule as the radio group listener, so coming back to the
                // common tab restores the title field that matches the current choice; mLyShui is
                // left as the listener set it.
                if (rgp.getCheckedRadioButtonId() == R.id.rbtn_company) {
                    mEtInvoiceName2.setVisibility(View.VISIBLE);
                } else {
                    mEtInvoiceName.setVisibility(View.VISIBLE);
                }
                mLyCommon.setVisibility(View.VISIBLE);
                break;
            case 1:
                view_sliding_bar1.setVisibility(View.VISIBLE);
                mTvInvoiceSpec.setTextColor(getResources().getColor(
                        R.color.common_text_blue_color));

                mTvInvoiceCommon.setTextColor(getResources().getColor(
                        R.color.light_black));

                mLyInvoiceSpec.setVisibility(View.VISIBLE);
                // The special-invoice save button only appears once mCanEdit is true. If the tab
                // is opened before the settings load, it is shown once they arrive.
                if (mCanEdit) {
                    mTvSave1.setVisibility(View.VISIBLE);
                }

                mEtInvoiceName1.setVisibility(View.VISIBLE);

                mLyCommon.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Locks a tab label by disabling it, so it no longer triggers onClick, and greys it out. The
     * tab's form is not hidden here, so the caller follows this with setCurrentTabIndex for the
     * other tab.
     */
    private void disableTabAtIndex(int index) {
        // 隐藏所有滑动横条
        view_sliding_bar.setVisibility(View.INVISIBLE);
        view_sliding_bar1.setVisibility(View.INVISIBLE);

        switch (index) {
            case 0:
                mTvInvoiceCommon.setEnabled(false);
                mTvInvoiceCommon.setTextColor(getResources().getColor(
                        R.color.common_text_gray_color));
                break;
            case 1:
                mTvInvoiceSpec.setEnabled(false);
                mTvInvoiceSpec.setTextColor(getResources().getColor(
                        R.color.common_text_gray_color));
                break;
        }
    }

    @Override
    protected void responseOtherMsg(Message msg) {

        super.responseOtherMsg(msg);
    }

    @Override
    protected void responseErrorMsg(Message msg) {

        // On an error reply the base handling runs first, then the progress dialog opened by
        // either request is closed.
        super.responseErrorMsg(msg);
        hideProgressDialog();
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        // A what of 100 is treated as a reply with content, and arg1 tells which request it
        // answers.
        if (msg.what == 100) {
            Response resp = (Response) msg.obj;
            switch (msg.arg1) {
                case 30012:// 保存发票信息
                    Util.tipToask(this, resp.message);
                    break;
                case 30013:// 获取发票设置
                    // The stored reply is what showInvoiceSettings reads, so it must be assigned
                    // before that call.
                    mInvoiceSettingInfo = resp.invoiceSettings;
                    showInvoiceSettings();
                    break;
            }
        } else {
            // The base error handling is called directly rather than this class's override, so the
            // progress dialog is closed only once, below.
            super.responseErrorMsg(msg);
        }
        // This runs on every path, so the progress dialog never outlives a reply handled here.
        hideProgressDialog();
    }

    private void showInvoiceSettings() {
        // setting1 fills the common form and setting2 the special form. Only non-empty values are
        // written, so an empty server field leaves whatever the user has already typed.
        if (mInvoiceSettingInfo != null) {
            InvoiceSettings setting1 = mInvoiceSettingInfo.getSetting1();
            InvoiceSettings setting2 = mInvoiceSettingInfo.getSetting2();
            if (setting1 != null) {// 普通发票
                String commonTitle = setting1.getTitle();
                if (!Util.isStringEmpty(commonTitle)) {
                    mEtInvoiceName.setText(commonTitle);
                    // The cursor is moved to the end of the loaded title so that typing appends to
                    // it.
                    mEtInvoiceName.setSelection(commonTitle.length());
                }
                String commonTitle2 = setting1.getTitle1();
                if (!Util.isStringEmpty(commonTitle2)) {
                    mEtInvoiceName2.setText(commonTitle2);
                    mEtInvoiceName2.setSelection(commonTitle2.length());
                }
                String taxNo = setting1.getTaxregistryNumber();
                if (!Util.isStringEmpty(taxNo)) {
                    mEtTaxRegistrationNo2.setText(taxNo);
                }
            }
            if (setting2 != null) {// 增值税专用发票
                String specTitle = setting2.getTitle();
                if (!Util.isStringEmpty(specTitle)) {
                    mEtInvoiceName1.setText(specTitle);
                }
                String taxRegistryNumber = setting2.getTaxregistryNumber();
                if (!Util.isStringEmpty(taxRegistryNumber)) {
                    mEtTaxRegistrationNo.setText(taxRegistryNumber);
                }

                String bankName = setting2.getBankName();
                if (!Util.isStringEmpty(bankName)) {
                    mEtBankName.setText(bankName);
                }
                String accountNumber = setting2.getAccountNumber();
                if (!Util.isStringEmpty(accountNumber)) {
                    mEtBankAccount.setText(accountNumber);
                }
                String regAddress = setting2.getRegistAddress();
                if (!Util.isStringEmpty(regAddress)) {
                    mEtOfficePlace.setText(regAddress);
                }
                String regPhone = setting2.getPhone();
                if (!Util.isStringEmpty(regPhone)) {
                    mEtCompanyTel.setText(regPhone);
                }

                // mCanEdit becomes true only when the reply contains a special-invoice part, and
                // no code here sets it back to false. If setting2 is null, the flag keeps its
                // previous value and the fields' enabled state is left as it was.
                mCanEdit = true;
                // This covers the case where the special tab is already open when the reply
                // arrives; setCurrentTabIndex makes the same check when the tab is opened later.
                if (mLyInvoiceSpec.getVisibility() == View.VISIBLE) {
                    mTvSave1.setVisibility(View.VISIBLE);
                }
                // All six special-invoice inputs are enabled together, which lets the user edit
                // the form the special save button submits.
                mEtInvoiceName1.setEnabled(mCanEdit);
                mEtTaxRegistrationNo.setEnabled(mCanEdit);
                mEtBankName.setEnabled(mCanEdit);
                mEtBankAccount.setEnabled(mCanEdit);
                mEtOfficePlace.setEnabled(mCanEdit);
                mEtCompanyTel.setEnabled(mCanEdit);
            }
        }
    }
}
