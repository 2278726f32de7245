package com.prirolin.peats.v2.feature.customerservice;

/**
 * Carries ServerViewModel's qualified class name as a string for the lazy map key.
 */
public final class ServerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ServerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.customerservice.ServerViewModel";
}
