/*
 * Registers EQViewModel under its class in two lazy maps. BindsModule maps the key to the view
 * model as a ViewModel, and KeyModule maps it to a constant true.
 */
package com.prirolin.peats.v2.feature.explore;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EQViewModel_HiltModules {
  private EQViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EQViewModel.class)
    public abstract ViewModel binds(EQViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EQViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
