/*
 * Holds DeviceInfoViewModel's fully qualified name as the lazy class key for the binds module.
 */
package com.prirolin.peats.v2.feature.deviceinfo;

public final class DeviceInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DeviceInfoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoViewModel";
}
