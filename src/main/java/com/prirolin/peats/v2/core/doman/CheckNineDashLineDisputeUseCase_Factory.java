/*
 * Creates CheckNineDashLineDisputeUseCase objects from an I18nRepository, a
 * SouthChinaSeaNineDashLineCountryRepository and a coroutine dispatcher. create only keeps the
 * providers. get resolves them in that order and hands them to newInstance, which calls the
 * constructor, so a new use case comes back on each call.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.i18n.I18nRepository;
import com.prirolin.peats.v2.core.i18n.SouthChinaSeaNineDashLineCountryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckNineDashLineDisputeUseCase_Factory implements Factory<CheckNineDashLineDisputeUseCase> {
  private final Provider<I18nRepository> i18nRepoProvider;

  private final Provider<SouthChinaSeaNineDashLineCountryRepository> nineDashLineCountryRepoProvider;

  // The value comes from the graph's CoroutineDispatcher binding. The field name alone does not
  // fix which dispatcher is bound, so the use case's work runs wherever that binding points.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private CheckNineDashLineDisputeUseCase_Factory(Provider<I18nRepository> i18nRepoProvider,
      Provider<SouthChinaSeaNineDashLineCountryRepository> nineDashLineCountryRepoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.i18nRepoProvider = i18nRepoProvider;
    this.nineDashLineCountryRepoProvider = nineDashLineCountryRepoProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CheckNineDashLineDisputeUseCase get() {
    return newInstance(i18nRepoProvider.get(), nineDashLineCountryRepoProvider.get(), ioDispatcherProvider.get());
  }

  public static CheckNineDashLineDisputeUseCase_Factory create(
      Provider<I18nRepository> i18nRepoProvider,
      Provider<SouthChinaSeaNineDashLineCountryRepository> nineDashLineCountryRepoProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CheckNineDashLineDisputeUseCase_Factory(i18nRepoProvider, nineDashLineCountryRepoProvider, ioDispatcherProvider);
  }

  // Lets a caller that already holds the three dependencies build the use case without going
  // through providers.
  public static CheckNineDashLineDisputeUseCase newInstance(I18nRepository i18nRepo,
      SouthChinaSeaNineDashLineCountryRepository nineDashLineCountryRepo,
      CoroutineDispatcher ioDispatcher) {
    return new CheckNineDashLineDisputeUseCase(i18nRepo, nineDashLineCountryRepo, ioDispatcher);
  }
}
