package com.prirolin.peats.v2.feature.customerservice;

/**
 * Carries SocialViewModel's qualified class name as a string for the lazy map key.
 */
public final class SocialViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SocialViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.customerservice.SocialViewModel";
}
