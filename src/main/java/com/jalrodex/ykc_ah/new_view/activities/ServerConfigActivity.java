/*
 * Lets the user view the current server address and store a new one without changing the address
 * in use. initData fills both the label and the input with BaseModel.BASE_URL. The save button
 * validates the trimmed input, writes it to the server_url setting and then shows it as current.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetix.model.BaseModel;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**
 * 服务器地址设置: 显示当前地址, 输入新地址后只保存 (设置 server_url)。
 * MyApplication.onCreate 在启动时把它写入 BaseModel.BASE_URL, 所以下次启动应用时整个应用一起切换。
 */
public class ServerConfigActivity extends BaseActivity {
    private static final String TAG = "ServerConfigActivity";

    private TextView mTvCurrent;
    private EditText mEtServer;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_server_config;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The back button in the top bar just finishes the screen.
        new TopBarView(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.top_back)
                    finish();
            }
        }, findViewById(R.id.top_bar), "服务器设置", false);

        mTvCurrent = (TextView) findViewById(R.id.tv_server_current);
        mEtServer = (EditText) findViewById(R.id.et_server_url);
        findViewById(R.id.tv_server_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveServer();
            }
        });
    }

    @Override
    protected void initData() {
        mTvCurrent.setText(BaseModel.BASE_URL);
        mEtServer.setText(BaseModel.BASE_URL);
    }

    private void saveServer() {
        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and is
        // refused with a prompt.
        String url = mEtServer.getText().toString().trim();
        if (Util.isStringEmpty(url)) {
            Util.tipToask(this, "请输入服务器地址");
            return;
        }
        // Only the stored setting and the label change; BaseModel.BASE_URL keeps its value in this
        // process, which is why the message says the change applies after the next launch.
        MyApplication.getInstance().saveString("server_url", url);
        mTvCurrent.setText(url);
        Util.tipToask(this, "服务器地址已保存，下次启动应用后生效");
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
