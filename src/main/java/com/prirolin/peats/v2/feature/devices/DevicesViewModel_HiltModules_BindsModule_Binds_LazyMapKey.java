package com.prirolin.peats.v2.feature.devices;

/**
 * Keeps DevicesViewModel from shrinking and records the lookup name.
 */
public final class DevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Never assigned, so always null; only its declared type matters.
   */
  static DevicesViewModel keepFieldType;

  /**
   * Has to match the fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.devices.DevicesViewModel";
}
