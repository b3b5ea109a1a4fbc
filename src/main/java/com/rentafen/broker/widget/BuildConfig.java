package com.rentafen.broker.widget;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.rentafen.broker.widget";
  public static final String BUILD_TYPE = "release";
}
