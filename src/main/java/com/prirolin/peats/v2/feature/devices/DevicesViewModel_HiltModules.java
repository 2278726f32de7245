/*
 * Registers DevicesViewModel in Hilt's view model maps. KeyModule puts true under the
 * DevicesViewModel class key, and BindsModule puts the constructed view model under that same key
 * as a ViewModel, so lookups in the two maps line up.
 */
package com.prirolin.peats.v2.feature.devices;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Hilt ViewModel wiring for DevicesViewModel.
 */
public final class DevicesViewModel_HiltModules {
  private DevicesViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DevicesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes DevicesViewModel under its class key in the ViewModel map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DevicesViewModel.class)
    public abstract ViewModel binds(DevicesViewModel vm);
  }
}
