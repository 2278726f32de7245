/*
 * Registers CustomGesturesViewModel with Hilt. KeyModule puts a key for its class into a map, and
 * BindsModule maps the same class key to the instance as a ViewModel.
 */
package com.prirolin.peats.v2.feature.customgestures;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomGesturesViewModel_HiltModules {
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomGesturesViewModel.class)
    public static boolean provide() {
      // Only the map entry's key matters here; the value is a constant.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CustomGesturesViewModel.class)
    public abstract ViewModel binds(CustomGesturesViewModel vm);
  }

  private CustomGesturesViewModel_HiltModules() {
  }
}
