package com.prirolin.peats.v2.feature.adaptiveeq.test;

/**
 * String form of the key so lookup need not load the class early.
 */
public final class AdaptiveEqTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestViewModel";

  /**
   * Keeps a typed reference to the view model class named by the lazy map key.
   */
  static AdaptiveEqTestViewModel keepFieldType;
}
