/*
 * Shows and edits the profile held in the shared Finals.user: avatar, nickname, gender and phone.
 * create copies Finals.user into mTempUser and sends a profile query. The query reply arrives in
 * responseJSONTaskMsg and fills the views through initDatas. A new nickname comes back from
 * UIMyProfileInput through activityResult, gender comes from a bottom popup, and a new avatar goes
 * through crop and is saved at once. The three changed flags decide whether the top-bar save
 * action shows and whether leaving asks first; an accepted edit reply copies mTempUser's fields
 * into Finals.user and clears the flags.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.google.gson.Gson;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.service.file.FileManager;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.CircleImageView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.PictureTools;
import com.jalrodex.ykc_ah.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My Profile information
 * Contains Picture, gender , telphone number
 */
public class UIMyProfile extends UIParent implements View.OnClickListener {
    private static final String TAG = UIMyProfile.class.getSimpleName();
    /**
     * Request code for Name Edit Activity
     */
    private static final int REQUEST_CODE_GET_NAME = 1;
    private static final int REFRESH_UI_GENDER     = 6;
    
    private LinearLayout mLyChangeAvatar;
    private LinearLayout mLyChangeUserName;
    private LinearLayout mLyChangeGender;
    
    private CircleImageView headerImg = null;
    /**
     * Cropped avatar. While it is non-null, saveProfile uploads the bytes of file, and destroy
     * recycles it.
     */
    private Bitmap photoBitmap = null;
    /**
     * Path that PictureTools wrote the cropped avatar to; it is set only in the crop branch of
     * activityResult.
     */
    private File file;
    
    /**
     * The value to determine weather it has changed or not
     */
    private boolean isUserNameChanged = false;
    /**
     * All three flags are cleared together once a profile edit is accepted. While any is true,
     * checkContents keeps the save action visible and tryExitActivity asks before closing.
     */
    private boolean isUserPhoneChanged = false;
    private boolean isGenderChanged = false;
    
    private TextView mTvChangeAvatar;
    private TextView mTvChangeUserName;
    private TextView mTvChangeGender;
    private TextView mTvChangePhone;
    /**
     * Holds the pending values that saveProfile sends. Gson turns a null Finals.user into null
     * here, and then no query is made.
     */
    private User mTempUser = null;
    
