package com.Nortetor.AlKurdi.dev.ismail;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.Nortetor.AlKurdi.dev.ismail";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 1083;
  public static final String VERSION_NAME = "1.1.3";
}
