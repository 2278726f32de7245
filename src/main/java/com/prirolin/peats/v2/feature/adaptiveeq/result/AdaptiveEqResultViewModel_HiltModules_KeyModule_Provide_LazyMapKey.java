package com.prirolin.peats.v2.feature.adaptiveeq.result;

/**
 * Same string key as the binds entry; both must name the same class.
 */
public final class AdaptiveEqResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultViewModel";

  /**
   * Keeps a typed reference to the view model class named by the lazy map key.
   */
  static AdaptiveEqResultViewModel keepFieldType;
}
