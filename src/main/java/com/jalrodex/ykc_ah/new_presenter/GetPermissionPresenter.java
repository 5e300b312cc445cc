/*
 * Loads a user's menu permissions. getPermission shows progress and passes uid to
 * GetPermissionModel. When the model kept a bean, onCompleted hides the progress, stores the
 * bean's menus in PermissionsUtil and then calls onGetPermissionSuccess, so the view reads them
 * from there.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.new_model.GetPermissionModel;
import com.jalrodex.ykc_ah.new_model.beans.GetPermissionBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetPermissionView;

public class GetPermissionPresenter extends BasePresenter {

    private static final String TAG = "GetPermissionPresenter";
    private IGetPermissionView mView;
    private GetPermissionModel mModel;

    public GetPermissionPresenter(Context context, IGetPermissionView view){
        mContext = context;
        mView = view;
        mModel = new GetPermissionModel(this);
    }

    public void getPermission(String uid){
        mView.showProgress("",false);
        mModel.doGetPermission(uid);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        mView.hideProgress();
        if(!isSuccessful){
            mView.onGetPermissionFailed();
        }else{
            GetPermissionBean bean = mModel.getBean();
            if(bean != null) {

                // Storing first matters: the success callback carries no data, so the menus must
                // already be in PermissionsUtil when it runs.
                PermissionsUtil.setPermissions(bean.getMenus());
                mView.onGetPermissionSuccess();
            }else
                mView.onGetPermissionFailed();
        }


    }

}
