/*
 * Adds PresetEqViewModel to two class-keyed lazy maps. BindsModule binds the class to the view
 * model as a ViewModel. KeyModule binds the same class to a constant true that records the key's
 * presence.
 */
package com.prirolin.peats.v2.feature.eq.preset;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PresetEqViewModel_HiltModules {
  private PresetEqViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PresetEqViewModel.class)
    public abstract ViewModel binds(PresetEqViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PresetEqViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
