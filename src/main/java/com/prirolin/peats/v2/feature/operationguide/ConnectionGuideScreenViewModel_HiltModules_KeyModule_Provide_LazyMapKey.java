package com.prirolin.peats.v2.feature.operationguide;

/**
 * The key for the {@link androidx.lifecycle.ViewModel} of {@link
 * com.prirolin.peats.v2.feature.operationguide.ConnectionGuideScreenViewModel}.
 */
public final class ConnectionGuideScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This must equal the fully qualified name of ConnectionGuideScreenViewModel, or lookups by key
   * will miss.
   */
  public static String lazyClassKeyName =
      "com.prirolin.peats.v2.feature.operationguide.ConnectionGuideScreenViewModel";

  /**
   * This field is never read; it only keeps the type referenced.
   */
  static ConnectionGuideScreenViewModel keepFieldType;
}
