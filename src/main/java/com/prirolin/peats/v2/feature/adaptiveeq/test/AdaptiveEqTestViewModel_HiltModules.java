/*
 * Registers AdaptiveEqTestViewModel in Dagger's map multibindings under a lazy class key:
 * BindsModule maps the key to the view model as a ViewModel, while KeyModule maps the same key to
 * the constant true.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.test;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdaptiveEqTestViewModel_HiltModules {
  private AdaptiveEqTestViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdaptiveEqTestViewModel.class)
    public abstract ViewModel binds(AdaptiveEqTestViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdaptiveEqTestViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
