/*
 * Serves KeyModule's map entry as a Dagger Factory; get() boxes the result of KeyModule.provide(),
 * which returns true.
 */
package com.prirolin.peats.v2.feature.dualdevice;

import dagger.internal.Factory;

public final class DualDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the one shared instance, which InstanceHolder builds once on first use.
   */
  public static DualDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DualDeviceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DualDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DualDeviceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
