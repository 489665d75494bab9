package com.dranelia.method;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dranelia.method";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 321;
  public static final String VERSION_NAME = "4.47.0";
  public static final String BASE_PHP_SERVER = "https://fitapp.example/";
  public static final String DOT_NET_API_VERSION = "v2/";
  public static final String DOT_NET_BASE_API_URL = "https://api.fitapp.example/migration/v2/";
  public static final String DOT_NET_BASE_SERVER = "https://api.fitapp.example/migration/";
  public static final String EXOPLAYER_HEADER_REFERER = "https://fitapp.example/";
  public static final int CONFIG_VERSION = 2;
  public static final boolean CUSTOM_ERROR_MESSAGE = false;
  public static final String AWS_API_VERSION = "v1/";
  public static final String AWS_BASE_API_URL = "https://api.fitapp.example/v1/";
  public static final String AWS_BASE_SERVER = "https://api.fitapp.example/";
  public static final boolean IS_TRUSTED_API_CERTS = false;
  public static final String OLD_PHP_BASE_API_URL = "https://fitapp.example/api/v3/";
  public static final String PHP_API_VERSION = "api/v3/";
  public static final boolean LOGGABLE = false;
  public static final String NEW_PHP_BASE_API_URL = "https://fitapp.example/api/v5/";
}
