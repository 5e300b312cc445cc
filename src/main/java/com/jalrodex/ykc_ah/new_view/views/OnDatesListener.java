/*
 * Receives start and end strings when the filter window closes through its buttons.
 */
package com.jalrodex.ykc_ah.new_view.views;

public interface OnDatesListener {

	void onSelect(String start, String end);

}
