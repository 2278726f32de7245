/*
 * Builds AudioPlayerManager instances for Dagger: create stores a Context provider, and each get
 * call asks that provider for a Context and hands it to newInstance, which calls the constructor
 * directly.
 */
package com.prirolin.peats.v2.feature.explore.playing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AudioPlayerManager_Factory implements Factory<AudioPlayerManager> {
  private final Provider<Context> contextProvider;

  private AudioPlayerManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioPlayerManager get() {
    // Nothing is cached here, so each call looks up the Context again and constructs a new
    // manager.
    return newInstance(contextProvider.get());
  }

  public static AudioPlayerManager_Factory create(Provider<Context> contextProvider) {
    return new AudioPlayerManager_Factory(contextProvider);
  }

  public static AudioPlayerManager newInstance(Context context) {
    return new AudioPlayerManager(context);
  }
}
