/*
 * Builds ScanDeviceUseCase objects by taking a BluetoothRepository from a provider at request time
 * and passing it to the constructor. create wraps the provider once, and get resolves it on each
 * call.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScanDeviceUseCase_Factory implements Factory<ScanDeviceUseCase> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private ScanDeviceUseCase_Factory(Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
  }

  @Override
  public ScanDeviceUseCase get() {
    // Each call fetches the repository again, so whether use cases share one repository depends on
    // the provider's own scoping.
    return newInstance(bluetoothRepositoryProvider.get());
  }

  public static ScanDeviceUseCase_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    return new ScanDeviceUseCase_Factory(bluetoothRepositoryProvider);
  }

  public static ScanDeviceUseCase newInstance(BluetoothRepository bluetoothRepository) {
    return new ScanDeviceUseCase(bluetoothRepository);
  }
}
