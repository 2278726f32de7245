/*
 * Wraps KeyModule.provide()'s constant true in a Factory<Boolean>. create() hands back a single
 * instance that a holder class builds on first access.
 */
package com.prirolin.peats.v2.feature.eq.preset;

import dagger.internal.Factory;

public final class PresetEqViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PresetEqViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PresetEqViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PresetEqViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PresetEqViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
