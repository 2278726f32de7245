/*
 * Builds ResetDeviceUseCase from a device repository, a Bluetooth repository and a
 * CoroutineDispatcher, each behind its own provider. create stores the three providers through the
 * private constructor. Each get resolves them in constructor order, and newInstance performs the
 * construction. The factory holds only the three final provider fields.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ResetDeviceUseCase_Factory implements Factory<ResetDeviceUseCase> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  /**
   * Supplies the dispatcher handed to the use case. Which dispatcher that is depends on the
   * binding behind this provider.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private ResetDeviceUseCase_Factory(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ResetDeviceUseCase get() {
    // Resolves all three providers on every call, device repository first, and builds a new use
    // case each time.
    return newInstance(deviceRepositoryProvider.get(), bluetoothRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static ResetDeviceUseCase_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ResetDeviceUseCase_Factory(deviceRepositoryProvider, bluetoothRepositoryProvider, ioDispatcherProvider);
  }

  /**
   * Arguments are positional and must follow the ResetDeviceUseCase constructor order: device
   * repository, Bluetooth repository, dispatcher.
   */
  public static ResetDeviceUseCase newInstance(DeviceRepository deviceRepository,
      BluetoothRepository bluetoothRepository, CoroutineDispatcher ioDispatcher) {
    return new ResetDeviceUseCase(deviceRepository, bluetoothRepository, ioDispatcher);
  }
}
