/*
 * Supplies CountdownManager objects to Dagger from two providers, one for AudioPlayerManager and
 * one for Context. create only stores the providers, and the dependencies are fetched when get
 * runs, so building the factory never touches them. newInstance is the direct constructor call and
 * needs no providers.
 */
package com.prirolin.peats.v2.feature.explore.playing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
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
    // The audio manager is fetched before the context, matching the constructor's parameter order,
    // and each call yields a new CountdownManager.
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
