/*
 * Places DetailsViewModel in two lazily keyed maps under its class. One entry maps to the view
 * model as a ViewModel, and the other maps to a constant true that marks the key.
 */
package com.prirolin.peats.v2.feature.explore;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DetailsViewModel_HiltModules {
  private DetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DetailsViewModel.class)
    public abstract ViewModel binds(DetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
