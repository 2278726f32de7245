/*
 * Wraps I18nRepositoryModule's provideI18nRepository method as a factory fed by a Context
 * provider. get resolves the Context and delegates to the module's INSTANCE.
 */
package com.prirolin.peats.v2.core.i18n.di;

import android.content.Context;

import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class I18nRepositoryModule_ProvideI18nRepositoryFactory implements Factory<I18nRepository> {
  private final Provider<Context> contextProvider;

  private I18nRepositoryModule_ProvideI18nRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public I18nRepository get() {
    return provideI18nRepository(contextProvider.get());
  }

  public static I18nRepositoryModule_ProvideI18nRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new I18nRepositoryModule_ProvideI18nRepositoryFactory(contextProvider);
  }

  public static I18nRepository provideI18nRepository(Context context) {
    // checkNotNullFromProvides rejects a null result from the module with a NullPointerException,
    // so a missing repository fails here rather than later at its point of use.
    return Preconditions.checkNotNullFromProvides(I18nRepositoryModule.INSTANCE.provideI18nRepository(context));
  }
}
