/*
 * Single-method callback reporting whether a model's work succeeded.
 */
package com.melvetix.model;

/**
 * Model完成工作回调(主线程)
 */
public interface IModelComplete {
	void onCompleted(boolean isSuccessful);
}
