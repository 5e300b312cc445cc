/*
 * Loads one page of comments, either written by a user or left on a station, and keeps the
 * comments, the per-label counts, a code and a total from the reply. doGetComments chooses the
 * endpoint and the id's parameter name together, then onComplete reports the result, and getters
 * read the stored values afterwards. Each successful reply replaces the comment list rather than
 * appending to it.
 */
package com.jalrodex.ykc_ah.new_model;

import com.melvetix.model.BaseModel;
import com.melvetix.model.IModelComplete;
import com.melvetix.net.MyOkHttpClient;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.new_beans.CommentBean;
import com.jalrodex.ykc_ah.new_beans.CommentLabelBean;
import com.jalrodex.ykc_ah.new_model.beans.GetCommentsBean;

import java.util.ArrayList;
import java.util.HashMap;

public class GetCommentsModel extends BaseModel {
	private static final String TAG = "GetStationsModel";
	/**
	 * Per instance, and set by each doGetComments call before the post.
	 */
	private String mUrl;
	private ArrayList<CommentBean> mComments = new ArrayList<CommentBean>();
	private ArrayList<CommentLabelBean> labelCount = new ArrayList<CommentLabelBean>();
	private boolean mIsRefresh;
	private int code;
	private String total;

	public GetCommentsModel(IModelComplete complete) {
		this.mComplete = complete;
		this.mHttpClient = new MyOkHttpClient(this, 1, 0);
	}

	public int getCode() {
		return code;
	}

	public String getTotal() {
		return total;
	}

	public ArrayList<CommentLabelBean> getLabelCount() {
		return labelCount;
	}

	/**
	 * isUserComment decides both the endpoint and whether id is sent as uid or stationId. For
	 * example, true with id "42" posts uid=42 to getMyComment.do.
	 */
	public void doGetComments(String pageNumber, String id, boolean isUserComment) {
		if(isUserComment){
			mUrl = BASE_URL + "/user/getMyComment.do";
		}else{
			mUrl = BASE_URL + "/user/getStationComment.do";
		}
		
		HashMap<String, String> params = new HashMap<String, String>();		
		params.put("pageNumber", pageNumber);
		if(isUserComment){
			params.put("uid", id);
		}else{
			params.put("stationId", id);
		}
		// Page size is fixed at 20, so each pageNumber the caller passes covers 20 comments.
		params.put("pageSize", "20");
		
		this.mHttpClient.post(mUrl, GetCommentsBean.class, params);
	}
	
	@Override
	protected void onResponseSuccess(Object response) {
		GetCommentsBean bean = (GetCommentsBean)response;
		// The list is cleared before the null check, so a null body leaves no comments while code,
		// total and labelCount keep their old values.
		mComments.clear();
		
		if(bean != null){
			code = bean.getCode();
			total = bean.getTotal();
			
			if(!Util.isListEmpty(bean.getComments())){
				mComments.addAll(bean.getComments());
			}
			// The field is reassigned to the bean's list rather than filled from it, so a list
			// obtained earlier from getLabelCount no longer tracks this field.
			labelCount = bean.getLabelCount();
		}

		onComplete(true);
	}

	@Override
	protected void onResponseFailed(int statusCode, String errMessage) {
		onComplete(false);
	}
	
	public ArrayList<CommentBean> getComments() {
		return mComments;
	}
}
