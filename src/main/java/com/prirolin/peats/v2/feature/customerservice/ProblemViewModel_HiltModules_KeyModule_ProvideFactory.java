/*
 * Adapts KeyModule.provide to a Dagger Factory of Boolean; get delegates to the static provide,
 * which returns true.
 */
package com.prirolin.peats.v2.feature.customerservice;

import dagger.internal.Factory;

public final class ProblemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProblemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created by the holder class on first use; the factory keeps no
    // state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProblemViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProblemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProblemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
