package com.zenravel.mobyk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.zenravel.mobyk";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_LIB_NAME = "16.1.190";
  public static final String VERSION_CODE = "BuildType_Decorated{name=VERSION_CODE, debuggable=false, testCoverageEnabled=false, jniDebuggable=false, pseudoLocalesEnabled=false, renderscriptDebuggable=false, renderscriptOptimLevel=3, minifyEnabled=false, zipAlignEnabled=true, signingConfig=null, embedMicroApp=true, mBuildConfigFields={VERSION_CODE=com.android.builder.internal.ClassFieldImpl@b7b859e9, VERSION_LIB_NAME=com.android.builder.internal.ClassFieldImpl@9fa8a942}, mResValues={}, mProguardFiles=[], mConsumerProguardFiles=[], mManifestPlaceholders={}}";
}
