package com.prirolin.peats.v2.core.network;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.prirolin.peats.v2.core.network";

  public static final String BACKEND_URL = "https://backend.example/api/v1/app/";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prodChina";

  public static final String FLAVOR_contentType = "prod";

  public static final String FLAVOR_market = "china";
}
