/*
 * Builds SocialViewModel instances for Dagger: get resolves a ServiceRepository from the provider
 * and passes it to newInstance, which returns a new view model each call.
 */
package com.prirolin.peats.v2.feature.customerservice;

import com.prirolin.peats.v2.core.data.repository.ServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SocialViewModel_Factory implements Factory<SocialViewModel> {
  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private SocialViewModel_Factory(Provider<ServiceRepository> serviceRepositoryProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public SocialViewModel get() {
    return newInstance(serviceRepositoryProvider.get());
  }

  /**
   * Only stores the provider; the repository is not fetched until get runs.
   */
  public static SocialViewModel_Factory create(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new SocialViewModel_Factory(serviceRepositoryProvider);
  }

  /**
   * Builds the view model from a repository the caller already holds.
   */
  public static SocialViewModel newInstance(ServiceRepository serviceRepository) {
    return new SocialViewModel(serviceRepository);
  }
}
