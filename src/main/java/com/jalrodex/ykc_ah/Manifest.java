/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.jalrodex.ykc_ah;

public final class Manifest {
  public static final class permission {
    public static final String ykc_ah="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.sar.ykc_ah";
  }
}
