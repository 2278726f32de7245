package com.prirolin.peats.v2.feature.product;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers HandBookViewModel in the view model map under a lazy class key.
 */
public final class HandBookViewModel_HiltModules {
  /**
   * Only holds the two modules and is never instantiated.
   */
  private HandBookViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model into the ViewModel map for its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HandBookViewModel.class)
    public abstract ViewModel binds(HandBookViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same key so the key set lists HandBookViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(HandBookViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
