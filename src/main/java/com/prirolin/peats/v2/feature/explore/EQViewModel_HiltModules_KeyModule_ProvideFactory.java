/*
 * Offers KeyModule.provide()'s fixed true through Factory<Boolean>. create() always returns one
 * instance, held in a nested class that is initialized on first access.
 */
package com.prirolin.peats.v2.feature.explore;

import dagger.internal.Factory;

public final class EQViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EQViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EQViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EQViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EQViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
