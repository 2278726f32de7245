/*
 * Registers CountdownManager in two class-keyed Dagger map bindings. KeyModule adds a constant
 * true under its class key, and BindsModule adds the injected CountdownManager itself under that
 * same key, typed as ViewModel.
 */
package com.prirolin.peats.v2.feature.explore.playing;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CountdownManager_HiltModules {
  private CountdownManager_HiltModules() {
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

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CountdownManager.class)
    public abstract ViewModel binds(CountdownManager viewModel);
  }
}
