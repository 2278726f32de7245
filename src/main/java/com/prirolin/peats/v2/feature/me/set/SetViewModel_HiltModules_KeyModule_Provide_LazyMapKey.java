package com.prirolin.peats.v2.feature.me.set;

public final class SetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Matches the binds key holder's name, so both maps use one key.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.me.set.SetViewModel";

  /**
   * Never assigned; only references the key's class type.
   */
  @SuppressWarnings("unused")
  static SetViewModel keepFieldType;
}
