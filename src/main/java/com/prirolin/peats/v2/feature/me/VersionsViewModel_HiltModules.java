/*
 * Contributes two entries keyed by VersionsViewModel.class to Dagger maps: from KeyModule a true
 * flag, and from BindsModule the VersionsViewModel instance upcast to ViewModel. Both nested
 * modules have private constructors because Dagger only calls their static or abstract methods.
 */
package com.prirolin.peats.v2.feature.me;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class VersionsViewModel_HiltModules {
  private VersionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(VersionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(VersionsViewModel.class)
    public abstract ViewModel binds(VersionsViewModel viewModel);
  }
}
