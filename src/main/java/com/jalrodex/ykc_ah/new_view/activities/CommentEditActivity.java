/*
 * Collects a station review made of a star rating, chosen labels and free text, and sends it to
 * CommentSavePresenter. initVariables reads the station id and name from the intent extras before
 * initViews shows the name. trySubmit runs on each submit tap: it sends users who are not logged
 * in to the login page, validates the input, then builds the presenter the first time it is
 * needed. The presenter's callbacks either close the screen or show its error message as a toast.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_presenter.CommentSavePresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.ICommentSaveView;
import com.jalrodex.ykc_ah.new_view.views.CommentView;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.willy.ratingbar.ScaleRatingBar;

public class CommentEditActivity extends BaseActivity implements ICommentSaveView {
    private static final String TAG = "CommentEditActivity";
    private EditText mEtContent;
    private CommentView commentView;
    private ScaleRatingBar ratingBar;
    private CommentSavePresenter mPresenter;
    private String stationId;
    private String stationName;
    private TextView tvStationName;

    @Override
    protected void initVariables() {
        // Both extras are optional. Without "id", stationId stays null and is passed to the
        // presenter that way; without "name", no station label is set.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id"))
            stationId = bundle.getString("id");

        if (bundle != null && bundle.containsKey("name"))
            stationName = bundle.getString("name");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_comment_edit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        new TopBarView(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.top_back)
                    finish();
            }
        }, findViewById(R.id.top_bar), "评论", false);

        mEtContent = (EditText) findViewById(R.id.et_feedback_content);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trySubmit();
            }
        });

        tvStationName = (TextView) findViewById(R.id.tv_station_name);
        // The label is only set when a name arrived; otherwise the layout's own text stays.
        if (!Util.isStringEmpty(stationName)) {
            tvStationName.setText("站点 ：" + stationName);
        }

        commentView = (CommentView) findViewById(R.id.cv_comment);
        commentView.initData(MyGlobal.getLabelDict(), null);

        ratingBar = findViewById(R.id.simpleRatingBar);
        // Whole-star steps, five stars, a minimum of one and a starting value of five, so the int
        // cast in trySubmit yields a value from 1 to 5.
        ratingBar.setStepSize(1);
        ratingBar.setNumStars(5);
        ratingBar.setMinimumStars(1);
        ratingBar.setRating(5);
    }

    private void trySubmit() {
        // With no logged-in user, nothing is validated or sent; the login page opens instead.
        if (Finals.user == null) {
            this.jumpToPage(UILogin.class, null, false);
            return;
        }

        // The rating is truncated and turned into text, so a rating of 4.0 becomes "4".
        String s = "" + (int) ratingBar.getRating();
        if (com.jalrodex.ykc_ah.util.Util.isStringEmpty(s)) {
            com.jalrodex.ykc_ah.util.Util.tipToask(this, "请选择星级评价");
            return;
        }

        String labels = commentView.getSelectLabels();
        String content = mEtContent.getText().toString();
        // At least one of the two is required, and either one alone is enough.
        if (com.jalrodex.ykc_ah.util.Util.isStringEmpty(labels) && com.jalrodex.ykc_ah.util.Util.isStringEmpty(content)) {
            com.jalrodex.ykc_ah.util.Util.tipToask(this, "请选择评论标签或者填写评论内容");
            return;
        }
        if (!com.jalrodex.ykc_ah.util.Util.isStringEmpty(content)) {
            // The length counts UTF-16 chars: 100 passes, 101 is rejected.
            if (content.length() > 100) {
                com.jalrodex.ykc_ah.util.Util.tipToask(this, "评论内容不能大于100字");
                return;
            }
        }

        // The presenter is created on the first valid submit and reused on later retries.
        if (mPresenter == null)
            mPresenter = new CommentSavePresenter(this, this);
        mPresenter.comment(Finals.user.getId(), stationId, content, labels, s);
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
    public void onCommentSuccess() {
        // Success closes the screen without a toast. Failure shows the presenter's message and
        // keeps the input so the user can retry.
        finish();
    }

    @Override
    public void onCommentFailed(String msg) {
        com.jalrodex.ykc_ah.util.Util.tipToask(this, msg);
    }
}
