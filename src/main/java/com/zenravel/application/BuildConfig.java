package com.zenravel.application;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zenravel.chillshack";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.1";
  // Fields from build type: release
  public static final String MK_ENV = "";
  // Fields from the variant
  public static final String PUSH_MODE = "PROD";
  public static final String SNAPSHOT_UID = "82ecace8-1c94-44a2-858a-eb8a69b9db4a";
  public static final int APP_ID = 2576;
  public static final String TOKEN = "YOUR_API_TOKEN";
  public static final int API_SERVER_VERSION = 1;
}
