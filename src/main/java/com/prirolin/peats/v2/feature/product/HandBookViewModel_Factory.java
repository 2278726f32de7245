/*
 * Builds HandBookViewModel for Dagger: create stores the repository provider, and each get() reads
 * it once and passes the repository to newInstance, the single constructor call.
 */
package com.prirolin.peats.v2.feature.product;

import com.prirolin.peats.v2.core.data.repository.HandBookRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class HandBookViewModel_Factory implements Factory<HandBookViewModel> {
  private final Provider<HandBookRepository> handBookRepositoryProvider;

  private HandBookViewModel_Factory(Provider<HandBookRepository> handBookRepositoryProvider) {
    this.handBookRepositoryProvider = handBookRepositoryProvider;
  }

  @Override
  public HandBookViewModel get() {
    // The provider is read on every call, so sharing follows the repository's own binding.
    return newInstance(handBookRepositoryProvider.get());
  }

  public static HandBookViewModel_Factory create(Provider<HandBookRepository> handBookRepositoryProvider) {
    return new HandBookViewModel_Factory(handBookRepositoryProvider);
  }

  public static HandBookViewModel newInstance(HandBookRepository handBookRepository) {
    return new HandBookViewModel(handBookRepository);
  }
}
