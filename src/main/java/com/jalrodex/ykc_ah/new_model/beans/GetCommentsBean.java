/*
 * BaseBean subtype holding a list of CommentBean, a labelCount list of CommentLabelBean and a
 * total as a String. The getters return the stored lists, and nothing in the class assigns them.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.jalrodex.ykc_ah.new_beans.CommentBean;
import com.jalrodex.ykc_ah.new_beans.CommentLabelBean;
import com.melvetix.model.BaseBean;
import java.util.ArrayList;

public class GetCommentsBean extends BaseBean {
    private ArrayList<CommentBean> comments;
    private ArrayList<CommentLabelBean> labelCount;
    private String total;

    public ArrayList<CommentBean> getComments() {
        return comments;
    }

    public ArrayList<CommentLabelBean> getLabelCount() {
        return labelCount;
    }

    public String getTotal() {
        return total;
    }
}
