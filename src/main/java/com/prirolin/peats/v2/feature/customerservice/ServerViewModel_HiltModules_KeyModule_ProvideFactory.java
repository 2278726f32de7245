/*
 * Adapts KeyModule.provide to a Dagger Factory of Boolean; get delegates to the static provide,
 * which returns true.
 */
package com.prirolin.peats.v2.feature.customerservice;

import dagger.internal.Factory;

public final class ServerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Hands out one shared instance, created by the holder class on first use; the factory has no
    // state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ServerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
