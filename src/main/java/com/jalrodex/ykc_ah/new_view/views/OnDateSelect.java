/*
 * Callbacks from a date picker: it opened, or a date was chosen.
 */
package com.jalrodex.ykc_ah.new_view.views;

public interface OnDateSelect {

	void onPickPop();
	void onDate(String date);
}
