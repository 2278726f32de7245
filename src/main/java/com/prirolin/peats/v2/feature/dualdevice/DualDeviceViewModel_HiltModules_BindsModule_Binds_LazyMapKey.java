/*
 * Holds the class-name string used as the BindsModule map key, with a static field typed to
 * DualDeviceViewModel.
 */
package com.prirolin.peats.v2.feature.dualdevice;

public final class DualDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DualDeviceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.dualdevice.DualDeviceViewModel";
}
