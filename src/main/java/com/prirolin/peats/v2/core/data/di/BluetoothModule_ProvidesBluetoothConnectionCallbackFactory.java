/*
 * Exposes the BluetoothConnectionCallback binding declared by BluetoothModule as a Dagger Factory.
 * get() resolves a DeviceBluetoothConnectionCallback and passes it to
 * providesBluetoothConnectionCallback on the module's shared INSTANCE. Whatever that module method
 * returns is handed back typed as the callback interface.
 */
package com.prirolin.peats.v2.core.data.di;

import com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionCallback;
import com.prirolin.peats.v2.core.data.bluetooth.DeviceBluetoothConnectionCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class BluetoothModule_ProvidesBluetoothConnectionCallbackFactory implements Factory<BluetoothConnectionCallback> {
  private final Provider<DeviceBluetoothConnectionCallback> deviceCallbackProvider;

  private BluetoothModule_ProvidesBluetoothConnectionCallbackFactory(
      Provider<DeviceBluetoothConnectionCallback> deviceCallbackProvider) {
    this.deviceCallbackProvider = deviceCallbackProvider;
  }

  @Override
  public BluetoothConnectionCallback get() {
    return providesBluetoothConnectionCallback(deviceCallbackProvider.get());
  }

  public static BluetoothModule_ProvidesBluetoothConnectionCallbackFactory create(
      Provider<DeviceBluetoothConnectionCallback> deviceCallbackProvider) {
    return new BluetoothModule_ProvidesBluetoothConnectionCallbackFactory(deviceCallbackProvider);
  }

  public static BluetoothConnectionCallback providesBluetoothConnectionCallback(
      DeviceBluetoothConnectionCallback deviceCallback) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null binding fails here at injection instead of later at first use.
    return Preconditions.checkNotNullFromProvides(BluetoothModule.INSTANCE.providesBluetoothConnectionCallback(deviceCallback));
  }
}
