/*
 * Exposes KeyModule.provide()'s constant true as a Factory<Boolean>. create() returns one shared
 * instance, held in a nested class that the JVM initializes on first access.
 */
package com.prirolin.peats.v2.feature.eq.custom;

import dagger.internal.Factory;

public final class CustomEqViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CustomEqViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomEqViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CustomEqViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomEqViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
