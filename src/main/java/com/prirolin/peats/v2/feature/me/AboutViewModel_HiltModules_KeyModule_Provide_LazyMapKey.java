/*
 * Gives AboutViewModel's fully qualified class name as the string key for KeyModule's lazy
 * class-keyed entry.
 */
package com.prirolin.peats.v2.feature.me;

public final class AboutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.me.AboutViewModel";

  static AboutViewModel keepFieldType;
}
