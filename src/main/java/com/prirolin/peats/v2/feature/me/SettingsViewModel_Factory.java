/*
 * Builds SettingsViewModel for Dagger from four providers: user data repository, account
 * repository, i18n repository and context. create() stores the providers in a new factory. Each
 * get() asks every provider for a value and passes the four values to newInstance, which calls the
 * constructor. newInstance can also be called directly with ready values, for example when the
 * arguments are built by hand.
 */
package com.prirolin.peats.v2.feature.me;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.AccountRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * All four provider fields are final and set once in the private constructor, so a factory always
 * builds from the same sources.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<I18nRepository> i18nRepositoryProvider;

  private final Provider<Context> contextProvider;

  private SettingsViewModel_Factory(Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider) {
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.i18nRepositoryProvider = i18nRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are pulled in constructor order, and each provider is queried on every call.
    // Whether the same repository or context instance comes back each time depends on how that
    // provider is scoped.
    return newInstance(userDataRepositoryProvider.get(), accountRepositoryProvider.get(), i18nRepositoryProvider.get(), contextProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider) {
    return new SettingsViewModel_Factory(userDataRepositoryProvider, accountRepositoryProvider, i18nRepositoryProvider, contextProvider);
  }

  public static SettingsViewModel newInstance(UserDataRepository userDataRepository,
      AccountRepository accountRepository, I18nRepository i18nRepository, Context context) {
    // The argument order must match SettingsViewModel's constructor: user data, account, i18n,
    // context.
    return new SettingsViewModel(userDataRepository, accountRepository, i18nRepository, context);
  }
}
