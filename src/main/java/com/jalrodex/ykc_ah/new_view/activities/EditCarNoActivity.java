/*
 * Shows an editable plate number, prefilled from the "car_no" extra, and saves it for the current
 * user through a CarNoSavePresenter. The outcome is reported only by a toast. The screen stays
 * open after both success and failure, so the user leaves with the back button.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_presenter.CarNoSavePresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.ICarNoSaveView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

public class EditCarNoActivity extends BaseActivity implements ICarNoSaveView {
    private EditText mEtContent;

    private String carNo;

    @Override
    protected void initVariables() {
        // The extra is optional; without it the field starts empty.
        if (getIntent().getExtras() != null &&
            getIntent().getExtras().containsKey("car_no")) {
            carNo = getIntent().getExtras().getString("car_no");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_car_no;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TopBarView(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.top_back)
                    finish();
            }
        }, findViewById(R.id.top_bar), "输入车牌号", false);

        mEtContent = findViewById(R.id.et_car_no_content);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trySubmit();
            }
        });

        // The field is prefilled here, right after mEtContent is bound, and not in initData.
        if (!Util.isStringEmpty(carNo)) {
            mEtContent.setText(carNo);
        }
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
        // The user id is read before the input is checked, so Finals.user must be set whenever
        // submit is tapped.
        String uid = Finals.user.getId();
        String plateNum = mEtContent.getText().toString();
        // An empty plate shows a toast and sends nothing. Any other text is sent exactly as typed,
        // with no trimming or format check.
        if (Util.isStringEmpty(plateNum)) {
            Util.showToast(this, "请输入车牌号");
        } else {
            doSave(uid, plateNum);
        }
    }

    private void doSave(String uid, String plateNum) {
        // Each tap builds a new presenter and makes its own save call.
        CarNoSavePresenter presenter = new CarNoSavePresenter(this, this);
        presenter.save(uid, plateNum);
    }

    @Override
    public void onCarNoSaveSuccess() {
        // Unlike InputCarNoActivity, this screen does not finish after a successful save.
        Util.showToast(this, "设置车牌号成功");
    }

    @Override
    public void onCarNoSaveFailed() {
        Util.showToast(this, "设置车牌号失败");
    }
}
