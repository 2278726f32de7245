/*
 * Builds a coil ImageLoader from an OkHttp call factory and a Context by delegating to
 * NetworkModule.imageLoader, and throws if that returns null. The call factory is handed over as a
 * Lazy, so it is resolved only when the module or loader first calls get() on it. The Context is
 * resolved eagerly on each get().
 */
package com.prirolin.peats.v2.core.network.di;

import android.content.Context;

import coil.ImageLoader;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Call;

public final class NetworkModule_ImageLoaderFactory implements Factory<ImageLoader> {
  private final Provider<Call.Factory> okhttpCallFactoryProvider;

  private final Provider<Context> applicationProvider;

  private NetworkModule_ImageLoaderFactory(Provider<Call.Factory> okhttpCallFactoryProvider,
      Provider<Context> applicationProvider) {
    this.okhttpCallFactoryProvider = okhttpCallFactoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ImageLoader get() {
    // DoubleCheck.lazy memoizes the first value under a lock, so one ImageLoader sees a single
    // call factory no matter how often it asks. Creation waits until that first request rather
    // than happening here.
    return imageLoader(DoubleCheck.lazy(okhttpCallFactoryProvider), applicationProvider.get());
  }

  public static NetworkModule_ImageLoaderFactory create(
      Provider<Call.Factory> okhttpCallFactoryProvider, Provider<Context> applicationProvider) {
    return new NetworkModule_ImageLoaderFactory(okhttpCallFactoryProvider, applicationProvider);
  }

  public static ImageLoader imageLoader(Lazy<Call.Factory> okhttpCallFactory, Context application) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.imageLoader(okhttpCallFactory, application));
  }
}
