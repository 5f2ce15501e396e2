package com.zm.module_common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.cx.sd";
  public static final boolean DEBUG = false;
  public static final String INITWORK_HOST = "init-config.example";
  public static final String LIBRARY_PACKAGE_NAME = "com.zm.module_common";
  public static final String BUILD_TYPE = "release";
}
