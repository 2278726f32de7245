/*
 * Registers DeviceInfoViewModel with Hilt. KeyModule adds its class key to a map, and BindsModule
 * binds the instance to the same key as a ViewModel.
 */
package com.prirolin.peats.v2.feature.deviceinfo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DeviceInfoViewModel_HiltModules {
  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DeviceInfoViewModel.class)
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
    @LazyClassKey(DeviceInfoViewModel.class)
    public abstract ViewModel binds(DeviceInfoViewModel vm);
  }

  private DeviceInfoViewModel_HiltModules() {
  }
}
