/*
 * Contributes CountdownManager to two class-keyed Dagger maps under one lazy key: the abstract
 * binding exposes it as a ViewModel, which requires it to extend ViewModel, and the key provider
 * adds a constant true entry.
 */
package com.prirolin.peats.v2.feature.explore.play;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CountdownManager_HiltModules {
  private CountdownManager_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CountdownManager.class)
    public abstract ViewModel binds(CountdownManager vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CountdownManager.class)
    public static boolean provide() {
      return true;
    }
  }
}
