/*
 * Hands out new DefaultSouthChinaSeaNineDashLineCountryRepository objects through a factory with
 * no dependencies. One shared factory instance is reused, while get builds a fresh repository each
 * time.
 */
package com.prirolin.peats.v2.core.i18n;

import dagger.internal.Factory;

public final class DefaultSouthChinaSeaNineDashLineCountryRepository_Factory implements Factory<DefaultSouthChinaSeaNineDashLineCountryRepository> {
  @Override
  public DefaultSouthChinaSeaNineDashLineCountryRepository get() {
    return newInstance();
  }

  public static DefaultSouthChinaSeaNineDashLineCountryRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultSouthChinaSeaNineDashLineCountryRepository newInstance() {
    return new DefaultSouthChinaSeaNineDashLineCountryRepository();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, and JVM class
   * initialization makes that one-time setup thread-safe.
   */
  private static final class InstanceHolder {
    static final DefaultSouthChinaSeaNineDashLineCountryRepository_Factory INSTANCE = new DefaultSouthChinaSeaNineDashLineCountryRepository_Factory();
  }
}
