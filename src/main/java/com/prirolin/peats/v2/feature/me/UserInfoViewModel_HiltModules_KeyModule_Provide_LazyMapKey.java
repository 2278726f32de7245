package com.prirolin.peats.v2.feature.me;

/**
 * The key for the {@link androidx.lifecycle.ViewModel} of {@link
 * com.prirolin.peats.v2.feature.me.UserInfoViewModel}.
 */
public final class UserInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The key is kept as a class-name string, so the map entry can be matched without loading the
   * class.
   */
  public static String lazyClassKeyName =
      "com.prirolin.peats.v2.feature.me.UserInfoViewModel";

  /**
   * This field is never read; it only keeps the type referenced under the same name as the key.
   */
  static UserInfoViewModel keepFieldType;
}
