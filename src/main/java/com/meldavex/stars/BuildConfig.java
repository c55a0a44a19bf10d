package com.meldavex.stars;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.meldavex.stars";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "BDSC";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "";
  public static final boolean USE_TEST_SERVER = false;
  public static final String BASE_URL = "http://www.app-host.example/";
  public static final boolean ENABLE_ANALYTICS = false;
  public static final String APP_KEY = "YOUR_APP_KEY";
}
