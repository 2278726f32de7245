package com.prirolin.peats.v2.feature.eq.custom;

/**
 * A utility class to help refer to a class as a key in a lazy map.
 */
public final class CustomEqViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a typed reference to the class so shrinking keeps it while the key is looked up by name.
   */
  static CustomEqViewModel keepFieldType;

  /**
   * Must match the fully qualified class name exactly, or the lazy key lookup misses.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.eq.custom.CustomEqViewModel";
}
