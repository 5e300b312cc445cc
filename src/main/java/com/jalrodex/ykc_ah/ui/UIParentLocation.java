/*
 * Activity base with helpers that start and stop the shared Locater for this activity.
 */
package com.jalrodex.ykc_ah.ui;

import com.jalrodex.ykc_ah.new_model.Locater;

public abstract class UIParentLocation extends UIParent {

	protected void startLocation() {
		Locater.getInstance().startLocate(this);
	}

	protected void stopLocation() {
		Locater.getInstance().stopLocate();
	}
}
