/*
 * Names the class-key string used by BindsModule's lazily keyed map binding.
 */
package com.prirolin.peats;

public final class MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.MainActivityViewModel";

  static MainActivityViewModel keepFieldType;
}
