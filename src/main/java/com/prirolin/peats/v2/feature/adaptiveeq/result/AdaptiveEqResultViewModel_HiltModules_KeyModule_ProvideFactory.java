/*
 * Wraps KeyModule.provide() as a Dagger factory for the true flag keyed to
 * AdaptiveEqResultViewModel; create() hands out one shared instance held in InstanceHolder, which
 * the JVM initializes on first access, and get() boxes the constant.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.result;

import dagger.internal.Factory;

public final class AdaptiveEqResultViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdaptiveEqResultViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdaptiveEqResultViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AdaptiveEqResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdaptiveEqResultViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
