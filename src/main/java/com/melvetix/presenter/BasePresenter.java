/*
 * Abstract base for presenters that take model completion callbacks; it holds a context field for
 * subclasses to set.
 */
package com.melvetix.presenter;

import android.content.Context;

import com.melvetix.model.IModelComplete;

public abstract class BasePresenter implements IModelComplete {

	private static final String TAG = BasePresenter.class.getSimpleName();
	
	
	protected Context mContext;
	
	protected void onGetDataErr(){
		if(mContext == null){
			
		}
	}
	
}
