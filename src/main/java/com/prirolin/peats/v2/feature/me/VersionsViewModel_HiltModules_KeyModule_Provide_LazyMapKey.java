package com.prirolin.peats.v2.feature.me;

public final class VersionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Matches the binds key holder so both maps agree.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.me.VersionsViewModel";

  /**
   * Never assigned; only references the key's class type.
   */
  @SuppressWarnings("unused")
  static VersionsViewModel keepFieldType;
}
