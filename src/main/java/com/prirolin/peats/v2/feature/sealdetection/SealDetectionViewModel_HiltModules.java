/*
 * Registers SealDetectionViewModel in two class-keyed map multibindings. KeyModule adds the value
 * true under its class key, and BindsModule adds the view model, as a ViewModel, under the same
 * key. The outer class only groups them and cannot be created.
 */
package com.prirolin.peats.v2.feature.sealdetection;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SealDetectionViewModel_HiltModules {
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SealDetectionViewModel.class)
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
    @LazyClassKey(SealDetectionViewModel.class)
    public abstract ViewModel binds(SealDetectionViewModel vm);
  }

  private SealDetectionViewModel_HiltModules() {
  }
}
