package com.lorrezo.android.app.storenews;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorrezo.android.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  // Fields from build type: release
  // Fields from default config.
  public static final String BUNDLE_NAME = "com-lorrezo-android-app-storenews";
  public static final String BUNDLE_VERSION = "1.0.0.191115135335";
}
