/*
 * Response callbacks with no-op success overloads for text, parsed objects and bytes; only the
 * failure callback must be implemented.
 */
package com.melvetix.net;

public abstract class MyHttpResponseListener {
	protected void onResponseSuccess(String response) {
	}
	/**
	 * BaseBean
	 * @param response
	 */
	protected void onResponseSuccess(Object response) {
	}
	protected void onResponseSuccess(byte[] response) {
	}
	protected abstract void onResponseFailed(int responseCode, String resultString);
}
