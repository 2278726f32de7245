/*
 * Creates ReceiveFeatureStatusForDeviceUseCase instances from a single BluetoothRepository
 * provider. The provider is resolved lazily at each get call, and newInstance runs the
 * constructor.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReceiveFeatureStatusForDeviceUseCase_Factory implements Factory<ReceiveFeatureStatusForDeviceUseCase> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private ReceiveFeatureStatusForDeviceUseCase_Factory(
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
  }

  @Override
  public ReceiveFeatureStatusForDeviceUseCase get() {
    // Each call resolves the repository anew and returns a new use case, so no instance is kept
    // between calls.
    return newInstance(bluetoothRepositoryProvider.get());
  }

  public static ReceiveFeatureStatusForDeviceUseCase_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    return new ReceiveFeatureStatusForDeviceUseCase_Factory(bluetoothRepositoryProvider);
  }

  /**
   * The single place that calls the use case constructor, shared by get and any direct caller.
   */
  public static ReceiveFeatureStatusForDeviceUseCase newInstance(
      BluetoothRepository bluetoothRepository) {
    return new ReceiveFeatureStatusForDeviceUseCase(bluetoothRepository);
  }
}
