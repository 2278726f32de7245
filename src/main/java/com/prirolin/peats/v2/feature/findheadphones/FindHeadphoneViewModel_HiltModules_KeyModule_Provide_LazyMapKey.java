package com.prirolin.peats.v2.feature.findheadphones;

/**
 * Generated class do not use
 */
public final class FindHeadphoneViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Name string for the key module entry; it must stay identical to the one in the binds module
   * key class.
   */
  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.findheadphones.FindHeadphoneViewModel";

  // Simple reference to keep a LazyClassKey from being stripped by ProGuard
  @SuppressWarnings({
      "unused",
      "TypeParameterUnusedInFormals"
  })
  static FindHeadphoneViewModel keepFieldType;
}
