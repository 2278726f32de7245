/*
 * Registers AdaptiveEqResultViewModel in Dagger's map multibindings under a lazy class key:
 * BindsModule puts the view model itself into a ViewModel map, and KeyModule puts a true flag
 * under the same key into a Boolean map.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.result;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdaptiveEqResultViewModel_HiltModules {
  private AdaptiveEqResultViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdaptiveEqResultViewModel.class)
    public abstract ViewModel binds(AdaptiveEqResultViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdaptiveEqResultViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