    @Override
    protected void create() {
        setContentView(R.layout.ui_personcenter_my_profile);
        
        // The save action stays hidden until an edit differs from the loaded values.
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), 
                getResources().getString(R.string.my_profile_title), "保存");
        topBarView.hideAction();

        // Requests are made with handler p_h, and their replies are handled in
        // responseJSONTaskMsg.
        action = new PAction(p_h);
        
        headerImg = (CircleImageView)findViewById(R.id.headerImg);
        mTvChangeUserName = (TextView) findViewById(R.id.tv_person_user_change_username);
        mTvChangeGender = (TextView) findViewById(R.id.tv_person_user_change_gender);
        mTvChangePhone = (TextView) findViewById(R.id.tv_person_user_change_phone);
        
        mLyChangeAvatar = (LinearLayout) findViewById(R.id.ly_person_user_change_avatar);
        mLyChangeUserName = (LinearLayout) findViewById(R.id.ly_person_user_change_username);
        mLyChangeGender = (LinearLayout) findViewById(R.id.ly_person_user_change_gender);
        
        // Must come after the findViewById calls, because it sets listeners on those views.
        addListener();
        
        // mTempUser is a copy of Finals.user, so edits reach the shared user only after a
        // successful save.
        mTempUser = new Gson().fromJson(new Gson().toJson(Finals.user), User.class);
        // The dialog is hidden when the reply reaches responseJSONTaskMsg or responseErrorMsg.
        showProgressDialog("", false, p_h);
        if (mTempUser !=  null) {
        	action.profileQuery(mTempUser.getId());
		}
    }

    @Override
    protected void resume() {
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
        case R.id.ly_person_user_change_avatar:
        case R.id.headerImg: // photo change
            // The cropped avatar is written under external storage, so picking is refused when
            // there is no SD card.
            if (!Util.existSDcard()) {
                Util.tipToask(this, "没有sdcard不能上传头像!");
                return;
            }
            // The camera or gallery result comes back through activityResult.
            PicturesMenu menu = new PicturesMenu(this);
            menu.showPopupWindow(headerImg);
            break;
        case R.id.ly_person_user_change_username: // name change
        	Bundle nameBundle = new Bundle();
        	nameBundle.putString("fromTag", "name");
        	nameBundle.putString("name", mTvChangeUserName.getText().toString());
        	// Opens UIMyProfileInput in name mode, prefilled with whatever the label shows. The
        	// result returns under REQUEST_CODE_GET_NAME.
        	jumpToPage(UIMyProfileInput.class, nameBundle, true, REQUEST_CODE_GET_NAME,false);
            break;
        case R.id.ly_person_user_change_gender: // gender
        	showPopupWindows(v,"gender");
            break;
        case R.id.top_action: // save profile info to server.
        	String phoneText = mTvChangePhone.getText().toString().trim();
        	// The 未设置 placeholder shown for empty values is never stored. For example, a phone
        	// shown as 未设置 leaves mTempUser's phone as loaded.
        	if (!"未设置".equals(phoneText)) {
        		mTempUser.setPhone(phoneText);
        	}
        	String nickNameText = mTvChangeUserName.getText().toString().trim();
        	if (!"未设置".equals(nickNameText)) {
        		mTempUser.setNickName(nickNameText);
        	}
        	// The tag holds M or F and is set only by checkContents. It stays null until the
        	// gender popup is used, so the loaded sex is kept.
        	if (mTvChangeGender.getTag() != null) {
        		mTempUser.setSex(mTvChangeGender.getTag().toString());
			}
            saveProfile();
            
            break;
        case R.id.top_back:
            tryExitActivity();
        default:
            break;
        }
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        // what 100 marks a JSON reply, and arg1 names the request it answers. Any other code goes
        // to error handling.
        if(msg.what == 100){
            Response response = (Response) msg.obj;
            switch (msg.arg1) {
            case 10006: // profile edit
                Util.tipToaskShort(this, response.message);
                // Only code 100 updates the shared user and clears the flags. After a refused
                // save, the save action and the exit prompt stay.
                if (response.code == 100) {
            		topBarView.hideAction();
            		isGenderChanged = false;
            		isUserPhoneChanged = false;
            		isUserNameChanged = false;
            		// Nothing on this screen changes mTempUser's name, so this writes back the
            		// value copied in create.
            		Finals.user.setName(mTempUser.getName());
            		Finals.user.setPhone(mTempUser.getPhone());
            		Finals.user.setSex(mTempUser.getSex());
            		Finals.user.setNickName(mTempUser.getNickName());
				}
                break;
            case 10009: // profile query
            	initDatas(response.user);
                break;
            default:
                break;
            }
        } else {
            super.responseErrorMsg(msg);
        }
        
        // Runs after both branches, so the dialog opened by create or saveProfile is closed.
        hideProgressDialog();
    }

    /**
     * Initilize the data
     */
    private void initDatas(User user) {
        // A null user leaves every view as laid out.
        if (user != null) {
            String headImageUrl = user.getHeadImage();
            headerImg.setImageBitmapFromHttp1(headImageUrl, R.drawable.ic_user_avatar_default);
        	
            String name = user.getNickName();
            // An empty nickname is shown as 未设置, which the save step in onClick recognises and
            // skips.
            if (Util.isStringEmpty(name)) {
				name = "未设置";
			}
            if (mTvChangeUserName != null) {
            	mTvChangeUserName.setText(name);
            }
            // Set the cursor to end of string
            CharSequence charSequence = mTvChangeUserName.getText();
            // The caret is moved only when the text is a Spannable; otherwise nothing changes.
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }

            String phone = user.getPhone();
            if (Util.isStringEmpty(phone)) {
				phone = "未设置";
			}
            if (mTvChangePhone != null) {
            	mTvChangePhone.setText(phone);
            }
            
            String gender = user.getSex();
            // Only F and M map to a label, and any other code leaves the gender text as laid out.
            // No tag is set here.
            if (!TextUtils.isEmpty(gender)) {
        		if (TextUtils.equals(gender,"F")) {
					mTvChangeGender.setText("女");
        		} else if(TextUtils.equals(gender,"M")){
					mTvChangeGender.setText("男");
				}
			}
        	
        }
    }
    
    @Override
    protected void responseErrorMsg( Message msg) {
        super.responseErrorMsg(msg);
        // Closes the progress dialog opened by create or saveProfile.
        hideProgressDialog();
    }

    @Override
    protected void responseOtherMsg( Message msg) {
        super.responseOtherMsg(msg);
        switch (msg.what) {
        // On timeout the pending request is stopped through action.canlce.
        case 99: // timeout
            if (action != null) {
                action.canlce();
            }
            break;

        default:
            break;
        }
    }
    
    /**
     * Check Gender information
     */
    private void checkContents(){
    	String genderTag;
    	// The code is derived from the visible label: 男 gives M and anything else gives F. For
    	// example, with loaded sex M, choosing 女 gives F, which differs, so the save action shows.
    	// Choosing 男 again clears the flag, and save hides only if the name and phone flags are
    	// also false.
    	if (mTvChangeGender.getText().toString().equals("男")) {
			genderTag = "M";
		} else {
			genderTag = "F";
		}
    	mTvChangeGender.setTag(genderTag);
    	
    	String orgGender = mTempUser.getSex();
    	if (!genderTag.equals(orgGender)) {
    		isGenderChanged = true;
            topBarView.showAction();
		} else {
			 isGenderChanged = false;
			 if (!isUserNameChanged && !isUserPhoneChanged) {
	             topBarView.hideAction();
			 }
		}
    }
    
    @Override
    protected void activityResult( int requestCode, int resultCode, Intent data) {
        super.activityResult(requestCode, resultCode, data);
        // resultCode 0 is Activity.RESULT_CANCELED, and nothing is done for it.
        if (resultCode == 0) {
        } else if (resultCode == Activity.RESULT_OK) {
            Uri uri = null;
            // Crops are 1:1 at w/2 square, with w from getS_w. For example, w 1080 gives 540×540.
            // Request 113 routes the cropped image back to this method.
            int w = MyApplication.getInstance().getS_w();
            switch (requestCode) {
            case 111: // camera
                if (data != null) {
                    // When the camera returns no Uri, the image is read from the path
                    // PictureTools wrote it to.
                    uri = data.getData();
                }
                if (uri == null) {
                    uri = Uri.fromFile(PictureTools.getCurrentImagePath());
                }
                PictureTools.cropPictures(this, uri, 1, 1, w / 2, w / 2,
                        113);
                break;
            case 112: // picture
                if (data != null) {
                    uri = data.getData();
                    PictureTools.cropPictures(this, uri, 1, 1, w / 2, w / 2,
                            113);
                }
                break;
            case 113: // cropped picture
                // cropImageUri is a static field on PictureTools. When it is null the avatar stays
                // unchanged, but saveProfile still runs.
                if (PictureTools.cropImageUri != null) {
                    photoBitmap = PictureTools.uri2Bitmap(this,PictureTools.cropImageUri);
                    headerImg.setImageBitmap(photoBitmap);
                    // The bitmap is written to a file so that saveProfile can read it back as
                    // bytes.
                    String imagesDirectory = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.jalrodex.yunkuaichong/images/";
                    file = PictureTools.savePhotoToSDCard(photoBitmap, imagesDirectory, "temp_img");
                }
                // Avatar changes are saved at once, not through the save action. The request also
                // carries mTempUser's current nickname and sex.
                saveProfile();
                
                break;
            case REQUEST_CODE_GET_NAME:
            	if (data != null) {
            		String contentStr = data.getStringExtra("inputContent");
            		// The new text is stored as the nickname, which is what saveProfile sends.
            		if (mTempUser != null && !TextUtils.equals(mTempUser.getNickName(), contentStr)) {
            			topBarView.showAction();
            			mTempUser.setNickName(contentStr);
            			isUserNameChanged = true;
            		}
            		// The label is always updated, so it matches the trimmed value returned by the
            		// input screen.
            		mTvChangeUserName.setText(contentStr);
            	}
            	break;
            default:
                break;
            }
        }

    }

    @Override
    protected void stop() {
    }

    @Override
    public void destroy() {
        // Recycles the cropped avatar bitmap when the screen is torn down.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    /**
     * Save Change Profile
     */
    private void saveProfile() {
        showProgressDialog("修改中...", false, p_h);
        byte[] headImgByte = null;
        // Avatar bytes are attached only after a crop; otherwise null is passed.
        if (photoBitmap != null) {
            headImgByte = FileManager.getInstance().getFile(file.getAbsolutePath());
        }
        // The remaining fields come from mTempUser. The reply arrives in responseJSONTaskMsg with
        // arg1 10006.
        action.profileEdit(mTempUser.getId(), "", mTempUser.getNickName(), mTempUser.getSex(), mTempUser.getBirthday(), mTempUser.getIncome(), 
        		mTempUser.getEmail(), mTempUser.getAddress(), headImgByte);
    }

    private void tryExitActivity() {
        // Any pending change asks first, and only the dialog's confirm button calls finish.
        if (isGenderChanged || isUserNameChanged || isUserPhoneChanged) {
            AlertDialog.Builder tipsDialog = new AlertDialog.Builder(this);
            final AlertDialog alertDialog = tipsDialog.create();
            DialogUtil.showCustomTipDialog(alertDialog, this, "提示", "有信息未保存,确定退出?", new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    alertDialog.dismiss();
                    finish();

                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected boolean keyBack() {
        tryExitActivity();
        // tryExitActivity runs first, and then the parent's back handling also runs.
        return super.keyBack();
    }
    private void addListener(){
    	headerImg.setOnClickListener(this);
    	mLyChangeAvatar.setOnClickListener(this);
    	mLyChangeUserName.setOnClickListener( this);
    	mLyChangeGender.setOnClickListener( this);
    }
    
    @SuppressWarnings("deprecation")
    private void showPopupWindows(final View view,final String tag) {
        
        LayoutInflater inflater = (LayoutInflater) LayoutInflater
                .from(getApplicationContext());
        
        final View rootView = inflater.inflate(R.layout.layout_popupwindow_my_profile, null);
        final PopupWindow popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT, true);
        
        Button btnMan =   (Button) rootView.findViewById(R.id.btn_gender_man);
        Button btnWoMan = (Button) rootView.findViewById(R.id.btn_gender_woman);
        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btnMan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label is set before checkContents, because checkContents derives the gender
				// code from this text.
				mTvChangeGender.setText("男");
				checkContents();
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
        btnWoMan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTvChangeGender.setText("女");
				checkContents();
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
        
      //设置弹出动画
        popupWindow.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
        
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.popupwindow_bg_color));
        popupWindow.setBackgroundDrawable(cd);
        
        //设置背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.4 alpha while the popup shows. The dismiss listener sets
        // it back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        
        // 设置好参数之后再show
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		MyApplication.getInstance().getS_h();
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.update();
		
		//Set OnDismiss Listener
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//设置背景
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
    }
    
    /**
     * Client Data, temporarilly reside in the device
     */
    private List<Map<String, String>> getDatasForPopupWindow(String tag) {
        // Returns null for an empty tag, the two gender labels for "gender", and five income bands
        // for any other tag. Each entry is a map under contentKey.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        
        if (TextUtils.isEmpty(tag)) {
			list = null;
		} else if(tag.equals("gender")) {
			if (list == null ||  list.isEmpty()) {
	        } else {
	            list.clear();
	        }
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("contentKey", "男");
			list.add(map);
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("contentKey", "女");
			list.add(map2);
		} else {
			if (list == null ||  list.isEmpty()) {
		    } else {
		        list.clear();
		    }
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("contentKey", "3000以下");
			list.add(map);
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("contentKey", "3000-5000");
			list.add(map2);
			
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("contentKey", "5000-1w");
			list.add(map3);
			
			Map<String, String> map4 = new HashMap<String, String>();
			map4.put("contentKey", "1w-2w");
			list.add(map4);
			
			Map<String, String> map5 = new HashMap<String, String>();
			map5.put("contentKey", "2w以上");
			list.add(map5);
		}
        
        return list;
    }
}
