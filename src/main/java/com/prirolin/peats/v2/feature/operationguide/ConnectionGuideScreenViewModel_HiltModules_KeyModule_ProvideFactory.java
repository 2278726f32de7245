/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, where get returns the boxed true from
 * provide. The factory holds no state, so create always returns one shared instance, built on
 * first access through the nested holder class.
 */
package com.prirolin.peats.v2.feature.operationguide;

import dagger.internal.Factory;

public final class ConnectionGuideScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConnectionGuideScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConnectionGuideScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ConnectionGuideScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConnectionGuideScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
