/*
 * Holds the class-name string used as the KeyModule key, with a field typed to EqualizerViewModel.
 */
package com.prirolin.peats.v2.feature.eq;

public final class EqualizerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EqualizerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.eq.EqualizerViewModel";
}
