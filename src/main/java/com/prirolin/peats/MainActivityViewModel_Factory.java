/*
 * Builds MainActivityViewModel instances. create wraps a repository provider, and each get call
 * pulls a UserDataRepository from it and hands it to newInstance.
 */
package com.prirolin.peats;

import com.prirolin.peats.v2.core.data.repository.UserDataRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainActivityViewModel_Factory implements Factory<MainActivityViewModel> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private MainActivityViewModel_Factory(Provider<UserDataRepository> userDataRepositoryProvider) {
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public MainActivityViewModel get() {
    // The provider is queried on every call, so whether view models share one repository depends
    // on how that provider is scoped.
    return newInstance(userDataRepositoryProvider.get());
  }

  public static MainActivityViewModel_Factory create(
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new MainActivityViewModel_Factory(userDataRepositoryProvider);
  }

  public static MainActivityViewModel newInstance(UserDataRepository userDataRepository) {
    return new MainActivityViewModel(userDataRepository);
  }
}
