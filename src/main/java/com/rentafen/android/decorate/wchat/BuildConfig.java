package com.rentafen.android.decorate.wchat;

public final class BuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "com.rentafen.android.decorate.wchat";
  public static final String APP_ID = "YOUR_APP_ID";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.rentafen.android.decorate.wchat";
  public static final int VERSION_CODE = 1006;
  public static final String VERSION_NAME = "1.0";
  public static final String MODULE_NAME = "app";
  public static final int DATA_VERSION = 2;
}
