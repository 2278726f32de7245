/*
 * Dagger factory for SppManager that holds a Context provider and a ConfigHelper provider, fixed
 * when create builds it. The get method resolves both providers and hands them to newInstance,
 * which calls the SppManager constructor directly.
 */
package com.prirolin.peats.sdksource.jieli.ota.spp;

import android.content.Context;

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SppManager_Factory implements Factory<SppManager> {
  private final Provider<Context> mContextProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private SppManager_Factory(
      Provider<Context> mContextProvider, Provider<ConfigHelper> configHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public SppManager get() {
    // Nothing is cached here, so each call constructs a new SppManager from freshly resolved
    // dependencies.
    return newInstance(mContextProvider.get(), configHelperProvider.get());
  }

  public static SppManager_Factory create(Provider<Context> mContextProvider,
      Provider<ConfigHelper> configHelperProvider) {
    return new SppManager_Factory(mContextProvider, configHelperProvider);
  }

  /**
   * Builds an SppManager from values already in hand without consulting any provider.
   */
  public static SppManager newInstance(Context context, ConfigHelper configHelper) {
    return new SppManager(context, configHelper);
  }
}
