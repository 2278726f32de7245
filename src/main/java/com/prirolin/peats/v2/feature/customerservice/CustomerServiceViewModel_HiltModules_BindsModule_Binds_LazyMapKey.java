/*
 * Holds the class-name string used as the lazy map key for the BindsModule binding, along with a
 * field that references the view model type.
 */
package com.prirolin.peats.v2.feature.customerservice;

public final class CustomerServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.customerservice.CustomerServiceViewModel";

  static CustomerServiceViewModel keepFieldType;
}
