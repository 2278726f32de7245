/*
 * Supplies a CoroutineScope to the Dagger graph: each get() asks its provider for a dispatcher and
 * passes it to CoroutineScopesModule.providesCoroutineScope. If the module returns null,
 * checkNotNullFromProvides throws here instead of injecting null.
 */
package com.prirolin.peats.v2.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopesModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  /**
   * Nothing is cached in this factory, so the dispatcher is asked for again on every get(); any
   * sharing comes from the provider passed to create().
   */
  private final Provider<CoroutineDispatcher> dispatchersProvider;

  private CoroutineScopesModule_ProvidesCoroutineScopeFactory(
      Provider<CoroutineDispatcher> dispatchersProvider) {
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public CoroutineScope get() {
    return providesCoroutineScope(dispatchersProvider.get());
  }

  public static CoroutineScopesModule_ProvidesCoroutineScopeFactory create(
      Provider<CoroutineDispatcher> dispatchersProvider) {
    return new CoroutineScopesModule_ProvidesCoroutineScopeFactory(dispatchersProvider);
  }

  public static CoroutineScope providesCoroutineScope(CoroutineDispatcher dispatchers) {
    return Preconditions.checkNotNullFromProvides(CoroutineScopesModule.INSTANCE.providesCoroutineScope(dispatchers));
  }
}
