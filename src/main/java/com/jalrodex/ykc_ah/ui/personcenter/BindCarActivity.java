/*
 * Shows and edits the signed-in user's vehicle details (plate, model, engine number, VIN) and
 * licence photo. On create, the views and a PAction bound to p_h are set up. On each resume,
 * unless editing, the profile is requested, and replies in responseJSONTaskMsg fill the form from
 * Finals.user or an AliCarInfo. The top-bar action first unlocks the fields and then saves them
 * through CarInfoSavePresenter, which reports back through the ICarInfoSaveView methods. A
 * captured or picked photo is scaled by PictureHelper, delivered to handler, shown, and uploaded
 * on a worker thread through action.bindCar.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_beans.AliCarInfo;
import com.jalrodex.ykc_ah.new_presenter.CarInfoSavePresenter;
import com.jalrodex.ykc_ah.new_view.interfaces.ICarInfoSaveView;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.service.file.FileManager;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.adapter.ProvinceAdapter;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.PictureHelper;
import com.jalrodex.ykc_ah.util.PictureTools;
import com.jalrodex.ykc_ah.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * 车辆认证页面
 */
public class BindCarActivity extends UIParent implements View.OnClickListener,ICarInfoSaveView {
    /**
     * Photo currently shown in mIvPic. It is kept here so that handler can recycle the one it
     * replaces and destroy can recycle the last one.
     */
    private Bitmap mBmpPic;
    /**
     * Set by adjustImageView to the full screen width and half that height, and passed as the last
     * two arguments to PictureHelper.getSuitableBitmap.
     */
    private int maxImgWidth;
    private int maxImgHeight;
    private ImageView mIvPic;
    private EditText mEtCarNumber;
    private EditText mTvCarModel;
    private EditText mEtEngine;
    private EditText mEtVin;
    /**
     * False while the fields are read-only; onEdit sets it and only a successful save clears it.
     * While it is true, resume skips the profile reload so typed values survive a trip to the
     * camera or gallery, and a tap on the photo opens the picker.
     */
    boolean isEdit = false;

    private DisplayImageOptions mImgOptions;
    private int mPicType = 0;
    /**
     * Compressed file from the last processed photo. It stays null until handler receives one, and
     * trySubmit will not upload without it.
     */
    private File mFileImage = null;

    private PopupWindow mPopWindow;
    private TextView mTvPopParent;
    private GridView mGvProvince;

    private BaseAdapter adapter;

    /**
     * Plate-prefix choices for the province grid, filled once by initProvince.
     */
    private ArrayList<String> mLstProvince = new ArrayList<String>();


    @Override
    protected void create() {
        setContentView(R.layout.activity_uicertification);
        initViews();
        initData();
    }

    @Override
    protected void resume() {
        // Reloads only when a user is logged in and no edit is in progress. The reply refills the
        // fields through responseJSONTaskMsg, and the dialog can be cancelled.
        if(Finals.user != null && !isEdit){
            showProgressDialog("", true, p_h);
            action.profileQuery(Finals.user.getId());
        }
    }

    @Override
    protected void stop() {
    }


