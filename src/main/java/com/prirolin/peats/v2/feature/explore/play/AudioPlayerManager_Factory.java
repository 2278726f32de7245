/*
 * Builds AudioPlayerManager instances for Dagger from a Context provider: create only stores the
 * provider, and each get call asks it for a Context and constructs a new manager through
 * newInstance.
 */
package com.prirolin.peats.v2.feature.explore.play;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AudioPlayerManager_Factory implements Factory<AudioPlayerManager> {
  private final Provider<Context> contextProvider;

  private AudioPlayerManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioPlayerManager get() {
    return newInstance(contextProvider.get());
  }

  public static AudioPlayerManager_Factory create(Provider<Context> contextProvider) {
    return new AudioPlayerManager_Factory(contextProvider);
  }

  public static AudioPlayerManager newInstance(Context context) {
    return new AudioPlayerManager(context);
  }
}
