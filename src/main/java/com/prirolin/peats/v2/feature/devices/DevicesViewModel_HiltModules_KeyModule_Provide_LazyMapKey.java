/*
 * Holds DevicesViewModel's fully qualified class name for KeyModule's map key, plus a field of
 * that type.
 */
package com.prirolin.peats.v2.feature.devices;

public final class DevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DevicesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.devices.DevicesViewModel";
}
