/*
 * Assembles GetCurrentDeviceUseCase from a device repository, a Bluetooth repository, a
 * ConnectionDeviceUseCase and a ScanDeviceUseCase, each obtained through its own provider. create
 * stores the providers through the private constructor. Each get call resolves all four together,
 * and newInstance then passes them by position to the use case constructor.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetCurrentDeviceUseCase_Factory implements Factory<GetCurrentDeviceUseCase> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  /**
   * Provides the connection use case. It is passed third, where the constructor receives it as
   * cduc.
   */
  private final Provider<ConnectionDeviceUseCase> deviceConnectionUseCaseProvider;

  /**
   * Provides the scan use case. It is passed last, where the constructor receives it as sduc.
   */
  private final Provider<ScanDeviceUseCase> deviceScanUseCaseProvider;

  private GetCurrentDeviceUseCase_Factory(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<ConnectionDeviceUseCase> deviceConnectionUseCaseProvider,
      Provider<ScanDeviceUseCase> deviceScanUseCaseProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.deviceConnectionUseCaseProvider = deviceConnectionUseCaseProvider;
    this.deviceScanUseCaseProvider = deviceScanUseCaseProvider;
  }

  @Override
  public GetCurrentDeviceUseCase get() {
    // All four providers are resolved before construction starts, so a failure while obtaining any
    // dependency surfaces from this call and no use case is built.
    return newInstance(deviceRepositoryProvider.get(), bluetoothRepositoryProvider.get(), deviceConnectionUseCaseProvider.get(), deviceScanUseCaseProvider.get());
  }

  public static GetCurrentDeviceUseCase_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<ConnectionDeviceUseCase> deviceConnectionUseCaseProvider,
      Provider<ScanDeviceUseCase> deviceScanUseCaseProvider) {
    return new GetCurrentDeviceUseCase_Factory(deviceRepositoryProvider, bluetoothRepositoryProvider, deviceConnectionUseCaseProvider, deviceScanUseCaseProvider);
  }

  /**
   * Argument position is all that links cduc and sduc to the constructor, so keep this list
   * aligned with GetCurrentDeviceUseCase's parameters.
   */
  public static GetCurrentDeviceUseCase newInstance(DeviceRepository deviceRepository,
      BluetoothRepository bluetoothRepository, ConnectionDeviceUseCase cduc,
      ScanDeviceUseCase sduc) {
    return new GetCurrentDeviceUseCase(deviceRepository, bluetoothRepository, cduc, sduc);
  }
}
