/*
 * Extends BaseBean with one list of MyMsg entries under the field mymess, returned as the stored
 * instance, or null when unset.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;
import com.jalrodex.ykc_ah.models.bean.MyMsg;

import java.util.ArrayList;

public class GetMsgBean extends BaseBean {
    private final static String TAG = "GetMsgBean";
    private  ArrayList<MyMsg> mymess;

    public ArrayList<MyMsg> getMymess() {
        return mymess;
    }

    public void setMymess(ArrayList<MyMsg> mymess) {
        this.mymess = mymess;
    }
}
