/*
 * Contributes WhiteNoiseViewModel to two class-keyed Dagger maps under the same lazy key: the
 * abstract binding exposes it as a ViewModel through its own binding, and the key provider adds a
 * constant true entry.
 */
package com.prirolin.peats.v2.feature.explore;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WhiteNoiseViewModel_HiltModules {
  private WhiteNoiseViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WhiteNoiseViewModel.class)
    public abstract ViewModel binds(WhiteNoiseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WhiteNoiseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
