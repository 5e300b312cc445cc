/*
 * A bean type that adds no fields or methods to BaseBean.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;

public class LockDownBean extends BaseBean {
}
