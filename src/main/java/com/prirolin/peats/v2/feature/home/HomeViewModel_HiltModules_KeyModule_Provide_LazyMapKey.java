package com.prirolin.peats.v2.feature.home;

/**
 * Generated class do not use
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Key module copy of the class name; it must match the binds module key string for the same view
   * model.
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
