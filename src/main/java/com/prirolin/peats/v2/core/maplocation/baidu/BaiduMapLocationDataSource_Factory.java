/*
 * Creates BaiduMapLocationDataSource objects from three providers: an Android Context, a
 * CoroutineDispatcher and an IBaiduKeyConfig. create captures the providers. Each get call
 * resolves all three and forwards them to the constructor through newInstance. The key config is
 * whatever implementation the IBaiduKeyConfig provider supplies.
 */
package com.prirolin.peats.v2.core.maplocation.baidu;

import android.content.Context;

import com.prirolin.peats.v2.core.maplocation.IBaiduKeyConfig;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BaiduMapLocationDataSource_Factory implements Factory<BaiduMapLocationDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<IBaiduKeyConfig> baiduKeyProvider;

  private BaiduMapLocationDataSource_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<IBaiduKeyConfig> baiduKeyProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.baiduKeyProvider = baiduKeyProvider;
  }

  @Override
  public BaiduMapLocationDataSource get() {
    // Providers are resolved in constructor order: context, then dispatcher, then key config. The
    // arguments must keep matching the constructor's parameter list if it changes.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get(), baiduKeyProvider.get());
  }

  public static BaiduMapLocationDataSource_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<IBaiduKeyConfig> baiduKeyProvider) {
    return new BaiduMapLocationDataSource_Factory(contextProvider, ioDispatcherProvider, baiduKeyProvider);
  }

  /**
   * Static route used when the three values are already in hand.
   */
  public static BaiduMapLocationDataSource newInstance(Context context,
      CoroutineDispatcher ioDispatcher, IBaiduKeyConfig baiduKey) {
    return new BaiduMapLocationDataSource(context, ioDispatcher, baiduKey);
  }
}
