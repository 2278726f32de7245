/*
 * Serves KeyModule's map entry as a Dagger Factory; get() boxes the result of KeyModule.provide(),
 * which returns true.
 */
package com.prirolin.peats.v2.feature.devices;

import dagger.internal.Factory;

public final class SelectProductScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the one shared instance: InstanceHolder builds it on first use, and class
   * initialisation runs once.
   */
  public static SelectProductScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SelectProductScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SelectProductScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectProductScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
