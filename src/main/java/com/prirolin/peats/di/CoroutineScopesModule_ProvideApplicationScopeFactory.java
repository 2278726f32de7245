/*
 * Dagger factory for the application CoroutineScope: it takes no inputs and delegates to
 * CoroutineScopesModule.INSTANCE.provideApplicationScope, and create always hands out the one
 * shared factory held in InstanceHolder.
 */
package com.prirolin.peats.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopesModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    // The module method runs on each call; this factory does not keep the returned scope.
    return provideApplicationScope();
  }

  public static CoroutineScopesModule_ProvideApplicationScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(CoroutineScopesModule.INSTANCE.provideApplicationScope());
  }

  /**
   * The JVM initializes this holder only on first access, so the single factory is created lazily
   * and exactly once.
   */
  private static final class InstanceHolder {
    static final CoroutineScopesModule_ProvideApplicationScopeFactory INSTANCE = new CoroutineScopesModule_ProvideApplicationScopeFactory();
  }
}
