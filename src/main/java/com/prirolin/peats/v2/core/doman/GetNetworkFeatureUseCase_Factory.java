/*
 * Produces GetNetworkFeatureUseCase objects from the DeviceRepository provider held in
 * repoProvider. create builds the factory, and each get resolves the provider and constructs the
 * use case.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetNetworkFeatureUseCase_Factory implements Factory<GetNetworkFeatureUseCase> {
  private final Provider<DeviceRepository> repoProvider;

  private GetNetworkFeatureUseCase_Factory(Provider<DeviceRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public GetNetworkFeatureUseCase get() {
    // Each call resolves the repository again and yields a separate use case instance.
    return newInstance(repoProvider.get());
  }

  public static GetNetworkFeatureUseCase_Factory create(
      Provider<DeviceRepository> repoProvider) {
    return new GetNetworkFeatureUseCase_Factory(repoProvider);
  }

  /**
   * Builds the use case without any provider, given a repository that has already been obtained.
   */
  public static GetNetworkFeatureUseCase newInstance(DeviceRepository deviceRepository) {
    return new GetNetworkFeatureUseCase(deviceRepository);
  }
}
