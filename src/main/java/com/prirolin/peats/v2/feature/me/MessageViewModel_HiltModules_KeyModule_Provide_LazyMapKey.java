package com.prirolin.peats.v2.feature.me;

public final class MessageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same name as the binds key holder, so both maps share one key.
   */
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.me.MessageViewModel";

  /**
   * Never assigned; only references the key's class type.
   */
  @SuppressWarnings("unused")
  static MessageViewModel keepFieldType;
}
