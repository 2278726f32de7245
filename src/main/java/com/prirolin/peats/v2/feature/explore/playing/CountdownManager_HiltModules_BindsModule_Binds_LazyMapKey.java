package com.prirolin.peats.v2.feature.explore.playing;

public final class CountdownManager_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the fully qualified name of CountdownManager, or the lazy key will not resolve.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.explore.playing.CountdownManager";

  /**
   * Never assigned; only references the key's class type.
   */
  @SuppressWarnings("unused")
  static CountdownManager keepFieldType;
}
