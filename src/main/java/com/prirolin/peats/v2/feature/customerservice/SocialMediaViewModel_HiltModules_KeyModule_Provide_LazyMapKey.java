/*
 * Holds the fully qualified name of SocialMediaViewModel as its lazy class map key, plus a field
 * of that type.
 */
package com.prirolin.peats.v2.feature.customerservice;

public final class SocialMediaViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.customerservice.SocialMediaViewModel";

  static SocialMediaViewModel keepFieldType;
}
