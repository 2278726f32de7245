/*
 * Creates GetNetworkProductUseCase instances around a DeviceRepository. The repository is resolved
 * from the stored provider each time get runs, not when the factory is built.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetNetworkProductUseCase_Factory implements Factory<GetNetworkProductUseCase> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private GetNetworkProductUseCase_Factory(Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetNetworkProductUseCase get() {
    // Returns a new use case on every call; nothing is cached here.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static GetNetworkProductUseCase_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new GetNetworkProductUseCase_Factory(deviceRepositoryProvider);
  }

  /**
   * get ends up here, and callers holding a repository can call it directly.
   */
  public static GetNetworkProductUseCase newInstance(DeviceRepository deviceRepository) {
    return new GetNetworkProductUseCase(deviceRepository);
  }
}
