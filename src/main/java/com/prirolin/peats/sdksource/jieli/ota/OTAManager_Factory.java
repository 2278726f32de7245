/*
 * Produces OTAManager objects for Dagger from providers of the Context, ConfigHelper and
 * BluetoothHelper. The factory is obtained only through create. get resolves the three providers
 * in that order and forwards the results to newInstance, which invokes the OTAManager constructor.
 */
package com.prirolin.peats.sdksource.jieli.ota;

import android.content.Context;

import com.prirolin.peats.sdksource.jieli.bluetooth.BluetoothHelper;
import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OTAManager_Factory implements Factory<OTAManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigHelper> configHelperProvider;

  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  private OTAManager_Factory(Provider<Context> contextProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    this.contextProvider = contextProvider;
    this.configHelperProvider = configHelperProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
  }

  @Override
  public OTAManager get() {
    // If the BluetoothHelper provider is a BluetoothHelper_Factory, resolving it here also queries
    // that factory's four providers, so one get call can trigger several constructions.
    return newInstance(
        contextProvider.get(),
        configHelperProvider.get(),
        bluetoothHelperProvider.get());
  }

  public static OTAManager_Factory create(Provider<Context> contextProvider,
      Provider<ConfigHelper> configHelperProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider) {
    return new OTAManager_Factory(contextProvider, configHelperProvider, bluetoothHelperProvider);
  }

  /**
   * Lets callers supply ready objects directly, skipping the providers.
   */
  public static OTAManager newInstance(Context context, ConfigHelper configHelper,
      BluetoothHelper bluetoothHelper) {
    return new OTAManager(context, configHelper, bluetoothHelper);
  }
}
