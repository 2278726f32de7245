/*
 * Builds OnlineServiceViewModel for Dagger from a single ServiceRepository provider. create stores
 * the provider, and each get reads it and passes the value to newInstance, which calls the
 * constructor, so every get produces a new view model.
 */
package com.prirolin.peats.v2.feature.customerservice;

import com.prirolin.peats.v2.core.data.repository.ServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnlineServiceViewModel_Factory implements Factory<OnlineServiceViewModel> {
  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private OnlineServiceViewModel_Factory(Provider<ServiceRepository> serviceRepositoryProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public OnlineServiceViewModel get() {
    return newInstance(serviceRepositoryProvider.get());
  }

  public static OnlineServiceViewModel_Factory create(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new OnlineServiceViewModel_Factory(serviceRepositoryProvider);
  }

  /**
   * Static so that code already holding a ServiceRepository can construct the view model without a
   * provider.
   */
  public static OnlineServiceViewModel newInstance(ServiceRepository serviceRepository) {
    return new OnlineServiceViewModel(serviceRepository);
  }
}
