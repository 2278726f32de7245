/*
 * Builds UserGuideViewModel for Dagger from a single ProductRepository provider. create() stores
 * the provider, and each get() asks it for a repository and hands that to newInstance, which calls
 * the constructor.
 */
package com.prirolin.peats.v2.feature.me;

import com.prirolin.peats.v2.core.data.repository.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserGuideViewModel_Factory implements Factory<UserGuideViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private UserGuideViewModel_Factory(Provider<ProductRepository> productRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public UserGuideViewModel get() {
    // The provider is queried on every call, so whether the repository is shared between view
    // models is decided by the provider.
    return newInstance(productRepositoryProvider.get());
  }

  public static UserGuideViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider) {
    return new UserGuideViewModel_Factory(productRepositoryProvider);
  }

  public static UserGuideViewModel newInstance(ProductRepository productRepository) {
    return new UserGuideViewModel(productRepository);
  }
}
