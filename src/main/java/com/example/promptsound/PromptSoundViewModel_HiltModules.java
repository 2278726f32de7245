/*
 * Places PromptSoundViewModel under its class key in two Dagger map multibindings: BindsModule as
 * a ViewModel entry and KeyModule as a Boolean entry set to true.
 */
package com.example.promptsound;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * A container of nested static classes carrying Hilt Metadata for {@link PromptSoundViewModel}.
 */
public final class PromptSoundViewModel_HiltModules {
  private PromptSoundViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: Dagger fills the map value from the PromptSoundViewModel binding, so no
     * method body is needed.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PromptSoundViewModel.class)
    public abstract ViewModel binds(PromptSoundViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PromptSoundViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
