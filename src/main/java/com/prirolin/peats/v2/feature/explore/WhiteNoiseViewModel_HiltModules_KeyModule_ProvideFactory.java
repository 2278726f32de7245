/*
 * Wraps the key module's constant true for WhiteNoiseViewModel in a Dagger factory; because the
 * factory holds no state, create returns one shared instance, built on first use of the nested
 * holder class.
 */
package com.prirolin.peats.v2.feature.explore;

import dagger.internal.Factory;

public final class WhiteNoiseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WhiteNoiseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WhiteNoiseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WhiteNoiseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WhiteNoiseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
