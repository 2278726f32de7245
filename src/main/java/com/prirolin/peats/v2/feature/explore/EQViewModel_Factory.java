/*
 * Builds EQViewModel instances from a single EqSpaceRepository provider. get() resolves the
 * provider each time and passes the result to newInstance(), so every call constructs a new view
 * model.
 */
package com.prirolin.peats.v2.feature.explore;

import com.prirolin.peats.v2.core.data.repository.EqSpaceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EQViewModel_Factory implements Factory<EQViewModel> {
  private final Provider<EqSpaceRepository> eqSpaceRepositoryProvider;

  private EQViewModel_Factory(Provider<EqSpaceRepository> eqSpaceRepositoryProvider) {
    this.eqSpaceRepositoryProvider = eqSpaceRepositoryProvider;
  }

  @Override
  public EQViewModel get() {
    return newInstance(eqSpaceRepositoryProvider.get());
  }

  public static EQViewModel_Factory create(
      Provider<EqSpaceRepository> eqSpaceRepositoryProvider) {
    return new EQViewModel_Factory(eqSpaceRepositoryProvider);
  }

  /**
   * Static, so callers with a repository in hand can skip the provider.
   */
  public static EQViewModel newInstance(EqSpaceRepository eqSpaceRepository) {
    return new EQViewModel(eqSpaceRepository);
  }
}
