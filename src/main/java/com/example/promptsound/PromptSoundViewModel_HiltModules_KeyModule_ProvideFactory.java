/*
 * Dagger factory for KeyModule's Boolean map entry: get delegates to provide, which returns
 * KeyModule.provide(), always true.
 */
package com.example.promptsound;

import dagger.internal.Factory;

public final class PromptSoundViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PromptSoundViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PromptSoundViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single shared factory is created when create first loads this class.
   */
  private static final class InstanceHolder {
    static final PromptSoundViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromptSoundViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
