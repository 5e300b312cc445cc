/*
 * Callbacks a presenter uses to drive a screen: progress display, errors, missing network and an
 * expired login.
 */
package com.melvetix.view;

/**
 * Presenter使用的界面接口
 */
public interface IBaseView {
	void showProgress(String content, boolean canCanceled);

	void hideProgress();

	void onError(String error);

	void noNetwork();

	void onLoginExpired(String message);
}
