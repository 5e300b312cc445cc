/*
 * Lets the user type a vehicle model, prefilled from the "model" extra, and returns it to the
 * caller as a "model" result extra with RESULT_OK. Leaving through the back button finishes
 * without setting a result, so the caller gets the default canceled result.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;

public class CustomCarModelActivity extends BaseActivity {
    private static final String TAG = "CustomCarModelActivity";
    private EditText mEtModel;
    private String mCustomModel;

    @Override
    protected void initVariables() {
        // The value is only stored here. initData applies it, which relies on mEtModel having
        // already been bound by initViews.
        if (this.getIntent().hasExtra("model")) {
            mCustomModel = this.getIntent().getStringExtra("model");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_custom_car_model;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TopBarView(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.top_back)
                    finish();
            }
        }, findViewById(R.id.top_bar), "其他车型", false);

        mEtModel = (EditText) findViewById(R.id.et_custom_car_model);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trySubmit();
            }
        });
    }

    private void trySubmit() {
        String model = mEtModel.getText().toString();
        // Empty input shows a prompt and keeps the screen open with no result set.
        if (Util.isStringEmpty(model)) {
            Util.tipToask(this, "请输入您行驶证上面的车型");
            return;
        }

        Intent intent = new Intent();
        // The caller reads the entered text under the same "model" key it used to prefill the
        // field.
        intent.putExtra("model", model);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        if (!Util.isStringEmpty(mCustomModel))
            mEtModel.setText(mCustomModel);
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
}
