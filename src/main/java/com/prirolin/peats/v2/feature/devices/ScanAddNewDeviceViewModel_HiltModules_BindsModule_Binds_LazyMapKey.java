/*
 * Holds the class-name string used as the BindsModule map key, with a static field typed to
 * ScanAddNewDeviceViewModel.
 */
package com.prirolin.peats.v2.feature.devices;

public final class ScanAddNewDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ScanAddNewDeviceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.devices.ScanAddNewDeviceViewModel";
}
