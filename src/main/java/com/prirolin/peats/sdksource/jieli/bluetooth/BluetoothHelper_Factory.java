/*
 * Builds BluetoothHelper objects for Dagger from four providers: the Android Context,
 * ConfigHelper, BleManager and SppManager. The constructor is private, so callers get the factory
 * only through create. Each get call then asks every provider for a value and passes the four
 * results to newInstance, which calls the BluetoothHelper constructor. Whether objects are shared
 * depends on the providers supplied, not on this class.
 */
package com.prirolin.peats.sdksource.jieli.bluetooth;

import android.content.Context;

import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;
import com.prirolin.peats.sdksource.jieli.ota.ble.BleManager;
import com.prirolin.peats.sdksource.jieli.ota.spp.SppManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BluetoothHelper_Factory implements Factory<BluetoothHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private final Provider<BleManager> bleManagerProvider;

  private final Provider<SppManager> sppManagerProvider;

  private BluetoothHelper_Factory(Provider<Context> contextProvider,
      Provider<ConfigHelper> configHelperProvider, Provider<BleManager> bleManagerProvider,
      Provider<SppManager> sppManagerProvider) {
    this.contextProvider = contextProvider;
    this.configHelperProvider = configHelperProvider;
    this.bleManagerProvider = bleManagerProvider;
    this.sppManagerProvider = sppManagerProvider;
  }

  @Override
  public BluetoothHelper get() {
    // The providers are resolved in constructor order, each time get runs and not when the factory
    // is created.
    return newInstance(
        contextProvider.get(),
        configHelperProvider.get(),
        bleManagerProvider.get(),
        sppManagerProvider.get());
  }

  public static BluetoothHelper_Factory create(Provider<Context> contextProvider,
      Provider<ConfigHelper> configHelperProvider, Provider<BleManager> bleManagerProvider,
      Provider<SppManager> sppManagerProvider) {
    return new BluetoothHelper_Factory(contextProvider, configHelperProvider, bleManagerProvider,
        sppManagerProvider);
  }

  /**
   * Static, so code that already holds all four objects can build a helper without providers.
   */
  public static BluetoothHelper newInstance(Context context, ConfigHelper configHelper,
      BleManager bleManager, SppManager sppManager) {
    return new BluetoothHelper(context, configHelper, bleManager, sppManager);
  }
}
