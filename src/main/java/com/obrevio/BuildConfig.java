package com.obrevio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean ENABLE_REMOTECONFIG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.obrevio";
  public static final String BUILD_TYPE = "release";
}
