/*
 * Names the class-key string used by KeyModule's lazily keyed map binding.
 */
package com.prirolin.peats;

public final class MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.MainActivityViewModel";

  static MainActivityViewModel keepFieldType;
}
