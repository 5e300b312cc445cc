/*
 * Extends BaseBean with three independent lists named areaDict, pileKwDict and labelDict, holding
 * NewCityBean, PileKwBean and LabelBean entries. Each getter returns the stored instance. Any list
 * that was never set is null, so code building choices from them needs a null check for each list.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;
import com.jalrodex.ykc_ah.new_beans.LabelBean;
import com.jalrodex.ykc_ah.new_beans.NewCityBean;
import com.jalrodex.ykc_ah.new_beans.PileKwBean;

import java.util.ArrayList;

public class GetSwitchParamsBean extends BaseBean {
    private final static String TAG = "GetSwitchParamsBean";

    private ArrayList<NewCityBean> areaDict;
    private ArrayList<PileKwBean> pileKwDict;
    private ArrayList<LabelBean> labelDict;

    public ArrayList<NewCityBean> getAreaDict() {
        return areaDict;
    }

    public void setAreaDict(ArrayList<NewCityBean> areaDict) {
        this.areaDict = areaDict;
    }

    public ArrayList<PileKwBean> getPileKwDict() {
        return pileKwDict;
    }

    public void setPileKwDict(ArrayList<PileKwBean> pileKwDict) {
        this.pileKwDict = pileKwDict;
    }

    public ArrayList<LabelBean> getLabelDict() {
        return labelDict;
    }

    public void setLabelDict(ArrayList<LabelBean> labelDict) {
        this.labelDict = labelDict;
    }


}
