/*
 * Android screen for applying for an invoice on selected charge records, with three invoice kinds
 * whose form fields are remembered per user. initView wires the views and prefills the
 * personal-invoice fields from saved strings. Each resume requests the account's invoiceable
 * records, and the 30020 reply fills a list adapter. setTotalMoney supplies the total and the
 * selected ids that submission checks. Submitting validates the fields required by mInvoiceType,
 * sends the request and saves the form under keys prefixed with the user id; a 30014 reply shows
 * the server message and closes the screen.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordBean;
import com.jalrodex.ykc_ah.models.bean.InvoiceSettingInfo;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_beans.OperatorBean;
import com.jalrodex.ykc_ah.new_view.adapters.ChargeRecordAdapter1;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.MyListView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Arith;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

public class UIApplyInvoice extends UIParent implements OnClickListener {

	private MyListView mLvCanWithdraw = null;
	/**
	 * While true, each 30020 response replaces the list contents instead of appending to them.
	 */
	private boolean mIsRefresh = true;
	private int mPageNum = 1;

	/**
	 * The adapter is given this same list object, so clearing and refilling it followed by
	 * notifyDataSetChanged is enough to refresh the view.
	 */
	private ArrayList<ChargeRecordBean> mLstFlows = new ArrayList<ChargeRecordBean>();
	private ChargeRecordAdapter1 mAdapter = null;
	private TextView mTvTotalValue;
	private LinearLayout mLySpec;
	private LinearLayout mLyTxId;
	private EditText mEtTxId;
	private EditText mEtBankName;
	private EditText mEtBankAccount;
	private EditText mEtRegisterAddress;
	private EditText mEtRegisterTel;
	private EditText mEtReceiver;
	private EditText mEtPhone;
	private CheckBox mChkSelectAll;
	private EditText mEtCompanyName;
	private EditText mEtAddress;
	/**
	 * Ids of the selected records, set only through setTotalMoney; when empty, both submit paths
	 * refuse with the zero-amount toast.
	 */
	private String mFollowIds;
	private LinearLayout mLyBottom;
	private TextView mTvInvoiceType;
	private PopupWindow mPopupWindow;
	/**
	 * Also picks the suffix of the saved-field keys: none for "0", "1" and "2" for the other
	 * kinds.
	 */
	private String mInvoiceType = "0";// 0增值税普通发票(个人) 1:增值税专用发票 2:增值税普通发票(公司)
	private InvoiceSettingInfo mInvoiceSettingInfo;
	private String taxNo1;// 专用发票税号
	private String taxNo2;// 普通发票企业税号
	private View mViewSep;

	@Override
	protected void create() {
		setContentView(R.layout.ui_apply_invoice);
		initView();
		// The action is created after initView and reports results through p_h, which routes them
		// to the response methods below.
		action = new PAction(p_h);
	}

	private void initView() {
		topBarView = new TopBarView(this, this.findViewById(R.id.top_bar), "开票申请", false);

		mLvCanWithdraw = (MyListView) findViewById(R.id.lv_can_withdraw);
		mTvTotalValue = (TextView) findViewById(R.id.tv_invoice_value);

		// 专票信息
		mLySpec = (LinearLayout) findViewById(R.id.ly_spec_invoice);
		mLyTxId = (LinearLayout) findViewById(R.id.ly_tx_id);
		mEtTxId = (EditText) findViewById(R.id.et_tx_id);
		mEtBankName = (EditText) findViewById(R.id.et_bank_name);
		mEtBankAccount = (EditText) findViewById(R.id.et_bank_account);
		mEtRegisterAddress = (EditText) findViewById(R.id.et_register_address);
		mEtRegisterTel = (EditText) findViewById(R.id.et_register_tel);

		mEtReceiver = (EditText) findViewById(R.id.et_receive_user);
		mEtPhone = (EditText) findViewById(R.id.et_contact_phone);

		mChkSelectAll = (CheckBox) findViewById(R.id.rbtn_select_all);
		// isChecked already holds the toggled state here; before the first 30020 response there is
		// no adapter, so the click only changes the box.
		mChkSelectAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isSelectAll = mChkSelectAll.isChecked();
				if (mAdapter != null) {
					mAdapter.selectAll(isSelectAll);
				}
			}
		});

		mEtCompanyName = (EditText) findViewById(R.id.et_company_name);
		mEtAddress = (EditText) findViewById(R.id.et_invoice_address);

		TextView tvSubmit = (TextView) findViewById(R.id.tv_invoice_submit);
		tvSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交申请并保存发票信息
				trySubmitInvoice();
			}
		});

		// Both extra sections start hidden to match the default type "0", which needs neither a
		// tax number nor bank details.
		mLySpec.setVisibility(View.GONE);
		mLyTxId.setVisibility(View.GONE);
		mLyBottom = (LinearLayout) findViewById(R.id.ly_bottom);
		mTvInvoiceType = (TextView) findViewById(R.id.et_invoice_type);
		mTvInvoiceType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectInvoiceType();
			}
		});

		initData();

	}

	/**
	 * Prefills only the type "0" keys (no suffix); with no logged-in user every field stays empty.
	 */
	private void initData() {
		if (Finals.user == null) {
			return;
		}

		String uid = Finals.user.getId();
		String companyName = MyApplication.getInstance().readString(getKey(uid, "companyName"), "");
		mEtCompanyName.setText(companyName);

		String address = MyApplication.getInstance().readString(getKey(uid, "address"), "");
		mEtAddress.setText(address);

		String receiver = MyApplication.getInstance().readString(getKey(uid, "receiver"), "");
		mEtReceiver.setText(receiver);

		String phone = MyApplication.getInstance().readString(getKey(uid, "phone"), "");
		mEtPhone.setText(phone);
	}

	/**
	 * For example uid "42" and key "phone1" give "42_phone1", so two accounts on one device keep
	 * separate form values.
	 */
	private String getKey(String uid, String key) {
		return uid + "_" + key;
	}

	/**
	 * Builds a new popup on every call; each kind button sets the type and label, shows that
	 * kind's sections and reloads that kind's saved fields.
	 */
	private void selectInvoiceType() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup popView = (ViewGroup) inflater.inflate(R.layout.pop_select_invoice, null, true);
		Button btnType0 = (Button) popView.findViewById(R.id.btn_pop_invoice_type0);
		Button btnType1 = (Button) popView.findViewById(R.id.btn_pop_invoice_type1);
		Button btnType2 = (Button) popView.findViewById(R.id.btn_pop_invoice_type2);
		Button btnCancle = (Button) popView.findViewById(R.id.btn_cancel);

		btnType0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type and label change before the user check, so they update even when no fields
				// can be loaded.
				mInvoiceType = "0";
				mTvInvoiceType.setText("增值税普通发票(个人)");

				if (Finals.user == null) {
					mPopupWindow.dismiss();
					return;
				}

				// The personal kind needs neither the tax number row nor the bank and registration
				// section.
				mLyTxId.setVisibility(View.GONE);
				mLySpec.setVisibility(View.GONE);

				String uid = Finals.user.getId();
				String companyName = MyApplication.getInstance().readString(getKey(uid, "companyName"), "");
				mEtCompanyName.setText(companyName);

				String address = MyApplication.getInstance().readString(getKey(uid, "address"), "");
				mEtAddress.setText(address);

				String receiver = MyApplication.getInstance().readString(getKey(uid, "receiver"), "");
				mEtReceiver.setText(receiver);

				String phone = MyApplication.getInstance().readString(getKey(uid, "phone"), "");
				mEtPhone.setText(phone);

				mPopupWindow.dismiss();
			}
		});

		btnType1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mInvoiceType = "1";
				mTvInvoiceType.setText("增值税专用发票");

				if (Finals.user == null) {
					mPopupWindow.dismiss();
					return;
				}

				// The special kind shows both the tax number row and the bank and registration
				// section.
				mLyTxId.setVisibility(View.VISIBLE);
				mLySpec.setVisibility(View.VISIBLE);

				String uid = Finals.user.getId();
				// Reads the "1"-suffixed keys, which saveInvoiceInfo writes for this kind; the
				// loaded tax number is also kept in taxNo1.
				String companyName = MyApplication.getInstance().readString(getKey(uid, "companyName1"), "");
				mEtCompanyName.setText(companyName);

				String txId = MyApplication.getInstance().readString(getKey(uid, "tx1"), "");
				mEtTxId.setText(txId);
				taxNo1 = txId;

				String bankName = MyApplication.getInstance().readString(getKey(uid, "bankName"), "");
				mEtBankName.setText(bankName);

				String bankAccount = MyApplication.getInstance().readString(getKey(uid, "bankAccount"), "");
				mEtBankAccount.setText(bankAccount);

				String regAddress = MyApplication.getInstance().readString(getKey(uid, "regAddress"), "");
				mEtRegisterAddress.setText(regAddress);

				String regTel = MyApplication.getInstance().readString(getKey(uid, "regTel"), "");
				mEtRegisterTel.setText(regTel);

				String address = MyApplication.getInstance().readString(getKey(uid, "address1"), "");
				mEtAddress.setText(address);

				String receiver = MyApplication.getInstance().readString(getKey(uid, "receiver1"), "");
				mEtReceiver.setText(receiver);

				String phone = MyApplication.getInstance().readString(getKey(uid, "phone1"), "");
				mEtPhone.setText(phone);

				mPopupWindow.dismiss();
			}
		});

		btnType2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mInvoiceType = "2";
				mTvInvoiceType.setText("增值税普通发票(公司)");

				if (Finals.user == null) {
					mPopupWindow.dismiss();
					return;
				}

				// The company kind shows the tax number row but keeps the bank and registration
				// section hidden.
				mLyTxId.setVisibility(View.VISIBLE);
				mLySpec.setVisibility(View.GONE);

				String uid = Finals.user.getId();
				String companyName = MyApplication.getInstance().readString(getKey(uid, "companyName2"), "");
				mEtCompanyName.setText(companyName);

				String txId = MyApplication.getInstance().readString(getKey(uid, "tx2"), "");
				mEtTxId.setText(txId);
				taxNo2 = txId;

				String address = MyApplication.getInstance().readString(getKey(uid, "address2"), "");
				mEtAddress.setText(address);

				String receiver = MyApplication.getInstance().readString(getKey(uid, "receiver2"), "");
				mEtReceiver.setText(receiver);

				String phone = MyApplication.getInstance().readString(getKey(uid, "phone2"), "");
				mEtPhone.setText(phone);

				mPopupWindow.dismiss();
			}
		});

		// With only permission "61" the special kind is hidden, with only "62" the personal kind
		// is hidden; with both or neither all three buttons stay, and the company button is never
		// hidden.
		if (PermissionsUtil.hasPermission("61") && !PermissionsUtil.hasPermission("62")) {
			btnType1.setVisibility(View.GONE);
		}

		if (!PermissionsUtil.hasPermission("61") && PermissionsUtil.hasPermission("62")) {
			btnType0.setVisibility(View.GONE);
		}

		btnCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		// The last argument makes the popup focusable so it takes input while open.
		mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 设置PopupWindow的背景
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		// 设置PopupWindow弹出窗体的动画效果
		mPopupWindow.setAnimationStyle(R.style.PopupWindow_Animation_Dialog);

		// Whatever closes the popup, this restores full opacity and undoes the dimming applied
		// just before it is shown.
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		// popupWindow在弹窗的时候背景半透明
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window to 40% while the popup is open.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		// The bottom layout serves only as an anchor for the window; the popup sits at the bottom,
		// centred horizontally.
		mPopupWindow.showAtLocation(mLyBottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.update();

	}

	/**
	 * Writes to the same keys the kind buttons read, so the values come back the next time that
	 * kind is picked.
	 */
	private void saveInvoiceInfo() {

		if (Finals.user == null) {
			mPopupWindow.dismiss();
			return;
		}

		String uid = Finals.user.getId();

		// The personal kind stores only title, address, receiver and phone; tax and bank fields
		// are not kept for it.
		if ("0".equals(mInvoiceType)) {
			String name = mEtCompanyName.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "companyName"), name);

			String address = mEtAddress.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "address"), address);

			String receiver = mEtReceiver.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "receiver"), receiver);

			String phone = mEtPhone.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "phone"), phone);

		} else if ("1".equals(mInvoiceType)) {
			String companyName = mEtCompanyName.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "companyName1"), companyName);

			String txId = mEtTxId.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "tx1"), txId);

			String bankName = mEtBankName.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "bankName"), bankName);

			String bankAccount = mEtBankAccount.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "bankAccount"), bankAccount);

			String regAddress = mEtRegisterAddress.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "regAddress"), regAddress);

			String regTel = mEtRegisterTel.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "regTel"), regTel);

			String address = mEtAddress.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "address1"), address);

			String receiver = mEtReceiver.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "receiver1"), receiver);

			String phone = mEtPhone.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "phone1"), phone);

		} else if ("2".equals(mInvoiceType)) {
			String companyName = mEtCompanyName.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "companyName2"), companyName);

			String txId = mEtTxId.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "tx2"), txId);

			String address = mEtAddress.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "address2"), address);

			String receiver = mEtReceiver.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "receiver2"), receiver);

			String phone = mEtPhone.getText().toString();
			MyApplication.getInstance().saveString(getKey(uid, "phone2"), phone);
		}

	}

	/**
	 * Checks run in a fixed order (title, tax number for kinds 1 and 2, bank fields for kind 1,
	 * address, amount, selection, receiver, phone); the first failure shows a toast and stops.
	 */
	private void trySubmitInvoice() {

		String company = mEtCompanyName.getText().toString();
		String address = mEtAddress.getText().toString();
		// The amount is taken from the displayed total, which only setTotalMoney sets.
		String money = mTvTotalValue.getText().toString();

		String txId = mEtTxId.getText().toString();
		String bankName = mEtBankName.getText().toString();
		String bankAccount = mEtBankAccount.getText().toString();
		String regAddress = mEtRegisterAddress.getText().toString();
		String regTel = mEtRegisterTel.getText().toString();

		if (Util.isStringEmpty(company)) {
			Util.tipToask(this, "发票抬头不能为空");
			return;
		}

		if (("1".equals(mInvoiceType) || "2".equals(mInvoiceType)) && Util.isStringEmpty(txId)) {
			Util.tipToask(this, "税号不能为空");
			return;
		}

		if ("1".equals(mInvoiceType)) {
			if (Util.isStringEmpty(bankName)) {
				Util.tipToask(this, "开户行名称不能为空");
				return;
			}

			if (Util.isStringEmpty(bankAccount)) {
				Util.tipToask(this, "开户账号不能为空");
				return;
			}

			if (Util.isStringEmpty(regAddress)) {
				Util.tipToask(this, "注册地址不能为空");
				return;
			}

			if (Util.isStringEmpty(regTel)) {
				Util.tipToask(this, "注册电话不能为空");
				return;
			}
		}

		if (Util.isStringEmpty(address)) {
			Util.tipToask(this, "寄送地址不能为空");
			return;
		}

		if (Util.isStringEmpty(money)) {
			Util.tipToask(this, "开票金额不能为空");
			return;
		}
		// A non-positive amount and an empty selection both give the same zero-amount toast.
		if (Arith.sub(money, "0.0") <= 0.0 || Util.isStringEmpty(mFollowIds)) {
			Util.tipToask(this, "开票金额不能为0");
			return;
		}

		String receiver = mEtReceiver.getText().toString();
		String phone = mEtPhone.getText().toString();

		if (Util.isStringEmpty(receiver)) {
			Util.tipToask(this, "收件人不能为空");
			return;
		}

		if (Util.isStringEmpty(phone)) {
			Util.tipToask(this, "收件人电话不能为空");
			return;
		}

		// The form is saved right after the request is sent, not when the reply arrives, so it is
		// stored even if the server later rejects the application.
		doApplyInvoice0(money, company, address, receiver, phone);

		// 申请后保存发票信息
		saveInvoiceInfo();

	}

	/**
	 * Runs on a 30022 response with its operator list, re-checks amount, selection, receiver and
	 * phone, then asks for confirmation before sending the full request with bank fields.
	 */
	private void doSubmitInvoice(ArrayList<OperatorBean> list) {
		String company = mEtCompanyName.getText().toString();
		String address = mEtAddress.getText().toString();
		String money = mTvTotalValue.getText().toString();

		mEtTxId.getText().toString();
		String bankName = mEtBankName.getText().toString();
		String bankAccount = mEtBankAccount.getText().toString();
		String regAddress = mEtRegisterAddress.getText().toString();
		String regTel = mEtRegisterTel.getText().toString();

		if (Util.isStringEmpty(money)) {
			Util.tipToask(this, "开票金额不能为空");
			return;
		}
		if (Arith.sub(money, "0.0") <= 0.0 || Util.isStringEmpty(mFollowIds)) {
			Util.tipToask(this, "开票金额不能为0");
			return;
		}
		String receiver = mEtReceiver.getText().toString();
		String phone = mEtPhone.getText().toString();

		if (Util.isStringEmpty(receiver)) {
			Util.tipToask(this, "收件人不能为空");
			return;
		}

		if (Util.isStringEmpty(phone)) {
			Util.tipToask(this, "收件人电话不能为空");
			return;
		}

		// The listener captures the values read above, so edits made while the dialog is open are
		// not sent.
		DialogUtil.showInvoiceDialog(this, company, address, money, list, new OnDialogBtnClick() {

			@Override
			public void onDialogBtnClick(View v, AlertDialog alertDialog) {
				super.onDialogBtnClick(v, alertDialog);
				alertDialog.dismiss();
				doApplyInvoice(money, company, address, receiver, phone, bankName, bankAccount, regAddress, regTel);
			}
		});

	}

	private void doApplyInvoice(String money, String company, String address, String receiver, String phone,
			String bankName, String bankAccount, String regAddress, String regPhone) {
		// The progress dialog shown here is hidden at the end of responseJSONTaskMsg or in
		// responseErrorMsg.
		showProgressDialog("", true, p_h);
		String taxNo = "";
		if ("1".equals(mInvoiceType)) {
			// The tax number comes from the edit field, checked non-empty. Type 0 sends an empty
			// tax number.
			taxNo = mEtTxId.getText().toString();
		} else if ("2".equals(mInvoiceType)) {
			taxNo = mEtTxId.getText().toString();
		}
		// Besides the shared fields this sends the type, the tax number and the four bank and
		// registration values.
		action.applyInvoice(Finals.user.getId(), mFollowIds, money, company, address, mInvoiceType, receiver, phone, taxNo,
				bankName, bankAccount, regAddress, regPhone);
	}

	/**
	 * Sends only the type and the shared fields; tax number and bank details are not part of this
	 * request.
	 */
	private void doApplyInvoice0(String money, String company, String address, String receiver, String phone) {
		showProgressDialog("", true, p_h);
		action.applyInvoice0(Finals.user.getId(), mFollowIds, money, company, address, mInvoiceType, receiver, phone);
	}

	/**
	 * An empty total leaves the previous text in place, but the ids are always replaced.
	 * setChecked does not fire the checkbox's OnClickListener, so syncing the box here does not
	 * call selectAll again.
	 */
	public void setTotalMoney(String total, String followIds, boolean isSelectAll) {

		mFollowIds = followIds;

		if (!Util.isStringEmpty(total)) {
			mTvTotalValue.setText(total);
		}

		if (isSelectAll) {
			mChkSelectAll.setChecked(true);
		} else {
			mChkSelectAll.setChecked(false);
		}
	}

	/**
	 * Same as the three-argument overload but leaves the select-all box untouched.
	 */
	public void setTotalMoney(String total, String followIds) {

		mFollowIds = followIds;

		if (!Util.isStringEmpty(total)) {
			mTvTotalValue.setText(total);
		}
	}

	@Override
	protected void resume() {
		// Reloads the record list every time the screen returns to the foreground, for example
		// after leaving the settings page.
		getData();
	}

	private void getData() {

		// With no user nothing is requested and no progress dialog appears.
		if (Finals.user != null) {
			showProgressDialog("", true, p_h);
			action.getAccoutInvoice(Finals.user.getId());
		}
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		Response response = (Response) msg.obj;
		// what 100 marks a successful reply and arg1 names the request it answers; any other what
		// goes to error handling.
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 30020: {
				ArrayList<ChargeRecordBean> lstFolows = response.lstChargeRecord1;
				if (mIsRefresh) {
					mLstFlows.clear();
				}

				if (lstFolows != null && !lstFolows.isEmpty()) {

					mLstFlows.addAll(lstFolows);
				}

				// The adapter is created on the first reply and starts with nothing selected;
				// later replies only notify it of the changed list.
				if (mAdapter == null) {
					mAdapter = new ChargeRecordAdapter1(mLstFlows, this, true);
					mLvCanWithdraw.setAdapter(mAdapter);
					mAdapter.selectAll(false);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				break;
			}

			case 30013:
				// Stores the invoice settings from a 30013 reply.
				mInvoiceSettingInfo = response.invoiceSettings;
				break;

			case 30022:
				// 获取发票企业信息
				doSubmitInvoice(response.operatorList);
				break;

			case 30014:
				// 提交申请
				Util.tipToask(this, response.message);
				// The application succeeded, so the server's message is shown and the screen
				// closes.
				finish();

				break;

			default:
				break;
			}
		}

		else {

			super.responseErrorMsg(msg);
		}

		// Runs for every message, so the progress dialog never outlives a reply.
		hideProgressDialog();

	}

	@Override
	protected void stop() {
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		// Hides the progress dialog after the parent's error handling.
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseNoMoreData(Message msg) {
		super.responseNoMoreData(msg);
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		// A message with what 99 cancels the action's pending request.
		case 99:
			if (action != null) {
				action.canlce();

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the top bar buttons: back closes the screen and the action button opens the
		// invoice settings page.
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.top_action:
			jumpToPage(UIInvoiceSettings.class, null, false);
			break;
		default:
			break;
		}
	}

}
