/*
 * Holds the class-name string used as the KeyModule map key, with a static field typed to
 * SelectProductScreenViewModel.
 */
package com.prirolin.peats.v2.feature.devices;

public final class SelectProductScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SelectProductScreenViewModel keepFieldType;

  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.devices.SelectProductScreenViewModel";
}
