package com.prirolin.peats.v2.feature.adaptiveeq.result;

/**
 * Names the map key as a string so the view model class need not load early.
 */
public final class AdaptiveEqResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultViewModel";

  /**
   * Keeps a typed reference to the view model class named by the lazy map key.
   */
  static AdaptiveEqResultViewModel keepFieldType;
}
