package com.prirolin.peats.v2.feature.me;

public final class VersionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal VersionsViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.me.VersionsViewModel";

  /**
   * Never assigned; only references the key's class type.
   */
  @SuppressWarnings("unused")
  static VersionsViewModel keepFieldType;
}
