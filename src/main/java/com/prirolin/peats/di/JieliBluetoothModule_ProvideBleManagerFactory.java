/*
 * Dagger factory that builds a BleManager from a Context and a ConfigHelper through
 * JieliBluetoothModule.INSTANCE.provideBleManager. The ConfigHelper type is what
 * JieliBluetoothModule_ProvideConfigHelperFactory produces, and
 * JieliBluetoothModule_ProvideSppManagerFactory takes the same pair of inputs. get resolves both
 * providers and calls the module each time; the static provideBleManager does the same with ready
 * arguments.
 */
package com.prirolin.peats.di;

import android.content.Context;

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;
import com.prirolin.peats.sdksource.jieli.ota.ble.BleManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class JieliBluetoothModule_ProvideBleManagerFactory implements Factory<BleManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private JieliBluetoothModule_ProvideBleManagerFactory(Provider<Context> contextProvider,
      Provider<ConfigHelper> configHelperProvider) {
    this.contextProvider = contextProvider;
    this.configHelperProvider = configHelperProvider;
  }

  @Override
  public BleManager get() {
    // The context is resolved before the config helper, and no BleManager is cached between calls.
    return provideBleManager(contextProvider.get(), configHelperProvider.get());
  }

  public static JieliBluetoothModule_ProvideBleManagerFactory create(
      Provider<Context> contextProvider, Provider<ConfigHelper> configHelperProvider) {
    return new JieliBluetoothModule_ProvideBleManagerFactory(contextProvider, configHelperProvider);
  }

  public static BleManager provideBleManager(Context context, ConfigHelper configHelper) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(JieliBluetoothModule.INSTANCE.provideBleManager(context, configHelper));
  }
}
