package com.rentafen.android.decorate;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rentafen.android.decorate";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 110066;
  public static final String VERSION_NAME = "2.15.0";
  public static final String GIT_SHA = "4fe768373b";
}
