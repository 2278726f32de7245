/*
 * Builds CustomerServiceViewModel objects on demand for Dagger. create stores six providers, one
 * per constructor dependency. Each get call pulls one value from every provider and passes them to
 * newInstance, which calls the view model constructor. Nothing is cached here, so every get yields
 * a new view model. The arguments are matched only by position, so adding or reordering a
 * dependency means changing the fields, create, get and newInstance together.
 */
package com.prirolin.peats.v2.feature.customerservice;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.ServiceRepository;
import com.prirolin.peats.v2.core.data.repository.UrlRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomerServiceViewModel_Factory implements Factory<CustomerServiceViewModel> {
  private final Provider<UrlRepository> urlRepositoryProvider;

  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<I18nRepository> i18nRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only through create, which takes the providers in the same order as
   * the constructor's parameters.
   */
  private CustomerServiceViewModel_Factory(Provider<UrlRepository> urlRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider) {
    this.urlRepositoryProvider = urlRepositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.i18nRepositoryProvider = i18nRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustomerServiceViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in this order: url,
    // service, user data, device, i18n, then context. Whether repeated calls share repository
    // instances depends on how those providers are scoped, not on this factory.
    return newInstance(urlRepositoryProvider.get(), serviceRepositoryProvider.get(), userDataRepositoryProvider.get(), deviceRepositoryProvider.get(), i18nRepositoryProvider.get(), contextProvider.get());
  }

  public static CustomerServiceViewModel_Factory create(
      Provider<UrlRepository> urlRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider) {
    return new CustomerServiceViewModel_Factory(urlRepositoryProvider, serviceRepositoryProvider, userDataRepositoryProvider, deviceRepositoryProvider, i18nRepositoryProvider, contextProvider);
  }

  /**
   * Static entry point for callers that already hold the dependencies and want the view model
   * without going through providers.
   */
  public static CustomerServiceViewModel newInstance(UrlRepository urlRepository,
      ServiceRepository serviceRepository, UserDataRepository userDataRepository,
      DeviceRepository deviceRepository, I18nRepository i18nRepository, Context context) {
    return new CustomerServiceViewModel(urlRepository, serviceRepository, userDataRepository, deviceRepository, i18nRepository, context);
  }
}
