/*
 * Registers OnlineServiceViewModel in two Dagger maps under one LazyClassKey. BindsModule maps the
 * key to the instance typed as ViewModel, and KeyModule maps the same key to the constant true.
 */
package com.prirolin.peats.v2.feature.customerservice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnlineServiceViewModel_HiltModules {
  private OnlineServiceViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnlineServiceViewModel.class)
    public abstract ViewModel binds(OnlineServiceViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnlineServiceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
