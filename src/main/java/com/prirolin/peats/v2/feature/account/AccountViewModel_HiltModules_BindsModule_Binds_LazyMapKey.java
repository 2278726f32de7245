/*
 * Records the map key as the ViewModel's fully qualified class name. The unused typed field keeps
 * the class referenced.
 */
package com.prirolin.peats.v2.feature.account;

public final class AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.account.AccountViewModel";

  @SuppressWarnings("unused")
  static AccountViewModel keepFieldType;
}
