/*
 * Produces ReadFeaturesStatusForDeviceUseCase objects, each holding the BluetoothRepository that
 * the stored provider returns when get runs. Building the factory through create resolves nothing.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReadFeaturesStatusForDeviceUseCase_Factory implements Factory<ReadFeaturesStatusForDeviceUseCase> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  /**
   * Private, so create is the only way to obtain the factory. The provider is stored unchecked.
   */
  private ReadFeaturesStatusForDeviceUseCase_Factory(
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
  }

  @Override
  public ReadFeaturesStatusForDeviceUseCase get() {
    // Looks up the provider on every call and returns a fresh use case each time.
    return newInstance(bluetoothRepositoryProvider.get());
  }

  public static ReadFeaturesStatusForDeviceUseCase_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    return new ReadFeaturesStatusForDeviceUseCase_Factory(bluetoothRepositoryProvider);
  }

  /**
   * Constructs the use case from a repository that is already resolved.
   */
  public static ReadFeaturesStatusForDeviceUseCase newInstance(
      BluetoothRepository bluetoothRepository) {
    return new ReadFeaturesStatusForDeviceUseCase(bluetoothRepository);
  }
}
