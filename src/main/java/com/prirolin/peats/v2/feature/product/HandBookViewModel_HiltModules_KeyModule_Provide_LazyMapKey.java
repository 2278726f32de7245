/*
 * Holds HandBookViewModel's qualified name as a string map key; the unused typed field keeps the
 * class referenced.
 */
package com.prirolin.peats.v2.feature.product;

public final class HandBookViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.product.HandBookViewModel";

  @SuppressWarnings("unused")
  static HandBookViewModel keepFieldType;
}
