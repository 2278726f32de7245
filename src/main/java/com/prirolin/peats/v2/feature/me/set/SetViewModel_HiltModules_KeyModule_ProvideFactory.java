/*
 * Adapts SetViewModel_HiltModules.KeyModule.provide to Dagger's Factory of Boolean. get and
 * provide forward to that static method, and create returns the one instance held by
 * InstanceHolder.
 */
package com.prirolin.peats.v2.feature.me.set;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SetViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created on the first use of create, once per class load.
  private static final class InstanceHolder {
    static final SetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
