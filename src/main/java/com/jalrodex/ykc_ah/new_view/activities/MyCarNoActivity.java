/*
 * Lets the signed-in user view and change the plate number kept on the shared Finals.user. The
 * screen has two modes, switched by enableEdit. In read-only mode the top-bar "编辑" action is
 * shown; in editing mode the field is enabled and the submit button is visible. When data loads,
 * user info is fetched again and its success callback copies the plate into the field. Submitting
 * sends the typed text through CarNoSavePresenter, and a successful save returns the screen to
 * read-only mode. "添加更多" opens one of two car-binding pages, depending on the user's bound status.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_presenter.CarNoSavePresenter;
import com.jalrodex.ykc_ah.new_presenter.GetUserInfoPresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.ICarNoSaveView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetUserInfoView;
import com.jalrodex.ykc_ah.ui.personcenter.BindCarActivity;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**
 * 输入车牌号页
 */
public class MyCarNoActivity extends BaseActivity implements ICarNoSaveView,IGetUserInfoView {


    private EditText mEtContent;
    private TextView tvSubmit;
    /**
     * True while the editing mode set by enableEdit is active; the top-bar action reads it to
     * switch to the opposite mode.
     */
    private boolean isEdit = false;

    private TopBarView topBarView;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_car_no;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        topBarView = new TopBarView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.top_back){

                    finish();

                }else if (v.getId() == R.id.top_action){

                    if (isEdit){
                        enableEdit(false);
                    }else {
                        enableEdit(true);
                    }

                }
            }
        },findViewById(R.id.top_bar),"输入车牌号",true);

        topBarView.setActionTitle("编辑");
        topBarView.setActionTextColor(Util.getColor(this,R.color.common_text_blue_color));

        mEtContent = (EditText)findViewById(R.id.et_car_no_content);

        //添加更多
        findViewById(R.id.tv_add_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 展开添加车界面
                tryAddMore();
            }
        });
        // 提交
        tvSubmit = (TextView)findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trySubmit();
            }
        });

        // The starting mode follows the stored plate: a non-empty plate opens read-only, and an
        // empty one opens straight into editing. When Finals.user is null, neither branch runs and
        // the views keep their layout defaults.
        User mUser = Finals.user;
        if (mUser != null){

            String carNoS = mUser.getPlateNum();
            if (!Util.isStringEmpty(carNoS)){

                enableEdit(false);

            }else {

                enableEdit(true);

            }

        }

    }


    // 添加更多车
    private void tryAddMore() {
        User mUser = Finals.user;
        if (mUser != null) {
            // A bound status of "3" sends the user to BindCarActivity and any other value goes to
            // BindCarAddActivity; with a null user the tap does nothing.
            if ("3".equals(mUser.getBoundStatus())) {
                // 已绑车
                jumpToPage(BindCarActivity.class, null, true);

            } else {
                // 未绑车
                jumpToPage(BindCarAddActivity.class, null, true);
            }
        }
    }

    @Override
    protected void initData() {

        // The presenter reports back to this activity through IGetUserInfoView; the success path
        // only fills the text field and leaves the mode unchanged.
        GetUserInfoPresenter presenter = new GetUserInfoPresenter(this,this);
        presenter.getUserInfo(false, Finals.user.getId());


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
        // 算一下有没有填写车牌号
        String uid = Finals.user.getId();
        String carNoS = mEtContent.getText().toString();
        // An empty entry stops here with a prompt, so no save request is sent.
        if (Util.isStringEmpty(carNoS)) {
            Util.showToast(MyCarNoActivity.this, "请输入车牌号");
            return;
        }

        //保存
        doSave(uid, carNoS);

    }


    private void doSave(String uid,String carNoCb){
        CarNoSavePresenter presenter = new CarNoSavePresenter(this,this);
        presenter.save(uid,carNoCb);
    }

    @Override
    public void onCarNoSaveSuccess() {
        Util.showToast(this,"设置车牌号成功");

        // A successful save locks the field again. On failure nothing changes, so the user stays
        // in editing mode and can resubmit.
        enableEdit(false);

    }

    @Override
    public void onCarNoSaveFailed() {
        Util.showToast(this,"设置车牌号失败");
    }

    @Override
    public void onGetUserInfoSuccess() {

        User mUser = Finals.user;
        if (mUser != null){

            mEtContent.setText(mUser.getPlateNum());

        }
    }

    @Override
    public void onGetUserInfoFailed() {

    }

    /**
     * INVISIBLE rather than GONE keeps the submit button's space in the layout, so switching modes
     * does not shift the other views.
     */
    private void enableEdit(boolean enable){
        if (enable){
            isEdit = true;

            topBarView.hideAction();
            mEtContent.setEnabled(true);
            tvSubmit.setVisibility(View.VISIBLE);

        }else {
            isEdit = false;

            topBarView.showAction();
            mEtContent.setEnabled(false);
            tvSubmit.setVisibility(View.INVISIBLE);

        }
    }

}
