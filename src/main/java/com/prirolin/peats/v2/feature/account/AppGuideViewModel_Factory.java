/*
 * Supplies AppGuideViewModel instances. create stores four providers, and each get reads one value
 * from every provider. get passes those values to newInstance, which calls the constructor in that
 * same order.
 */
package com.prirolin.peats.v2.feature.account;

import com.prirolin.peats.v2.core.data.repository.AppGuideRepository;
import com.prirolin.peats.v2.core.data.repository.SkipLoginRepository;
import com.prirolin.peats.v2.core.data.repository.UrlRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;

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
public final class AppGuideViewModel_Factory implements Factory<AppGuideViewModel> {
  // The factory keeps providers rather than values, so dependencies are resolved on each get call
  // and not when the factory is built.
  private final Provider<AppGuideRepository> appGuideRepoProvider;

  private final Provider<UrlRepository> urlRepoProvider;

  private final Provider<UserDataRepository> userDataRepoProvider;

  private final Provider<SkipLoginRepository> skipLoginRepositoryProvider;

  private AppGuideViewModel_Factory(Provider<AppGuideRepository> appGuideRepoProvider,
      Provider<UrlRepository> urlRepoProvider,
      Provider<UserDataRepository> userDataRepoProvider,
      Provider<SkipLoginRepository> skipLoginRepositoryProvider) {
    this.appGuideRepoProvider = appGuideRepoProvider;
    this.urlRepoProvider = urlRepoProvider;
    this.userDataRepoProvider = userDataRepoProvider;
    this.skipLoginRepositoryProvider = skipLoginRepositoryProvider;
  }

  @Override
  public AppGuideViewModel get() {
    // A new AppGuideViewModel is built on every call because the factory caches nothing. A
    // provider that throws stops construction.
    return newInstance(appGuideRepoProvider.get(), urlRepoProvider.get(), userDataRepoProvider.get(), skipLoginRepositoryProvider.get());
  }

  // Only stores the providers, and nothing is resolved until get runs.
  public static AppGuideViewModel_Factory create(
      Provider<AppGuideRepository> appGuideRepoProvider, Provider<UrlRepository> urlRepoProvider,
      Provider<UserDataRepository> userDataRepoProvider,
      Provider<SkipLoginRepository> skipLoginRepositoryProvider) {
    return new AppGuideViewModel_Factory(appGuideRepoProvider, urlRepoProvider, userDataRepoProvider, skipLoginRepositoryProvider);
  }

  // Lets callers that already hold the four dependencies build the ViewModel with the same
  // constructor call that get uses.
  public static AppGuideViewModel newInstance(AppGuideRepository appGuideRepo, UrlRepository urlRepo,
      UserDataRepository userDataRepo, SkipLoginRepository skipLoginRepository) {
    return new AppGuideViewModel(appGuideRepo, urlRepo, userDataRepo, skipLoginRepository);
  }
}
