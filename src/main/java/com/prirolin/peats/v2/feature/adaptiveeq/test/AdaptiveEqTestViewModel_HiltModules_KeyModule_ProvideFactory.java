/*
 * Exposes KeyModule.provide() as a Dagger factory for the true flag keyed to
 * AdaptiveEqTestViewModel; create() returns a single holder-initialized instance, since the
 * factory carries no state, and get() boxes the result.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.test;

import dagger.internal.Factory;

public final class AdaptiveEqTestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdaptiveEqTestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdaptiveEqTestViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AdaptiveEqTestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdaptiveEqTestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
