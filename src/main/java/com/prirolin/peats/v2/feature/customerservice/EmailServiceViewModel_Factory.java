/*
 * Builds EmailServiceViewModel for Dagger from one ServiceRepository provider. create stores that
 * provider, and each get reads it and hands the value to newInstance, which calls the constructor,
 * so every get returns a new view model.
 */
package com.prirolin.peats.v2.feature.customerservice;

import com.prirolin.peats.v2.core.data.repository.ServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EmailServiceViewModel_Factory implements Factory<EmailServiceViewModel> {
  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private EmailServiceViewModel_Factory(Provider<ServiceRepository> serviceRepositoryProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public EmailServiceViewModel get() {
    return newInstance(serviceRepositoryProvider.get());
  }

  public static EmailServiceViewModel_Factory create(
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new EmailServiceViewModel_Factory(serviceRepositoryProvider);
  }

  /**
   * Static so that code already holding a ServiceRepository can build the view model directly.
   */
  public static EmailServiceViewModel newInstance(ServiceRepository serviceRepository) {
    return new EmailServiceViewModel(serviceRepository);
  }
}
