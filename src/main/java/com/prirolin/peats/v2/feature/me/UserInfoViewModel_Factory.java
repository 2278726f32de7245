/*
 * Builds UserInfoViewModel for Dagger from a user data repository provider and a user settings
 * repository provider. create() stores both providers, and each get() asks each provider for a
 * value and passes the two values to newInstance, which calls the constructor. newInstance can
 * also be called directly with ready repositories.
 */
package com.prirolin.peats.v2.feature.me;

import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.data.repository.UserSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserInfoViewModel_Factory implements Factory<UserInfoViewModel> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private UserInfoViewModel_Factory(Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
  }

  @Override
  public UserInfoViewModel get() {
    // Both providers are queried on every call, user data first, then settings. Reuse of either
    // repository depends on how its provider is scoped.
    return newInstance(userDataRepositoryProvider.get(), userSettingsRepositoryProvider.get());
  }

  public static UserInfoViewModel_Factory create(
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider) {
    return new UserInfoViewModel_Factory(userDataRepositoryProvider, userSettingsRepositoryProvider);
  }

  public static UserInfoViewModel newInstance(UserDataRepository userDataRepository,
      UserSettingsRepository userSettingsRepository) {
    // The argument order must match the constructor: user data repository, then user settings
    // repository.
    return new UserInfoViewModel(userDataRepository, userSettingsRepository);
  }
}
