package com.valterel.nutrition_planner;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.valterel.nutrition_planner";

  public static final boolean LOGGABLE = false;

  public static final boolean CUSTOM_ERROR_MESSAGE = false;

  public static final String FLAVOR = "production";

  public static final String BUILD_TYPE = "release";

  public static final String AWS_BASE_API_URL = "https://api.planner-service.example/v1/";

  public static final String AWS_BASE_SERVER = "https://api.planner-service.example/";

  public static final String DOT_NET_BASE_SERVER = "https://api.planner-service.example/migration/";

  public static final String DOT_NET_BASE_API_URL = "https://api.planner-service.example/migration/v2/";

  public static final String BASE_PHP_SERVER = "https://planner-service.example/";

  public static final String OLD_PHP_BASE_API_URL = "https://planner-service.example/api/v3/";

  public static final String NEW_PHP_BASE_API_URL = "https://planner-service.example/api/v5/";

  public static final String AWS_API_VERSION = "v1/";

  public static final String DOT_NET_API_VERSION = "v2/";

  public static final String PHP_API_VERSION = "api/v3/";
}
