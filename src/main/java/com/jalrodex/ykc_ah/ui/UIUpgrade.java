/*
 * Upgrade prompt screen built from an UpgradeBean that arrives in the intent extras under
 * "upgrade". Update now hands the app URL to UpdateService and closes the screen. Later, or back,
 * either closes the whole app when force is "1" or returns RESULT_OK to the caller.
 * responseOtherMsg handles progress, failure, finished-file and skip codes by updating the text,
 * launching the package installer or finishing with RESULT_OK.
 */
package com.jalrodex.ykc_ah.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_model.beans.UpgradeBean;
import com.jalrodex.ykc_ah.service.http.FileTask;
import com.jalrodex.ykc_ah.service.service.UpdateService;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

import java.io.File;

public class UIUpgrade extends UIParent implements View.OnClickListener {

	private UpgradeBean upgrade;
	private TextView textView_up_later;
	private TextView textView_up_now;
	private FileTask fileTask;
	private TextView up_msg, up_pro_msg;
	private LinearLayout linearLayout_opt, up_pro_linear;
	private boolean isDownloading;

	@Override
	public void create() {

		setContentView(R.layout.ui_upgrade);

		// The caller must supply this extra, because both the bundle and the bean are dereferenced
		// without checks.
		upgrade = (UpgradeBean) this.getIntent().getExtras().getSerializable("upgrade");
		UtilLog.log(">>upgrade>>", upgrade.toString());
		UtilLog.log(">>upgrade.getMessage()>>", upgrade.getMessage());
		up_msg = (TextView) findViewById(R.id.up_msg);
		up_pro_linear = (LinearLayout) findViewById(R.id.up_pro_linear);
		up_pro_msg = (TextView) findViewById(R.id.up_pro_msg);
		textView_up_later = (TextView) findViewById(R.id.textView_up_later);
		textView_up_now = (TextView) findViewById(R.id.textView_up_now);
		textView_up_now.setOnClickListener(this);
		textView_up_later.setOnClickListener(this);
		linearLayout_opt = (LinearLayout) findViewById(R.id.linearLayout_opt);

		up_msg.setText(upgrade.getMessage());
		// Only the exact string "1" marks a forced update; any other value, including null, is
		// treated as optional.
		if ("1".equals(upgrade.getForce())) {
			((TextView) findViewById(R.id.tv_force_update)).setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		case 12582:

			// The text of obj has the form "a@b" and is shown as a*100/b percent, and a value of
			// -1 for b leaves the text unchanged; for example, "512@2048" gives 51200/2048 = 25
			// and is shown as 25%.
			String[] proMsg = msg.obj.toString().split("@");
			if (Long.parseLong(proMsg[1]) != -1) {
				up_pro_msg.setText("已经下载 " + (int) (Long.parseLong(proMsg[0]) * 100 / Long.parseLong(proMsg[1])) + "%");
			}
			break;
		// 下载失败
		case 12583:
			Util.tipToaskShort(getApplicationContext(), "版本下载失败!");
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		// 安装最新应用
		case 12584:
			String path = msg.obj.toString();
			installApp(path);
			break;
		// 不更新，进入应用
		case 12585:
			setResult(RESULT_OK, new Intent());
			finish();
			break;

		default:
			break;
		}
	}

	private void installApp(String path) {
		// Opens the file with the package installer through ACTION_VIEW in a new task; unlike the
		// other exits, the result here carries is_installing=true.
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
		setResult(RESULT_OK, new Intent().putExtra("is_installing", true));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_up_now:
			// UpdateService receives only the URL, and this screen finishes at once without
			// setting a result.
			doUpdate(upgrade.getAppUrl());
			finish();
			break;
		case R.id.textView_up_later:
			// A forced update cannot be postponed: navigation is uninitialised when the
			// application instance exists, and the whole app is then closed through controlClose.
			if ("1".equals(upgrade.getForce())) {
				if (MyApplication.getInstance() != null) {
					MyApplication.getInstance().uninitNavigate();
				}
				MyApplication.controlClose();
			} else {
				setResult(RESULT_OK, new Intent());
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	protected boolean keyBack() {
		// A fileTask, when present, is cancelled before the screen is left.
		if (fileTask != null) {
			fileTask.onCancelled();
		}
		// 强制升级则关闭应用，否则返回
		if ("1".equals(upgrade.getForce())) {
			if (MyApplication.getInstance() != null) {
				MyApplication.getInstance().uninitNavigate();
			}
			MyApplication.controlClose();
		} else {
			setResult(RESULT_OK, new Intent());
			finish();
		}
		return super.keyBack();
	}

	private void doUpdate(String appUrl) {
		Intent updateIntent = new Intent(UIUpgrade.this, UpdateService.class);
		updateIntent.putExtra("url", appUrl);
		startService(updateIntent);
	}
}
