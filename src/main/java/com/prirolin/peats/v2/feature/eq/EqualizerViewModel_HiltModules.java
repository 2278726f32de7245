/*
 * Puts EqualizerViewModel into two Dagger map multibindings under one lazy class key, which names
 * the class by a string rather than a Class object.
 */
package com.prirolin.peats.v2.feature.eq;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EqualizerViewModel_HiltModules {
  private EqualizerViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EqualizerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EqualizerViewModel.class)
    public abstract ViewModel binds(EqualizerViewModel vm);
  }
}
