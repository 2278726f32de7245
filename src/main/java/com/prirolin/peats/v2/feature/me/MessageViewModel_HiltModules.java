/*
 * Places MessageViewModel in class-keyed Dagger maps. KeyModule contributes the constant true
 * under MessageViewModel.class, and BindsModule contributes the injected MessageViewModel under
 * that same key as a ViewModel. LazyClassKey keys these entries by class name instead of by a
 * loaded Class.
 */
package com.prirolin.peats.v2.feature.me;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MessageViewModel_HiltModules {
  private MessageViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MessageViewModel.class)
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
    @LazyClassKey(MessageViewModel.class)
    public abstract ViewModel binds(MessageViewModel viewModel);
  }
}
