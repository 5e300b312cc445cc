package com.jalrodex.ykc_ah;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "C_HOME";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.0.1";
}
