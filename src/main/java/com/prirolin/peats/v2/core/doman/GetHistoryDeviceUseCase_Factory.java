/*
 * Supplies GetHistoryDeviceUseCase objects. Each one is built around the DeviceRepository that
 * deviceRepoProvider returns at the moment get is invoked.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetHistoryDeviceUseCase_Factory implements Factory<GetHistoryDeviceUseCase> {
  private final Provider<DeviceRepository> deviceRepoProvider;

  private GetHistoryDeviceUseCase_Factory(Provider<DeviceRepository> deviceRepoProvider) {
    this.deviceRepoProvider = deviceRepoProvider;
  }

  @Override
  public GetHistoryDeviceUseCase get() {
    // Does one provider lookup and builds one new use case per call; the factory caches neither.
    return newInstance(deviceRepoProvider.get());
  }

  public static GetHistoryDeviceUseCase_Factory create(
      Provider<DeviceRepository> deviceRepoProvider) {
    return new GetHistoryDeviceUseCase_Factory(deviceRepoProvider);
  }

  /**
   * get uses this static path, and it can also be called directly once the repository is already
   * resolved.
   */
  public static GetHistoryDeviceUseCase newInstance(DeviceRepository deviceRepository) {
    return new GetHistoryDeviceUseCase(deviceRepository);
  }
}
