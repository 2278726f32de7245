/*
 * Dagger factory for the OkHttpClient from NetworkModule. It holds no fields and hands out a
 * single shared factory instance.
 */
package com.prirolin.peats.v2.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public static NetworkModule_ProvideOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * NetworkModule is called on every get, with no caching here; a null return throws
   * NullPointerException.
   */
  public static OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideOkHttpClientFactory INSTANCE = new NetworkModule_ProvideOkHttpClientFactory();
  }
}
