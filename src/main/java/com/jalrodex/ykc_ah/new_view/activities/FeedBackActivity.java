/*
 * Collects free-text feedback, checks that it is non-empty and at most 500 chars, and submits it
 * with the current user's id through a FeedbackPresenter created on first use. Success shows a
 * toast and closes the screen. Failure shows a toast and keeps the text for a retry.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_presenter.FeedbackPresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.IFeedBackView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;

public class FeedBackActivity extends BaseActivity implements IFeedBackView {
    private static final String TAG = "FeedBackActivity";
    private EditText mEtContent;
    private FeedbackPresenter mPresenter;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_feed_back;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TopBarView(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.top_back)
                    finish();
            }
        }, findViewById(R.id.top_bar), "意见反馈", false);

        mEtContent = (EditText) findViewById(R.id.et_feedback_content);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trySubmit();
            }
        });
    }

    private void trySubmit() {
        String content = mEtContent.getText().toString();
        // The empty check runs first, so blank input gets the prompt rather than a length error.
        if (Util.isStringEmpty(content)) {
            Util.tipToask(this, "请输入您的反馈");
            return;
        }
        // The length counts UTF-16 chars: 500 passes, 501 is rejected.
        if (content.length() > 500) {
            Util.tipToask(this, "反馈内容不能大于500字");
            return;
        }

        // The presenter is created once and reused on retries after a failure.
        if (mPresenter == null)
            mPresenter = new FeedbackPresenter(this, this);
        // There is no login check here, so Finals.user must be non-null. Every feedback is sent
        // with the constant "0" as its second argument.
        mPresenter.feedBack(Finals.user.getId(), "0", content);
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

    @Override
    public void onFeedBackSuccess() {
        Util.tipToask(this, "反馈成功");
        finish();
    }

    @Override
    public void onFeedBackFailed() {
        Util.tipToask(this, "提交反馈信息失败");
    }
}
