/*
 * Creates an OfflineCacheInterceptor from a Context obtained through its provider, and builds a
 * new interceptor each time get() runs. newInstance lets a caller that already holds a Context
 * skip the provider.
 */
package com.prirolin.peats.v2.core.network.retrofit;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OfflineCacheInterceptor_Factory implements Factory<OfflineCacheInterceptor> {
  private final Provider<Context> contextProvider;

  private OfflineCacheInterceptor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OfflineCacheInterceptor get() {
    return newInstance(contextProvider.get());
  }

  public static OfflineCacheInterceptor_Factory create(Provider<Context> contextProvider) {
    return new OfflineCacheInterceptor_Factory(contextProvider);
  }

  public static OfflineCacheInterceptor newInstance(Context context) {
    return new OfflineCacheInterceptor(context);
  }
}
