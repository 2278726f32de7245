/*
 * Builds AboutViewModel instances for Dagger, holding one Provider for each constructor argument.
 * Each get() call asks every provider for a value and passes the three values to newInstance,
 * which calls the constructor. create() wraps the providers in a new factory, and newInstance can
 * be called directly when the values are already at hand.
 */
package com.prirolin.peats.v2.feature.me;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.UrlRepository;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AboutViewModel_Factory implements Factory<AboutViewModel> {
  private final Provider<UrlRepository> urlRepositoryProvider;

  private final Provider<I18nRepository> i18nRepositoryProvider;

  private final Provider<Context> contextProvider;

  private AboutViewModel_Factory(Provider<UrlRepository> urlRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider) {
    this.urlRepositoryProvider = urlRepositoryProvider;
    this.i18nRepositoryProvider = i18nRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AboutViewModel get() {
    // Providers are read in constructor order: URL repository, i18n repository, context. Whether a
    // value is reused across calls is decided by each provider, not here.
    return newInstance(urlRepositoryProvider.get(), i18nRepositoryProvider.get(), contextProvider.get());
  }

  public static AboutViewModel_Factory create(Provider<UrlRepository> urlRepositoryProvider,
      Provider<I18nRepository> i18nRepositoryProvider, Provider<Context> contextProvider) {
    return new AboutViewModel_Factory(urlRepositoryProvider, i18nRepositoryProvider, contextProvider);
  }

  public static AboutViewModel newInstance(UrlRepository urlRepository,
      I18nRepository i18nRepository, Context context) {
    return new AboutViewModel(urlRepository, i18nRepository, context);
  }
}
