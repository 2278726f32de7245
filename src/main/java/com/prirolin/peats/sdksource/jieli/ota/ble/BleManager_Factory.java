/*
 * Creates BleManager objects for Dagger from a Context provider and a ConfigHelper provider.
 * create is the only way to obtain the factory. get resolves the context first, then the config
 * helper, and passes both to newInstance.
 */
package com.prirolin.peats.sdksource.jieli.ota.ble;

import android.content.Context;

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BleManager_Factory implements Factory<BleManager> {
  private final Provider<Context> mContextProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private BleManager_Factory(Provider<Context> mContextProvider,
      Provider<ConfigHelper> configHelperProvider) {
    this.mContextProvider = mContextProvider;
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public BleManager get() {
    return newInstance(mContextProvider.get(), configHelperProvider.get());
  }

  public static BleManager_Factory create(Provider<Context> mContextProvider,
      Provider<ConfigHelper> configHelperProvider) {
    return new BleManager_Factory(mContextProvider, configHelperProvider);
  }

  /**
   * Static, so a caller holding a Context and a ConfigHelper can build a BleManager without any
   * providers.
   */
  public static BleManager newInstance(Context context, ConfigHelper configHelper) {
    return new BleManager(context, configHelper);
  }
}
