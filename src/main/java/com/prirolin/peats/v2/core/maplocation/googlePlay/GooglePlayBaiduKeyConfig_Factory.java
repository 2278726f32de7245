/*
 * Supplies GooglePlayBaiduKeyConfig objects that need no dependencies. create hands back one
 * shared factory built on first use through InstanceHolder, and get delegates to newInstance,
 * producing a new config each time.
 */
package com.prirolin.peats.v2.core.maplocation.googlePlay;

import dagger.internal.Factory;

public final class GooglePlayBaiduKeyConfig_Factory implements Factory<GooglePlayBaiduKeyConfig> {
  @Override
  public GooglePlayBaiduKeyConfig get() {
    return newInstance();
  }

  public static GooglePlayBaiduKeyConfig_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GooglePlayBaiduKeyConfig newInstance() {
    return new GooglePlayBaiduKeyConfig();
  }

  private static final class InstanceHolder {
    static final GooglePlayBaiduKeyConfig_Factory INSTANCE = new GooglePlayBaiduKeyConfig_Factory();
  }
}
