/*
 * Builds CountdownManager instances for Dagger from an AudioPlayerManager and a Context. create
 * only stores the two providers; each get call asks both for values and constructs a new manager
 * through newInstance.
 */
package com.prirolin.peats.v2.feature.explore.play;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CountdownManager_Factory implements Factory<CountdownManager> {
  private final Provider<AudioPlayerManager> audioPlayerManagerProvider;

  private final Provider<Context> contextProvider;

  private CountdownManager_Factory(Provider<AudioPlayerManager> audioPlayerManagerProvider,
      Provider<Context> contextProvider) {
    this.audioPlayerManagerProvider = audioPlayerManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CountdownManager get() {
    // The audio player manager comes from its own provider, so whether it is shared with other
    // users depends on that binding's scope, not on this factory.
    return newInstance(audioPlayerManagerProvider.get(), contextProvider.get());
  }

  public static CountdownManager_Factory create(
      Provider<AudioPlayerManager> audioPlayerManagerProvider, Provider<Context> contextProvider) {
    return new CountdownManager_Factory(audioPlayerManagerProvider, contextProvider);
  }

  public static CountdownManager newInstance(AudioPlayerManager audioPlayerManager,
      Context context) {
    return new CountdownManager(audioPlayerManager, context);
  }
}
