/*
 * Builds SocialMediaViewModel for Dagger from one ServiceRepository provider. create stores that
 * provider, and each get reads it and hands the value to newInstance, which runs the constructor,
 * so every get yields a new view model.
 */
package com.prirolin.peats.v2.feature.customerservice;

import com.prirolin.peats.v2.core.data.repository.ServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SocialMediaViewModel_Factory implements Factory<SocialMediaViewModel> {
  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private SocialMediaViewModel_Factory(Provider<ServiceRepository> serviceRepositoryProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public SocialMediaViewModel get() {
    return newInstance(serviceRepositoryProvider.get());
  }

  public static SocialMediaViewModel_Factory create(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new SocialMediaViewModel_Factory(serviceRepositoryProvider);
  }

  /**
   * Static so that code already holding a ServiceRepository can build the view model directly.
   */
  public static SocialMediaViewModel newInstance(ServiceRepository serviceRepository) {
    return new SocialMediaViewModel(serviceRepository);
  }
}
