/*
 * Holds, as a string, the class name that keys CountdownManager's ViewModel map entry.
 */
package com.prirolin.peats.v2.feature.explore.play;

public final class CountdownManager_HiltModules_BindsModule_Binds_LazyMapKey {
  static CountdownManager keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.explore.play.CountdownManager";
}
