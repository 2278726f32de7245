/*
 * Contributes PlayViewModel to two class-keyed Dagger maps under the same lazy key: the abstract
 * binding points the ViewModel map entry at PlayViewModel's own binding, and the key provider adds
 * a constant true entry.
 */
package com.prirolin.peats.v2.feature.explore;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayViewModel_HiltModules {
  private PlayViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PlayViewModel.class)
    public abstract ViewModel binds(PlayViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
