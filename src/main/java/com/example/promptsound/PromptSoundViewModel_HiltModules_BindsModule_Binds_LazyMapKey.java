package com.example.promptsound;

/**
 * Keeps the view model's class name as a string, used as the key for the binds entry.
 */
public final class PromptSoundViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Holds a reference to the view model type.
   */
  static PromptSoundViewModel keepFieldType;

  /**
   * Fully qualified name of the view model used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.example.promptsound.PromptSoundViewModel";
}
