/*
 * Serves KeyModule's map entry as a Dagger Factory; get() boxes the result of KeyModule.provide(),
 * which returns true.
 */
package com.prirolin.peats.v2.feature.devices;

import dagger.internal.Factory;

public final class ScanAddNewDeviceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the one shared instance: InstanceHolder builds it on first use, and class
   * initialisation runs once.
   */
  public static ScanAddNewDeviceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScanAddNewDeviceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ScanAddNewDeviceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScanAddNewDeviceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
