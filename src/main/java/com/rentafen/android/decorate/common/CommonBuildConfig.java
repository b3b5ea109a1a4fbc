/*
 * Build-time constants for the common module: release build type with debugging off.
 */
package com.rentafen.android.decorate.common;

public final class CommonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rentafen.android.decorate.common";
  public static final String BUILD_TYPE = "release";
}
