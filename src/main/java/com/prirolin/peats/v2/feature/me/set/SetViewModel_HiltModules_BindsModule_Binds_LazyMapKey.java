package com.prirolin.peats.v2.feature.me.set;

public final class SetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SetViewModel's fully qualified name for the lazy key to resolve.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.me.set.SetViewModel";

  /**
   * Never assigned; only references the key's class type.
   */
  @SuppressWarnings("unused")
  static SetViewModel keepFieldType;
}
