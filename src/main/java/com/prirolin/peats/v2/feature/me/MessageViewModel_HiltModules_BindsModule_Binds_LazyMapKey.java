package com.prirolin.peats.v2.feature.me;

public final class MessageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal MessageViewModel's fully qualified name for the lazy key to resolve.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.me.MessageViewModel";

  /**
   * Never assigned; only references the key's class type.
   */
  @SuppressWarnings("unused")
  static MessageViewModel keepFieldType;
}
