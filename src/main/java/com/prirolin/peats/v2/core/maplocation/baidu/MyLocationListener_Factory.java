/*
 * Supplies fresh MyLocationListener objects with no dependencies. create always returns the single
 * lazily built factory held by InstanceHolder, while get constructs a new listener on each call.
 */
package com.prirolin.peats.v2.core.maplocation.baidu;

import dagger.internal.Factory;

public final class MyLocationListener_Factory implements Factory<MyLocationListener> {
  @Override
  public MyLocationListener get() {
    return newInstance();
  }

  public static MyLocationListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MyLocationListener newInstance() {
    return new MyLocationListener();
  }

  private static final class InstanceHolder {
    static final MyLocationListener_Factory INSTANCE = new MyLocationListener_Factory();
  }
}
