/*
 * Fragment counterpart that starts the shared Locater with the host activity and stops it.
 */
package com.jalrodex.ykc_ah.ui;

import com.jalrodex.ykc_ah.new_model.Locater;

public abstract class UIParentLocationFragment extends UIParentFragment {

	protected void startLocation() {
		Locater.getInstance().startLocate(getActivity());
	}

	protected void stopLocation() {
		Locater.getInstance().stopLocate();
	}

}
