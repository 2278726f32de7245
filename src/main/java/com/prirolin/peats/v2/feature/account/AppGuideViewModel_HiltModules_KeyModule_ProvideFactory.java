/*
 * Exposes KeyModule's constant true as a Factory of Boolean, and every call is handed to the
 * module's static method.
 */
package com.prirolin.peats.v2.feature.account;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class AppGuideViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppGuideViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance. The holder class is initialised on first access, so the
    // instance is created lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppGuideViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AppGuideViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppGuideViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
