/*
 * Holds the app's package name as a shared constant.
 */
package com.fenlenia.lib;

public class AppConfig {

    public static final String PACKAGE_NAME = "com.example.android.decorate";

}
