package com.prirolin.peats.v2.feature.adaptiveeq.test;

/**
 * Must name the same class as the binds entry's key.
 */
public final class AdaptiveEqTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestViewModel";

  /**
   * Keeps a typed reference to the view model class named by the lazy map key.
   */
  static AdaptiveEqTestViewModel keepFieldType;
}
