/*
 * Exposes VersionsViewModel_HiltModules.KeyModule.provide through Dagger's Factory interface. get
 * boxes the true result as a Boolean, and create hands out a single shared factory.
 */
package com.prirolin.peats.v2.feature.me;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VersionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VersionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VersionsViewModel_HiltModules.KeyModule.provide();
  }

  // Lazily built singleton: the holder class initializes INSTANCE once, on the first create call.
  private static final class InstanceHolder {
    static final VersionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VersionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
