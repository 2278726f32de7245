/*
 * Builds SelectProductScreenViewModel for Dagger from a ProductRepository and a Context. create()
 * stores the two providers, and get() draws one value from each and passes them to newInstance().
 * Callers that already hold both objects can call newInstance() directly.
 */
package com.prirolin.peats.v2.feature.devices;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SelectProductScreenViewModel_Factory implements Factory<SelectProductScreenViewModel> {
  private final Provider<ProductRepository> productRepoProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create().
   */
  private SelectProductScreenViewModel_Factory(Provider<ProductRepository> productRepoProvider,
      Provider<Context> contextProvider) {
    this.productRepoProvider = productRepoProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SelectProductScreenViewModel get() {
    // Both providers are queried on every call, so whether two view models share a repository or
    // context depends on how those bindings are scoped.
    return newInstance(productRepoProvider.get(), contextProvider.get());
  }

  public static SelectProductScreenViewModel_Factory create(
      Provider<ProductRepository> productRepoProvider, Provider<Context> contextProvider) {
    return new SelectProductScreenViewModel_Factory(productRepoProvider, contextProvider);
  }

  public static SelectProductScreenViewModel newInstance(ProductRepository productRepo,
      Context context) {
    return new SelectProductScreenViewModel(productRepo, context);
  }
}
