/*
 * Creates ObserveFeatureStateUpdateUseCase from a Bluetooth repository and a device repository.
 * create captures both providers and leaves them unresolved until get. get fetches them and passes
 * them to newInstance, Bluetooth repository first.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ObserveFeatureStateUpdateUseCase_Factory implements Factory<ObserveFeatureStateUpdateUseCase> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private ObserveFeatureStateUpdateUseCase_Factory(
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public ObserveFeatureStateUpdateUseCase get() {
    // Each call produces a new use case. Sharing one instance across callers would have to be
    // arranged outside this factory.
    return newInstance(bluetoothRepositoryProvider.get(), deviceRepositoryProvider.get());
  }

  public static ObserveFeatureStateUpdateUseCase_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new ObserveFeatureStateUpdateUseCase_Factory(bluetoothRepositoryProvider, deviceRepositoryProvider);
  }

  /**
   * Both arguments go to the constructor by position, Bluetooth repository then device repository,
   * so that order must match the constructor.
   */
  public static ObserveFeatureStateUpdateUseCase newInstance(
      BluetoothRepository bluetoothRepository, DeviceRepository deviceRepository) {
    return new ObserveFeatureStateUpdateUseCase(bluetoothRepository, deviceRepository);
  }
}
