/*
 * Manual pile-number entry used before charging. Submit asks GetPileStatusPresenter for the pile's
 * status. The success callback stores the returned PileBean in pb. If the pile reports a ground
 * lock, the user is asked to lower it through LockPresenter; otherwise UICharging opens directly.
 * onLockDone uses the stored pb, so it depends on onGetPileStatusSuccess having run first. Both
 * paths set a "close"=true result before opening UICharging.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.PileBean;
import com.jalrodex.ykc_ah.new_presenter.GetPileStatusPresenter;
import com.jalrodex.ykc_ah.new_presenter.LockPresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetPileStatusView;
import com.jalrodex.ykc_ah.new_view.interfaces.ILockView;
import com.jalrodex.ykc_ah.ui.charging.UICharging;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;

public class InputPileNoActivity extends BaseActivity implements IGetPileStatusView, ILockView {
    private EditText mEtContent;
    /**
     * Holds the last pile returned by the status check. onLockDone reads it because the lock
     * callback carries no pile.
     */
    private PileBean pb;
    private LockPresenter mLockPresenter;

    @Override
    protected void initVariables() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_pile_no;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TopBarView(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.top_back)
                    finish();
            }
        }, findViewById(R.id.top_bar), "手动输入", false);

        mEtContent = findViewById(R.id.et_pile_no_content);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trySubmit();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    private void trySubmit() {
        // The user id is read before the empty check, so Finals.user must be set.
        String uid = Finals.user.getId();
        String pileName = mEtContent.getText().toString();
        // An empty number shows a toast and sends no request. Any other text is sent exactly as
        // typed.
        if (Util.isStringEmpty(pileName)) {
            Util.showToast(this, "请输入电桩号");
        } else {
            doCheck(uid, pileName);
        }
    }

    private void doCheck(String uid, String pileName) {
        // Each submit builds a new presenter for its own status check.
        GetPileStatusPresenter presenter = new GetPileStatusPresenter(this, this);
        presenter.checkPileStatus(uid, pileName);
    }


    @Override
    public void onGetPileStatusSuccess(PileBean pb) {
        // A null bean is ignored with no toast, and the screen stays as it is.
        if (pb != null) {
            this.pb = pb;
            // Only the exact string "1" opens the lock dialog. Any other value, including null,
            // goes straight to charging.
            if ("1".equals(pb.getIsNeedDownLock())) {
                tryUnlock(pb);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("pile_number", this.pb.getPileNumber());
                bundle.putSerializable("pile_bean", pb);
                // This path sends "2", while the lock path in onLockDone sends "1".
                bundle.putString("from_qrcode", "2");
                Intent i = new Intent();
                i.putExtra("close", true);
                // The result is set before jumpToPage, so the caller receives close=true whenever
                // this activity ends after this point.
                setResult(RESULT_OK, i);
                InputPileNoActivity.this.jumpToPage(UICharging.class, bundle, true);
            }
        }
    }

    @Override
    public void onGetPileStatusFailed(String err) {
        Util.showToast(this, err);
    }

    private void tryUnlock(final PileBean pb) {
        // The lock presenter is created once and reused for later piles.
        if (mLockPresenter == null)
            mLockPresenter = new LockPresenter(this, this);

        DialogUtil.showLockDialog1(InputPileNoActivity.this, "温馨提示", "该桩有地锁,是否打开地锁?",
                MyGlobal.sLockUpTime, new OnDialogBtnClick() {

                    @Override
                    public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                        super.onDialogBtnClick(v, alertDialog);
                        alertDialog.dismiss();
                        // Confirming dismisses the dialog and asks for this pile's lock to be
                        // lowered. The charging screen opens only when onLockDone arrives.
                        mLockPresenter.lockDown(Finals.user.getId(), pb.getPileNumber());
                    }
                }, new OnDialogBtnClick() {

                    @Override
                    public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                        super.onDialogBtnClick(v, alertDialog);
                        alertDialog.dismiss();
                        // Cancelling dismisses the dialog and closes this screen without setting a
                        // result on this path.
                        finish();
                    }
                }, "", "");
    }

    @Override
    public void onLockDone() {
        // Relies on pb from the most recent successful status check. The bundle uses the same keys
        // as the direct path, but "from_qrcode" is "1".
        Bundle bundle = new Bundle();
        bundle.putString("pile_number", pb.getPileNumber());
        bundle.putSerializable("pile_bean", pb);
        bundle.putString("from_qrcode", "1");
        setResult(RESULT_OK, new Intent().putExtra("close", true));
        jumpToPage(UICharging.class, bundle, true);
    }
}
