/*
 * Single-field text entry, started by another screen with a fromTag of name, nickname or email
 * plus the current value. create chooses the title, prefill and a length limit of 24 or 50 from
 * the tag. It then attaches a LengthWatcher, which updates the counter and trims input past the
 * limit. The top action checks the trimmed text, and for email its format, then returns it as
 * inputContent and address_part with RESULT_OK.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.Util;

/**
 * Enter the information for name, nickname or email
 */
public class UIMyProfileInput extends UIParent implements View.OnClickListener {
    private static final String TAG = UIMyProfileInput.class.getSimpleName();
    
    private EditText mInputEt = null;
    private TextView mRemainingTv = null;
    private TextWatcher mTextWatcher = null;
    private String fromTag = null;
    private String mDefaultAddress = null;
    
    @Override
    protected void create() {
        setContentView(R.layout.ui_personcenter_my_profile_input);
       
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), 
                getResources().getString(R.string.input_name_title), true);
        topBarView.setActionTitle("完成");
        topBarView.setActionTextColor(getResources().getColor(R.color.common_text_blue_color));

        mInputEt = (EditText) findViewById(R.id.et_input);
        mRemainingTv = (TextView) findViewById(R.id.tv_remaining);
        
        // Get information from previous intent
        Bundle bundle = getIntent().getExtras();
        // Callers must pass extras containing fromTag. An unrecognised tag leaves mTextWatcher
        // null and the counter text unset.
        if (bundle.containsKey("fromTag")) {
			fromTag = bundle.get("fromTag").toString();
			if (!TextUtils.isEmpty(fromTag)) {
				if (fromTag.equals("name")) {
					topBarView.setTopTitle(getResources().getString(R.string.input_name_title));
					mTextWatcher = new LengthWatcher(24);
					String name = bundle.getString("name");
					if (TextUtils.isEmpty(name)) {
						mInputEt.setHint("请填写真实姓名");
						mRemainingTv.setText("0/24");
					} else {
						mInputEt.setText(name);
						// The counter starts at the prefilled length; for example, a 5-character
						// name shows 5/24.
						mRemainingTv.setText(name.length()+"/24");
					}

				} else if(fromTag.equals("nickname")){
					topBarView.setTopTitle(getResources().getString(R.string.input_nickname_title));
					mTextWatcher = new LengthWatcher(24);
					String nickname = bundle.getString("nickname");
					if (TextUtils.isEmpty(nickname)) {
						mInputEt.setHint("请填写昵称");
						mRemainingTv.setText("0/24");
					} else {
						mInputEt.setText(nickname);
						mRemainingTv.setText(nickname.length() + "/24");
					}

				} else if(fromTag.equals("email")){
					topBarView.setTopTitle(getResources().getString(R.string.input_email_title));
					mTextWatcher = new LengthWatcher(50);
					String email= bundle.getString("email");
					if (TextUtils.isEmpty(email)) {
						mInputEt.setHint("请填写邮箱");
						mRemainingTv.setText("0/50");
					} else {
						mInputEt.setText(email);
						mRemainingTv.setText(email.length() + "/50");
					}
				}

			}
		}
        mInputEt.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void stop() {
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
        case R.id.top_action:
        	
            String inputContent = mInputEt.getText().toString().trim();
            String address_part = inputContent;
            // Text that is empty after trimming is refused with a toast, and the screen stays
            // open.
            if (TextUtils.isEmpty(inputContent)) {
                Util.tipToaskShort(this, "您还没有输入任何内容！");
                return;
            }
            // Check Format
            if (fromTag.equals("email") && !CommonUtil.isEmail(inputContent)) {
                Util.tipToaskShort(this, "输入的邮箱格式不正确！");
                return;
            }

			Intent intent = new Intent();
			intent.putExtra("inputContent", inputContent);
			// address_part carries the same trimmed text as inputContent.
			intent.putExtra("address_part", address_part);
			setResult(RESULT_OK, intent);

			finish();
            break;
        case R.id.top_back:
        	finish();
        default:
            break;
        }
    }

    /**
     * Keeps the remaining-count label in step with the text and cuts input past maxLength.
     */
    class LengthWatcher implements TextWatcher {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence tempCharSequence;
        private int maxLength = 0;

        public LengthWatcher(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count,
                int after) {
            
        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before,int count) {
            // Keeps the new text so that afterTextChanged can check its length.
            tempCharSequence = s;
        }

        @Override
        public void afterTextChanged( Editable editable) {
            // At exactly the limit the count is drawn in red, for example 24/24 in name mode.
            if (editable.length() == this.maxLength) {
                mRemainingTv.setText(Html.fromHtml("<font color=#FF0000>"+this.maxLength+"</font>/" + this.maxLength)) ;
            }else {
                mRemainingTv.setText(editable.length()+"/"+this.maxLength);
            }
            selectionStart = mInputEt.getSelectionStart();
            selectionEnd = mInputEt.getSelectionEnd();
            
            Log.d(TAG, "--------->>"+selectionStart+" "+selectionEnd);
            // When the text is longer than maxLength, the character before the caret is removed
            // and the edited text is set back. For example, typing a 25th character in name mode
            // deletes it.
            if (tempCharSequence.length() > maxLength) {
                editable.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                mInputEt.setText(editable);
                mInputEt.setSelection(tempSelection);
            }
        }

    }

}
