/*
 * Holds, as a string, the class name that keys PlayViewModel's ViewModel map entry.
 */
package com.prirolin.peats.v2.feature.explore;

public final class PlayViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PlayViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.explore.PlayViewModel";
}
