/*
 * Serializable type with no declared fields or methods; it holds no state.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class CarInfoBean implements Serializable {
}
