/*
 * Holds DeviceInfoViewModel's fully qualified name as the lazy class key for the key module.
 */
package com.prirolin.peats.v2.feature.deviceinfo;

public final class DeviceInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DeviceInfoViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoViewModel";
}
