package com.cynobex.mockzilla.mobile.ui.common;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String LIBRARY_PACKAGE_NAME = "com.cynobex.mockzilla.mobile.ui.common";
  public final static String BUILD_TYPE = "release";
}
