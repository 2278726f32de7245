/*
 * Supplies DeviceBluetoothConnectionCallback instances to Dagger, wiring in a DeviceRepository
 * drawn from a Provider. create() only stores the provider, and get() resolves it and passes the
 * result to newInstance, the single place the constructor is called.
 */
package com.prirolin.peats.v2.core.data.bluetooth;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceBluetoothConnectionCallback_Factory implements Factory<DeviceBluetoothConnectionCallback> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private DeviceBluetoothConnectionCallback_Factory(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public DeviceBluetoothConnectionCallback get() {
    // Each get() asks the provider again and builds a new callback object, because this factory
    // keeps no cached instance of its own.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static DeviceBluetoothConnectionCallback_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new DeviceBluetoothConnectionCallback_Factory(deviceRepositoryProvider);
  }

  public static DeviceBluetoothConnectionCallback newInstance(
      DeviceRepository deviceRepository) {
    return new DeviceBluetoothConnectionCallback(deviceRepository);
  }
}
