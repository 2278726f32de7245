/*
 * Wraps KeyModule.provide in a stateless Dagger Factory of Boolean. create hands out a single
 * instance from a holder class initialized on first access, and get returns the boxed true from
 * provide.
 */
package com.prirolin.peats.v2.feature.otaupgrade;

import dagger.internal.Factory;

public final class OtaUpgradeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OtaUpgradeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OtaUpgradeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final OtaUpgradeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OtaUpgradeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
