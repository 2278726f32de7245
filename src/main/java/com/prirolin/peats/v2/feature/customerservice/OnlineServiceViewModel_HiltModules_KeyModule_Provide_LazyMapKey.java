/*
 * Holds the class-name string used as the lazy map key for the KeyModule binding, along with a
 * field that references the view model type.
 */
package com.prirolin.peats.v2.feature.customerservice;

public final class OnlineServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.customerservice.OnlineServiceViewModel";

  static OnlineServiceViewModel keepFieldType;
}
