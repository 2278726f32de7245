/*
 * Builds MeViewModel for Dagger from a single UserDataRepository provider. create() stores the
 * provider, and each get() asks it for a repository and hands that to newInstance, which calls the
 * constructor.
 */
package com.prirolin.peats.v2.feature.me;

import com.prirolin.peats.v2.core.data.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MeViewModel_Factory implements Factory<MeViewModel> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private MeViewModel_Factory(Provider<UserDataRepository> userDataRepositoryProvider) {
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public MeViewModel get() {
    // The provider is queried on every call, so any reuse of the repository is up to the provider.
    return newInstance(userDataRepositoryProvider.get());
  }

  public static MeViewModel_Factory create(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new MeViewModel_Factory(userDataRepositoryProvider);
  }

  public static MeViewModel newInstance(UserDataRepository userDataRepository) {
    return new MeViewModel(userDataRepository);
  }
}
