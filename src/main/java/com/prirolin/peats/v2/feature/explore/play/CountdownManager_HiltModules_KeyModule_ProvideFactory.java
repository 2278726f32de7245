/*
 * Wraps the key module's constant true for CountdownManager in a Dagger factory; because the
 * factory holds no state, create returns one shared instance, built on first use of the nested
 * holder.
 */
package com.prirolin.peats.v2.feature.explore.play;

import dagger.internal.Factory;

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

  private static final class InstanceHolder {
    static final CountdownManager_HiltModules_KeyModule_ProvideFactory INSTANCE = new CountdownManager_HiltModules_KeyModule_ProvideFactory();
  }
}
