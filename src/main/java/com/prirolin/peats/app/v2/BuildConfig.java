package com.prirolin.peats.app.v2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.veldavio.headset";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prodChina";

  public static final int VERSION_CODE = 11806216;

  public static final String VERSION_NAME = "2.3.11";

  // Field from product flavor: china
  public static final String FLAVOR_market = "china";

  // Field from product flavor: prod
  public static final String FLAVOR_contentType = "prod";
}
