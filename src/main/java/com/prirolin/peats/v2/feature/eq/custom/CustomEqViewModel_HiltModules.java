/*
 * Registers CustomEqViewModel under its class as the key in two lazily keyed maps. BindsModule
 * maps the key to the view model, exposed as a ViewModel. KeyModule maps the same key to true,
 * which only marks the class as present.
 */
package com.prirolin.peats.v2.feature.eq.custom;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomEqViewModel_HiltModules {
  private CustomEqViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CustomEqViewModel.class)
    public abstract ViewModel binds(CustomEqViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomEqViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
