/*
 * Dagger factory for the OkHttp Call.Factory from NetworkModule. It has no dependencies, so create
 * always returns one lazily built shared instance.
 */
package com.prirolin.peats.v2.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Call;

public final class NetworkModule_OkHttpCallFactoryFactory implements Factory<Call.Factory> {
  @Override
  public Call.Factory get() {
    return okHttpCallFactory();
  }

  public static NetworkModule_OkHttpCallFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each call asks NetworkModule again; a null result throws NullPointerException.
   */
  public static Call.Factory okHttpCallFactory() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.okHttpCallFactory());
  }

  private static final class InstanceHolder {
    static final NetworkModule_OkHttpCallFactoryFactory INSTANCE = new NetworkModule_OkHttpCallFactoryFactory();
  }
}
