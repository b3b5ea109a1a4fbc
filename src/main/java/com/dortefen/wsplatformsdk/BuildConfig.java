package com.dortefen.wsplatformsdk;

import com.fort.andJni.JniLib1631075864;

public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String ServerEnv = "Online";
  public static final int ENVIRONMENT = 0;
  public static final String LIBRARY_PACKAGE_NAME = "com.dortefen.wsplatformsdk";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIME = "2021-09-08 12:37";
  public static final String SDK_VERSION = "1.1.1.0";

  public BuildConfig() {
    JniLib1631075864.cV(this, 0);
  }
}
