/*
 * Records AboutViewModel's fully qualified class name as the string key for its lazy class-keyed
 * binding.
 */
package com.prirolin.peats.v2.feature.me;

public final class AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.prirolin.peats.v2.feature.me.AboutViewModel";

  static AboutViewModel keepFieldType;
}
