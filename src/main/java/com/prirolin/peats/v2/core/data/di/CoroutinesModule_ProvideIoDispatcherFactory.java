/*
 * Supplies the IO CoroutineDispatcher from CoroutinesModule. This factory takes no inputs, so
 * create() always returns one shared instance kept in InstanceHolder.
 */
package com.prirolin.peats.v2.core.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static CoroutinesModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutinesModule.INSTANCE.provideIoDispatcher());
  }

  /**
   * Nesting the instance in a holder class defers building it until create() first touches the
   * holder, and JVM class initialisation performs that setup once.
   */
  private static final class InstanceHolder {
    static final CoroutinesModule_ProvideIoDispatcherFactory INSTANCE = new CoroutinesModule_ProvideIoDispatcherFactory();
  }
}
