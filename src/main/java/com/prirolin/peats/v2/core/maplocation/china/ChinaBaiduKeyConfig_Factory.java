/*
 * Provides ChinaBaiduKeyConfig instances with no dependencies. The factory itself is one lazily
 * initialized shared instance from InstanceHolder, but every get or newInstance call constructs a
 * new config object.
 */
package com.prirolin.peats.v2.core.maplocation.china;

import dagger.internal.Factory;

public final class ChinaBaiduKeyConfig_Factory implements Factory<ChinaBaiduKeyConfig> {
  @Override
  public ChinaBaiduKeyConfig get() {
    return newInstance();
  }

  public static ChinaBaiduKeyConfig_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChinaBaiduKeyConfig newInstance() {
    return new ChinaBaiduKeyConfig();
  }

  private static final class InstanceHolder {
    static final ChinaBaiduKeyConfig_Factory INSTANCE = new ChinaBaiduKeyConfig_Factory();
  }
}
