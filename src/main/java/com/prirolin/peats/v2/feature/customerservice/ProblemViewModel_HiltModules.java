/*
 * Registers ProblemViewModel with Hilt's view-model maps. BindsModule puts the injected instance
 * into a ViewModel map keyed lazily by class, and KeyModule records the same key with the value
 * true.
 */
package com.prirolin.peats.v2.feature.customerservice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProblemViewModel_HiltModules {
  private ProblemViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProblemViewModel.class)
    public abstract ViewModel binds(ProblemViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProblemViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
