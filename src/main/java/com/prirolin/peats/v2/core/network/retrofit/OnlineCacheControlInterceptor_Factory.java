/*
 * Creates OnlineCacheControlInterceptor through its no-argument constructor. The factory has no
 * dependencies, so create() returns one holder-kept factory, while each get() still yields a new
 * interceptor.
 */
package com.prirolin.peats.v2.core.network.retrofit;

import dagger.internal.Factory;

public final class OnlineCacheControlInterceptor_Factory implements Factory<OnlineCacheControlInterceptor> {
  @Override
  public OnlineCacheControlInterceptor get() {
    return newInstance();
  }

  public static OnlineCacheControlInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnlineCacheControlInterceptor newInstance() {
    return new OnlineCacheControlInterceptor();
  }

  private static final class InstanceHolder {
    static final OnlineCacheControlInterceptor_Factory INSTANCE = new OnlineCacheControlInterceptor_Factory();
  }
}
