/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean: get and the static provide both forward
 * to it, and create returns one shared instance.
 */
package com.prirolin.peats.v2.feature.explore.playing;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CountdownManager_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CountdownManager_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CountdownManager_HiltModules.KeyModule.provide();
  }

  // Holder idiom: INSTANCE is built when create first touches this class, and class initialization
  // runs only once, so every create call gets the same object.
  private static final class InstanceHolder {
    static final CountdownManager_HiltModules_KeyModule_ProvideFactory INSTANCE = new CountdownManager_HiltModules_KeyModule_ProvideFactory();
  }
}
