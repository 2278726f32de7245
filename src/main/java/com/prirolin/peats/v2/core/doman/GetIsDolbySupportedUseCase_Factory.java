/*
 * Builds GetIsDolbySupportedUseCase from an Android Context supplied through a provider. The
 * context is looked up each time get runs and is never kept by the factory.
 */
package com.prirolin.peats.v2.core.doman;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetIsDolbySupportedUseCase_Factory implements Factory<GetIsDolbySupportedUseCase> {
  private final Provider<Context> contextProvider;

  private GetIsDolbySupportedUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GetIsDolbySupportedUseCase get() {
    return newInstance(contextProvider.get());
  }

  public static GetIsDolbySupportedUseCase_Factory create(Provider<Context> contextProvider) {
    return new GetIsDolbySupportedUseCase_Factory(contextProvider);
  }

  /**
   * Passes the Context straight to the use case constructor. Which Context arrives is decided by
   * the provider's binding.
   */
  public static GetIsDolbySupportedUseCase newInstance(Context context) {
    return new GetIsDolbySupportedUseCase(context);
  }
}
