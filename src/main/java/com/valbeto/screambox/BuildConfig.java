package com.valbeto.screambox;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valbeto.screambox";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20250922;
  public static final String VERSION_NAME = "3.1.5";
}
