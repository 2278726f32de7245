/*
 * Holds CustomGesturesViewModel's fully qualified name as the lazy class key for the binds
 * module's entry.
 */
package com.prirolin.peats.v2.feature.customgestures;

public final class CustomGesturesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CustomGesturesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.customgestures.CustomGesturesViewModel";
}
