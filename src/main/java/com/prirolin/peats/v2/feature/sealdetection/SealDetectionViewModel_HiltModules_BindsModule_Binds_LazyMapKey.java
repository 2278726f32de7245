/*
 * Holds SealDetectionViewModel's fully qualified class name as a string, the same class that both
 * modules' LazyClassKey entries name.
 */
package com.prirolin.peats.v2.feature.sealdetection;

public final class SealDetectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SealDetectionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.sealdetection.SealDetectionViewModel";
}
