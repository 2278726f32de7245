package com.prirolin.peats.v2.feature.otaupgrade;

/**
 * The key for the {@link androidx.lifecycle.ViewModel} of {@link
 * com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeViewModel}.
 */
public final class OtaUpgradeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * This must equal the fully qualified OtaUpgradeViewModel name for lookups to match.
   */
  public static String lazyClassKeyName =
      "com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeViewModel";

  /**
   * Never read; it only keeps the type referenced.
   */
  static OtaUpgradeViewModel keepFieldType;
}
