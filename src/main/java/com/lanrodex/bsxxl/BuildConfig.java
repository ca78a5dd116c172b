package com.lanrodex.bsxxl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lanrodex.bsxxl.mi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mifree";
  public static final int VERSION_CODE = 1109;
  public static final String VERSION_NAME = "1.0.9";
  public static final String CHANNEL = "mifree";
}
