package com.prirolin.peats.v2.feature.customerservice;

/**
 * Carries ProblemViewModel's qualified class name as a string for the lazy map key.
 */
public final class ProblemViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProblemViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.customerservice.ProblemViewModel";
}
