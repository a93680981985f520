package com.evvator.apps.mobile.bevafamilyedu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvator.apps.pad.bevafamily";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "android_huaweimkt";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "1.1.2";
  public static final boolean LOG_DEBUG = false;
}
