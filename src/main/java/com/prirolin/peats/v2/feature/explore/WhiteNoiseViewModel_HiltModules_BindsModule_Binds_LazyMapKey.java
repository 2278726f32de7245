/*
 * Holds, as a string, the class name that keys WhiteNoiseViewModel's ViewModel map entry.
 */
package com.prirolin.peats.v2.feature.explore;

public final class WhiteNoiseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WhiteNoiseViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel";
}
