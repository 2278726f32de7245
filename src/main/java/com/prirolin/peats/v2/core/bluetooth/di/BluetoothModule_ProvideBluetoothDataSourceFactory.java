/*
 * Supplies the BluetoothDataSource binding. Each get() asks both providers for a service and
 * passes the two to BluetoothModule's provideBluetoothDataSource.
 */
package com.prirolin.peats.v2.core.bluetooth.di;

import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource;
import com.prirolin.peats.v2.core.bluetooth.BleBluetoothService;
import com.prirolin.peats.v2.core.bluetooth.SppBluetoothService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BluetoothModule_ProvideBluetoothDataSourceFactory implements Factory<BluetoothDataSource> {
  private final Provider<SppBluetoothService> sppBluetoothServiceProvider;

  private final Provider<BleBluetoothService> bleBluetoothServiceProvider;

  /**
   * Private, so instances come only from create.
   */
  private BluetoothModule_ProvideBluetoothDataSourceFactory(
      Provider<SppBluetoothService> sppBluetoothServiceProvider,
      Provider<BleBluetoothService> bleBluetoothServiceProvider) {
    this.sppBluetoothServiceProvider = sppBluetoothServiceProvider;
    this.bleBluetoothServiceProvider = bleBluetoothServiceProvider;
  }

  @Override
  public BluetoothDataSource get() {
    // Both services are resolved on every call, whether or not the module's result uses them.
    return provideBluetoothDataSource(sppBluetoothServiceProvider.get(), bleBluetoothServiceProvider.get());
  }

  public static BluetoothModule_ProvideBluetoothDataSourceFactory create(
      Provider<SppBluetoothService> sppBluetoothServiceProvider,
      Provider<BleBluetoothService> bleBluetoothServiceProvider) {
    return new BluetoothModule_ProvideBluetoothDataSourceFactory(sppBluetoothServiceProvider, bleBluetoothServiceProvider);
  }

  /**
   * A static entry point for callers that already hold both services and need no providers.
   */
  public static BluetoothDataSource provideBluetoothDataSource(
      SppBluetoothService sppBluetoothService, BleBluetoothService bleBluetoothService) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(BluetoothModule.INSTANCE.provideBluetoothDataSource(sppBluetoothService, bleBluetoothService));
  }
}
