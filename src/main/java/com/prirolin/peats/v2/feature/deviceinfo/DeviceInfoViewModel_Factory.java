/*
 * Builds DeviceInfoViewModel from a provider of the device repository. create stores the provider,
 * and get passes its current value to newInstance.
 */
package com.prirolin.peats.v2.feature.deviceinfo;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceInfoViewModel_Factory implements Factory<DeviceInfoViewModel> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private DeviceInfoViewModel_Factory(Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public DeviceInfoViewModel get() {
    // Every call reads the provider again and builds a new view model.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static DeviceInfoViewModel_Factory create(Provider<DeviceRepository> deviceRepositoryProvider) {
    return new DeviceInfoViewModel_Factory(deviceRepositoryProvider);
  }

  public static DeviceInfoViewModel newInstance(DeviceRepository deviceRepository) {
    return new DeviceInfoViewModel(deviceRepository);
  }
}
