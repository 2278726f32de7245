/*
 * Maps ExploreViewModel's class, in two lazy maps, to the view model as a ViewModel and to a
 * constant true marking the key as present.
 */
package com.prirolin.peats.v2.feature.explore;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExploreViewModel_HiltModules {
  private ExploreViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExploreViewModel.class)
    public abstract ViewModel binds(ExploreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExploreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
