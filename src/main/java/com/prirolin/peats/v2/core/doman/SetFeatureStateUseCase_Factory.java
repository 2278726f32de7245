/*
 * Supplies SetFeatureStateUseCase instances from two providers, one for BluetoothRepository and
 * one for DeviceRepository. create stores both providers. get resolves each one and hands them to
 * newInstance, which calls the constructor in the same argument order.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetFeatureStateUseCase_Factory implements Factory<SetFeatureStateUseCase> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private SetFeatureStateUseCase_Factory(Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public SetFeatureStateUseCase get() {
    // The Bluetooth provider is queried before the device provider. Both are resolved on every
    // call, so nothing is cached in this factory.
    return newInstance(bluetoothRepositoryProvider.get(), deviceRepositoryProvider.get());
  }

  public static SetFeatureStateUseCase_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new SetFeatureStateUseCase_Factory(bluetoothRepositoryProvider, deviceRepositoryProvider);
  }

  /**
   * Static path for callers that already hold both repositories and need no provider lookup.
   */
  public static SetFeatureStateUseCase newInstance(BluetoothRepository bluetoothRepository,
      DeviceRepository deviceRepository) {
    return new SetFeatureStateUseCase(bluetoothRepository, deviceRepository);
  }
}
