/*
 * Creates GetLdacConflictFeaturesUseCase instances, each wrapping the DeviceRepository that the
 * stored provider returns when get is called.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetLdacConflictFeaturesUseCase_Factory implements Factory<GetLdacConflictFeaturesUseCase> {
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Private, so create is the only way to build the factory. The provider is kept as given,
   * without a null check.
   */
  private GetLdacConflictFeaturesUseCase_Factory(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetLdacConflictFeaturesUseCase get() {
    // Delegates to newInstance so that construction lives in one place, and returns a distinct use
    // case on each call.
    return newInstance(deviceRepositoryProvider.get());
  }

  public static GetLdacConflictFeaturesUseCase_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new GetLdacConflictFeaturesUseCase_Factory(deviceRepositoryProvider);
  }

  /**
   * Constructs the use case directly from a repository that is already resolved.
   */
  public static GetLdacConflictFeaturesUseCase newInstance(DeviceRepository deviceRepository) {
    return new GetLdacConflictFeaturesUseCase(deviceRepository);
  }
}
