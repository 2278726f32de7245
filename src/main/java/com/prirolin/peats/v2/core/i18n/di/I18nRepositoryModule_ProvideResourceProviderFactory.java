/*
 * Dagger factory that builds a ResourceProvider from a Context through I18nRepositoryModule. The
 * only dependency is the Context provider handed to create.
 */
package com.prirolin.peats.v2.core.i18n.di;

import android.content.Context;

import com.prirolin.peats.v2.core.i18n.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class I18nRepositoryModule_ProvideResourceProviderFactory implements Factory<ResourceProvider> {
  private final Provider<Context> contextProvider;

  private I18nRepositoryModule_ProvideResourceProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceProvider get() {
    // Each get resolves the Context again and calls the module again. The factory itself caches
    // nothing.
    return provideResourceProvider(contextProvider.get());
  }

  public static I18nRepositoryModule_ProvideResourceProviderFactory create(
      Provider<Context> contextProvider) {
    return new I18nRepositoryModule_ProvideResourceProviderFactory(contextProvider);
  }

  public static ResourceProvider provideResourceProvider(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(I18nRepositoryModule.INSTANCE.provideResourceProvider(context));
  }
}
