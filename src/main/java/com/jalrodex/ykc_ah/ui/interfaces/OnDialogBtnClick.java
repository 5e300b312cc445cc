/*
 * Base click listener whose hook does nothing, so subclasses override only the callbacks they
 * need.
 */
package com.jalrodex.ykc_ah.ui.interfaces;

import android.app.AlertDialog;
import android.view.View;

public class OnDialogBtnClick {

    public OnDialogBtnClick() {
    }

    public void onDialogBtnClick(View v, AlertDialog alertDialog) {
    }
}