    @Override
    public void destroy() {
        // The bitmap is recycled before leaving so its pixel memory is released. The step is
        // skipped when the bitmap is already recycled.
        if (mBmpPic != null && !mBmpPic.isRecycled()) {
            mBmpPic.recycle();
        }
        System.gc();
        super.destroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;
            // This button opens the camera/gallery chooser anchored to mTvPopParent, and so does a
            // tap on the photo while editing. A fresh PicturesMenu is built on each click.
            case R.id.tv_certificate_add:
                PicturesMenu picturesMenu = new PicturesMenu(BindCarActivity.this);
                picturesMenu.showPopupWindow(mTvPopParent);
                break;
            case R.id.top_action:
                onEdit();
                break;
        }
    }

    /**
     * The first press unlocks the four fields and relabels the action; a press while editing sends
     * the fields through trySubmit1. Nothing happens without a logged-in user, since both paths
     * read Finals.user.
     */
    private void onEdit() {
        if(Finals.user != null){
            if(isEdit){
                trySubmit1();
            }else{
                isEdit = true;
                mTvCarModel.setEnabled(true);
                mEtCarNumber.setEnabled(true);
                mEtEngine.setEnabled(true);
                mEtVin.setEnabled(true);
                topBarView.setActionTitle("保存");
            }
        }
    }

    /**
     * Upload path for a newly processed photo, called from handler. It shows a tip instead of
     * uploading when no compressed file exists yet.
     */
    private void trySubmit(){
        if(mFileImage == null){
            Util.tipToask(this, "请上传行驶证照片");
        }else{
            doSubmit();
        }
    }

    /**
     * Reads the photo bytes and calls action.bindCar on a new thread, so the file read and the
     * request stay off the main thread. The progress dialog shown first cannot be cancelled.
     */
    private void doSubmit(){
        showProgressDialog("", false, p_h);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] fileByteArray = null;
                if (mFileImage != null) {
                    fileByteArray = FileManager.getInstance().getFile(
                            mFileImage.getAbsolutePath());
                }
                action.bindCar(Finals.user.getId(), fileByteArray);
            }
        });
        thread.start();    }

    /**
     * Collects the four fields and passes them, with the photo URL held in uploadDrivePic, to a
     * new CarInfoSavePresenter. The result comes back through onSaveCarInfoSuccess or
     * onSaveCarInfoFailed.
     */
    private void trySubmit1(){
        String vin = mEtVin.getText().toString();
        String enginNum = mEtEngine.getText().toString();
        // 显示的是发动机号后6位，未修改时保存原发动机号
        String stored = Finals.user.getEngineNum();
        // The field shows at most the last six characters, so an untouched value is mapped back to
        // the full number. Stored "AB12345678" shows as "345678", which ends the stored value and
        // has length min(6,10)=6, so "AB12345678" is sent. A short stored value such as "1234"
        // shows whole and matches at length 4. Typing "5678" also ends "AB12345678", but its
        // length is 4, not 6, so it is sent as typed.
        if (stored != null && stored.endsWith(enginNum)
                && enginNum.length() == Math.min(6, stored.length())) {
            enginNum = stored;
        }
        String carModel = mTvCarModel.getText().toString();
        String plateNum = mEtCarNumber.getText().toString();
        CarInfoSavePresenter presenter = new CarInfoSavePresenter(this,this);
        presenter.save(Finals.user.getId(),enginNum,carModel,vin,plateNum,uploadDrivePic);
    }

    private void initViews() {
        // Starts with the add-vehicle title and the edit action. onEdit and onSaveCarInfoSuccess
        // swap the action label between edit and save.
        topBarView = new TopBarView(this,findViewById(R.id.top_bar),"添加车辆","编辑");
        topBarView.showAction();
        topBarView.setActionTextColor(getResources().getColor(R.color.common_text_blue_color));
        mTvCarModel = (EditText) findViewById(R.id.tv_car_model);
        mEtCarNumber = (EditText) findViewById(R.id.et_car_number);
        mEtEngine = (EditText) findViewById(R.id.et_engine_number);
        mEtVin = (EditText) findViewById(R.id.et_vin_number);

        mIvPic = (ImageView) findViewById(R.id.iv_image);

        mTvPopParent = (TextView) findViewById(R.id.tv_pic_pop);
        // Uses a disk cache but no memory cache, RGB_565 pixels and EXIF orientation. Both remote
        // licence-image loads use these options.
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true)
                .build();

        // Must run after mIvPic is found, because it rewrites that view's layout params.
        adjustImageView();

        // A tap opens the picker only while editing; in read-only mode the photo is for display
        // only.
        mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isEdit) {
                    PicturesMenu picturesMenu = new PicturesMenu(BindCarActivity.this);
                    picturesMenu.showPopupWindow(mTvPopParent);
                }
            }
        });
    }

    /**
     * Builds the focusable bottom popup with its province grid on first use only. Each opening
     * dims the window to 0.4 alpha, and the dismiss listener, registered once at creation,
     * restores 1.0.
     */
    private void popWnd() {
        if (mPopWindow == null) {
            LayoutInflater inflate = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup parent = (ViewGroup) inflate.inflate(
                    R.layout.ly_pop_province, null, true);

            mGvProvince = (GridView) parent.findViewById(R.id.gv_province);
            mPopWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
            mPopWindow.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
            mPopWindow.setOutsideTouchable(false);
            mPopWindow.setFocusable(true);

            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
        }

        initProvince();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        if (mLstProvince != null && mLstProvince.size() > 0) {
            // The adapter is created once over mLstProvince. Later openings only refresh it, since
            // the list object is never replaced.
            if (adapter == null) {
                adapter = new ProvinceAdapter(this, mLstProvince);
                mGvProvince.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        mPopWindow.showAtLocation(mTvPopParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopWindow.update();
    }

    /**
     * Adds 31 one-character plate prefixes only when the list is empty, so calling this on every
     * popup opening never duplicates them.
     */
    private void initProvince() {
        if (mLstProvince == null || mLstProvince.size() <= 0) {
            mLstProvince.add("京");
            mLstProvince.add("沪");
            mLstProvince.add("浙");
            mLstProvince.add("苏");
            mLstProvince.add("粤");
            mLstProvince.add("鲁");
            mLstProvince.add("晋");
            mLstProvince.add("冀");
            mLstProvince.add("豫");
            mLstProvince.add("川");

            mLstProvince.add("渝");
            mLstProvince.add("辽");
            mLstProvince.add("吉");
            mLstProvince.add("黑");
            mLstProvince.add("皖");
            mLstProvince.add("鄂");
            mLstProvince.add("湘");
            mLstProvince.add("赣");
            mLstProvince.add("闽");
            mLstProvince.add("陕");

            mLstProvince.add("甘");
            mLstProvince.add("宁");
            mLstProvince.add("蒙");
            mLstProvince.add("津");
            mLstProvince.add("贵");
            mLstProvince.add("云");
            mLstProvince.add("桂");
            mLstProvince.add("琼");
            mLstProvince.add("青");
            mLstProvince.add("新");
            mLstProvince.add("藏");
        }
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        // A message with what 100 carries a Response in obj and is dispatched on arg1. Any other
        // value goes to the inherited error handling. The dialog is hidden on every path.
        if (msg.what == 100) {
            hideProgressDialog();
            Response response = (Response) msg.obj;
            switch (msg.arg1) {
                case 10009:
                    // A reply without a user leaves the form as it is.
                    if (response.user != null) {
                        Finals.user = response.user;
                        initPersonalInfo();
                    }
                    break;
                case 300026:
                    // Only a response code of 100 fills the form from the AliCarInfo record.
                    if(response.code == 100){
                        showInfo(response.aliCarInfo);
                    }
                    break;
            }
        } else {
            super.responseErrorMsg(msg);
        }
        hideProgressDialog();
    }

    /**
     * Overwrites all four fields and uploadDrivePic from the vehicle record, so a later save
     * resubmits that photo URL. A null record is ignored, and the image loads only when a URL is
     * present.
     */
    private void showInfo(AliCarInfo aliCarInfo){
        if(aliCarInfo != null){
            mEtCarNumber.setText(aliCarInfo.getPlateNum());
            mEtEngine.setText(aliCarInfo.getEngineNum());
            mEtVin.setText(aliCarInfo.getVin());
            mTvCarModel.setText(aliCarInfo.getCarModel());
            uploadDrivePic = aliCarInfo.getDriverIdImage();
            String image = uploadDrivePic;
            if (!Util.isStringEmpty(image)) {
                ImageLoader.getInstance().displayImage(image, mIvPic,
                        mImgOptions);
            }
        }
    }

    private void initData() {
        action = new PAction(p_h);
    }

    /**
     * 调整图片大小
     */
    private void adjustImageView() {
        // Example: a screen 1080 pixels wide gives a 1080x540 frame, a 2:1 box.
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);

        maxImgWidth = metric.widthPixels;
        maxImgHeight = (int) (maxImgWidth / 2f);

        ViewGroup.LayoutParams lp = mIvPic.getLayoutParams();
        lp.width = maxImgWidth;
        lp.height = maxImgHeight;
        mIvPic.setLayoutParams(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A cancelled pick leaves the current photo and mFileImage as
        // they were.
        if (resultCode == RESULT_CANCELED) {
            // 取消时不处理
        } else if (resultCode == RESULT_OK) {
            Uri test = null;
            switch (requestCode) {
                // When the result carries no URI, it falls back to the file PictureTools
                // recorded for the capture.
                case 111:// 拍照结果
                    if (data != null) {
                        test = data.getData();
                    }
                    if (test == null) {
                        test = Uri.fromFile(PictureTools.getCurrentImagePath());
                    }
                    // An unresolvable URI or an empty path returns at once, before any dialog is
                    // shown.
                    String path = PictureHelper.getAbsolutePath(this, test);
                    if ((path == null) || path.equals("")) {
                        return;
                    }
                    // handler is passed in and handles what 0 (image ready) and what 1 (error). It
                    // also hides the dialog shown next.
                    PictureHelper.getSuitableBitmap(this, handler,
                            path, mPicType,
                            100,
                            maxImgWidth, maxImgHeight);
                    showProgressDialog("处理中...", true, p_h);
                    break;
                case 112:// 从相册选择
                    if (data != null) {
                        test = data.getData();
                    }
                    // Unlike the camera branch, this branch has no fallback file: the path comes
                    // only from the returned URI.
                    String picPath = PictureHelper.getAbsolutePath(this,
                            test);
                    if ((picPath == null) || picPath.equals("")) {
                        return;
                    }
                    PictureHelper.getSuitableBitmap(this, handler,
                            picPath, mPicType,
                            100, maxImgWidth,
                            maxImgHeight);
                    showProgressDialog("处理中...", true, p_h);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created during construction, so it is bound to the activity's main thread. On success it
     * swaps in PictureHelper's compressed bitmap and file, then uploads at once through trySubmit.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressDialog();
            Bitmap temp = null;
            switch (msg.what) {
                case 0:// 图片处理成功
                    // The old bitmap is detached first and recycled only after the view points at
                    // the new one, so the view never draws a recycled bitmap.
                    if(mBmpPic != null){
                        temp = mBmpPic;
                        mBmpPic = null;
                    }
                    mBmpPic = PictureHelper
                            .getsCompressBitmap();
                    mIvPic.setImageBitmap(null);
                    mIvPic.setImageBitmap(mBmpPic);
                    mFileImage = PictureHelper.getsCurrFile();
                    if(temp != null){
                        temp.recycle();
                    }

                    trySubmit();
                    break;
                case 1:
                    Util.tipToask(BindCarActivity.this, "图片信息错误");
                    break;
            }
        }
    };

    /**
     * Fills the form from Finals.user and skips empty values, so existing text stays.
     * uploadDrivePic is always overwritten, even with an empty URL, and the save sends that value.
     */
    private void initPersonalInfo() {
        if (Finals.user != null) {
            String status = Finals.user.getBoundStatus();
            if ("1".equals(status)) {
                topBarView.setTopTitle("我的车辆");
            } else {
                topBarView.setTopTitle("我的车辆");
            }

            String image = Finals.user.getDriverIdImage();
            if (!Util.isStringEmpty(image)) {
                ImageLoader.getInstance().displayImage(image, mIvPic,
                        mImgOptions);
            }
            uploadDrivePic = image;

            String carModel = Finals.user.getCarModel();
            if (!Util.isStringEmpty(carModel)) {
                mTvCarModel.setText(carModel);
            }

            String carNumber = Finals.user.getPlateNum();
            if (!Util.isStringEmpty(carNumber)) {
                mEtCarNumber.setText(carNumber);
            }

            String engineNum = Finals.user.getEngineNum();
            if (!Util.isStringEmpty(engineNum)) {
                // Only the last six characters are shown; for example, "AB12345678" becomes
                // "345678". trySubmit1 maps an unchanged value back to the full number.
                mEtEngine.setText(engineNum.length() >= 6 ? engineNum
                        .substring(engineNum.length() - 6) : engineNum);
            }

            String vin = Finals.user.getVin();
            if (!Util.isStringEmpty(vin)) {
                mEtVin.setText(vin);
            }

        }
    }
    /**
     * Remote URL of the licence photo, last read from the profile or a vehicle record and sent
     * as-is by trySubmit1. A newly picked photo goes through bindCar instead.
     */
    private String uploadDrivePic;

    /**
     * CarInfoSavePresenter uses these view callbacks to drive the dialog and report the save
     * result.
     */
    @Override
    public void showProgress(String content, boolean canCancel) {
        showProgressDialog(content, canCancel, p_h);
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void noNetwork() {

    }

    @Override
    public void onLoginExpired(String message) {

    }

    /**
     * Locks the fields and resets the edit state before closing the screen.
     */
    @Override
    public void onSaveCarInfoSuccess() {
        Util.tipToask(this,"绑定车辆成功");
        mTvCarModel.setEnabled(false);
        mEtCarNumber.setEnabled(false);
        mEtEngine.setEnabled(false);
        mEtVin.setEnabled(false);
        topBarView.setActionTitle("编辑");
        isEdit = false;
        this.finish();
    }

    @Override
    public void onSaveCarInfoFailed(String message) {
        Util.tipToask(this,"绑定车辆失败:"+message);
    }
}
