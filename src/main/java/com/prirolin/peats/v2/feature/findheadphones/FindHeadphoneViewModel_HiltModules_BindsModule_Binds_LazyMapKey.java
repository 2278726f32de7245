package com.prirolin.peats.v2.feature.findheadphones;

/**
 * Generated class do not use
 */
public final class FindHeadphoneViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified class name used as the lazy map key; it must match the bound class exactly or
   * the lookup by name fails.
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
