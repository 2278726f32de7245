package com.prirolin.peats.v2.feature.explore.playing;

public final class CountdownManager_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the name in the binds key holder so both maps use one key.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.explore.playing.CountdownManager";

  /**
   * Never assigned; only references the key's class type.
   */
  @SuppressWarnings("unused")
  static CountdownManager keepFieldType;
}
