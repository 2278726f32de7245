package com.prirolin.peats.v2.feature.home;

/**
 * Generated class do not use
 */
public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Fully qualified HomeViewModel name used as the lazy key; renaming or moving the class requires
   * this string to match.
   */
  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.home.HomeViewModel";

  // Simple reference to keep a LazyClassKey from being stripped by ProGuard
  @SuppressWarnings({
      "unused",
      "TypeParameterUnusedInFormals"
  })
  static HomeViewModel keepFieldType;
}
