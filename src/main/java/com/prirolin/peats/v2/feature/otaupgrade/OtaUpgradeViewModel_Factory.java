/*
 * Builds OtaUpgradeViewModel instances from five dependencies: Bluetooth, device and firmware
 * repositories, an IO coroutine dispatcher and a network monitor. create stores one Provider for
 * each, and get() fetches a value from every Provider and passes them to newInstance, which calls
 * the constructor in the same order.
 */
package com.prirolin.peats.v2.feature.otaupgrade;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.FirmwareRepository;
import com.prirolin.peats.v2.core.data.util.NetworkMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class OtaUpgradeViewModel_Factory implements Factory<OtaUpgradeViewModel> {
  /**
   * The five Provider fields are set once in the constructor and read on each get() call;
   * otaRepositoryProvider supplies the FirmwareRepository.
   */
  private final Provider<BluetoothRepository> btRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<FirmwareRepository> otaRepositoryProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private OtaUpgradeViewModel_Factory(Provider<BluetoothRepository> btRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<FirmwareRepository> otaRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.btRepositoryProvider = btRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.otaRepositoryProvider = otaRepositoryProvider;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public OtaUpgradeViewModel get() {
    // All five Providers are queried anew on each call, in argument order, so whether a dependency
    // is fresh or shared depends on each Provider's scope.
    return newInstance(btRepositoryProvider.get(), deviceRepositoryProvider.get(), ioDispatcherProvider.get(), otaRepositoryProvider.get(), networkMonitorProvider.get());
  }

  public static OtaUpgradeViewModel_Factory create(
      Provider<BluetoothRepository> btRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<FirmwareRepository> otaRepositoryProvider,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new OtaUpgradeViewModel_Factory(btRepositoryProvider, deviceRepositoryProvider, ioDispatcherProvider, otaRepositoryProvider, networkMonitorProvider);
  }

  /**
   * Lets callers that already hold all five dependencies skip the Providers and pass them straight
   * to the constructor in the same order.
   */
  public static OtaUpgradeViewModel newInstance(BluetoothRepository btRepository,
      DeviceRepository deviceRepository, CoroutineDispatcher ioDispatcher,
      FirmwareRepository otaRepository, NetworkMonitor networkMonitor) {
    return new OtaUpgradeViewModel(btRepository, deviceRepository, ioDispatcher, otaRepository, networkMonitor);
  }
}
