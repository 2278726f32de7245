/*
 * Builds FeedbackViewModel objects on demand for Dagger. create stores five providers, one for
 * each constructor dependency. Each get call takes a value from every provider and passes them to
 * newInstance, which runs the view model constructor. No instance is cached, so each get returns a
 * new view model. The parameters are matched only by position, so a dependency change must be
 * applied to the fields, create, get and newInstance in the same order.
 */
package com.prirolin.peats.v2.feature.customerservice;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.ProductRepository;
import com.prirolin.peats.v2.core.data.repository.ServiceRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<I18nRepository> i18nRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so the only way to obtain a factory is create, which forwards its providers
   * unchanged.
   */
  private FeedbackViewModel_Factory(Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider) {
    this.serviceRepositoryProvider = serviceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.i18nRepositoryProvider = i18nRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FeedbackViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried as service, product,
    // user data, i18n, then context. Any sharing of repositories between view models comes from
    // the providers' scoping, not from here.
    return newInstance(serviceRepositoryProvider.get(), productRepositoryProvider.get(), userDataRepositoryProvider.get(), i18nRepositoryProvider.get(), contextProvider.get());
  }

  public static FeedbackViewModel_Factory create(
      Provider<ServiceRepository> serviceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider) {
    return new FeedbackViewModel_Factory(serviceRepositoryProvider, productRepositoryProvider, userDataRepositoryProvider, i18nRepositoryProvider, contextProvider);
  }

  /**
   * Static so that a caller already holding all five dependencies can build the view model without
   * any providers.
   */
  public static FeedbackViewModel newInstance(ServiceRepository serviceRepository,
      ProductRepository productRepository, UserDataRepository userDataRepository,
      I18nRepository i18nRepository, Context context) {
    return new FeedbackViewModel(serviceRepository, productRepository, userDataRepository, i18nRepository, context);
  }
}
