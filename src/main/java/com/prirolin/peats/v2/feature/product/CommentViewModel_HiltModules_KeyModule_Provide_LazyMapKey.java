/*
 * Holds CommentViewModel's qualified name as a string map key; the unused typed field keeps the
 * class referenced.
 */
package com.prirolin.peats.v2.feature.product;

public final class CommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.product.CommentViewModel";

  @SuppressWarnings("unused")
  static CommentViewModel keepFieldType;
}
