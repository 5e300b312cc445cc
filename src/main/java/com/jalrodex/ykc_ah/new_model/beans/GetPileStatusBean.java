/*
 * Extends BaseBean with one PileBean; getPile returns whatever was last set, and null at first.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;
import com.jalrodex.ykc_ah.models.bean.PileBean;

public class GetPileStatusBean extends BaseBean {
    private final static String TAG = "GetPileStatusBean";
    private PileBean pile;

    public PileBean getPile() {
        return pile;
    }

    public void setPile(PileBean pile) {
        this.pile = pile;
    }
}
