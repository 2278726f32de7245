/*
 * Supplies AccountViewModel instances for the dependency graph. create stores six providers, and
 * get asks each one for its value in the constructor's parameter order. get then hands those
 * values to newInstance, which calls the AccountViewModel constructor directly. newInstance can
 * also be called without providers when the dependencies are already at hand.
 */
package com.prirolin.peats.v2.feature.account;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.AccountRepository;
import com.prirolin.peats.v2.core.data.repository.SkipLoginRepository;
import com.prirolin.peats.v2.core.data.repository.UrlRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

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
public final class AccountViewModel_Factory implements Factory<AccountViewModel> {
  // The factory keeps providers rather than values, so each get call resolves the dependencies at
  // that moment and not when the factory is built.
  private final Provider<AccountRepository> accountRepoProvider;

  private final Provider<UrlRepository> urlRepoProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  private final Provider<I18nRepository> i18nRepositoryProvider;

  private final Provider<SkipLoginRepository> skipLoginRepositoryProvider;

  private final Provider<Context> contextProvider;

  private AccountViewModel_Factory(Provider<AccountRepository> accountRepoProvider,
      Provider<UrlRepository> urlRepoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider,
      Provider<SkipLoginRepository> skipLoginRepositoryProvider,
      Provider<Context> contextProvider) {
    this.accountRepoProvider = accountRepoProvider;
    this.urlRepoProvider = urlRepoProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
    this.i18nRepositoryProvider = i18nRepositoryProvider;
    this.skipLoginRepositoryProvider = skipLoginRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountViewModel get() {
    // All six providers are read on every call, so each ViewModel receives whatever instances the
    // providers return at that time. A provider that throws stops construction.
    return newInstance(accountRepoProvider.get(), urlRepoProvider.get(), userDataRepositoryProvider.get(), i18nRepositoryProvider.get(), skipLoginRepositoryProvider.get(), contextProvider.get());
  }

  // This is the static entry point for the graph. It only stores the providers and resolves
  // nothing until get is called.
  public static AccountViewModel_Factory create(
      Provider<AccountRepository> accountRepoProvider, Provider<UrlRepository> urlRepoProvider,
      Provider<UserDataRepository> userDataRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider,
      Provider<SkipLoginRepository> skipLoginRepositoryProvider,
      Provider<Context> contextProvider) {
    return new AccountViewModel_Factory(accountRepoProvider, urlRepoProvider, userDataRepositoryProvider, i18nRepositoryProvider, skipLoginRepositoryProvider, contextProvider);
  }

  // get uses this same construction path. The Context argument is passed straight through to the
  // constructor.
  public static AccountViewModel newInstance(AccountRepository accountRepo, UrlRepository urlRepo,
      UserDataRepository userDataRepository, I18nRepository i18nRepository,
      SkipLoginRepository skipLoginRepository, Context context) {
    return new AccountViewModel(accountRepo, urlRepo, userDataRepository, i18nRepository, skipLoginRepository, context);
  }
}
