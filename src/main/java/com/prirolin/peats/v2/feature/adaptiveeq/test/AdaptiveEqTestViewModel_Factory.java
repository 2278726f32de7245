/*
 * Supplies AdaptiveEqTestViewModel objects to Dagger from seven providers: the adaptive EQ
 * repository, an AudioPlayer, the equalizer and device repositories, an Android Context, a
 * coroutine dispatcher and a SavedStateHandle. create() captures the providers, and each get()
 * resolves all seven and forwards them through newInstance() to the view model constructor.
 * Because the SavedStateHandle is resolved inside get(), each view model receives whatever handle
 * its provider returns at that moment.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.test;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;
import com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class AdaptiveEqTestViewModel_Factory implements Factory<AdaptiveEqTestViewModel> {
  private final Provider<AdaptiveEqRepository> adaptiveEqRepositoryProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * The factory does not check which dispatcher is bound here; it passes along whatever this
   * provider yields.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private AdaptiveEqTestViewModel_Factory(
      Provider<AdaptiveEqRepository> adaptiveEqRepositoryProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.adaptiveEqRepositoryProvider = adaptiveEqRepositoryProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AdaptiveEqTestViewModel get() {
    // Resolves the providers in the same order as newInstance()'s parameters; adding a dependency
    // means updating the fields, both parameter lists and this call together.
    return newInstance(adaptiveEqRepositoryProvider.get(), audioPlayerProvider.get(), equalizerRepositoryProvider.get(), deviceRepositoryProvider.get(), contextProvider.get(), ioDispatcherProvider.get(), savedStateHandleProvider.get());
  }

  public static AdaptiveEqTestViewModel_Factory create(
      Provider<AdaptiveEqRepository> adaptiveEqRepositoryProvider,
      Provider<AudioPlayer> audioPlayerProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider, Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AdaptiveEqTestViewModel_Factory(adaptiveEqRepositoryProvider, audioPlayerProvider, equalizerRepositoryProvider, deviceRepositoryProvider, contextProvider, ioDispatcherProvider, savedStateHandleProvider);
  }

  /**
   * Direct construction path with no provider lookups, usable where the dependencies are already
   * in hand; it is the only place in this class that calls the view model constructor.
   */
  public static AdaptiveEqTestViewModel newInstance(AdaptiveEqRepository adaptiveEqRepository,
      AudioPlayer audioPlayer, EqualizerRepository equalizerRepository,
      DeviceRepository deviceRepository, Context context, CoroutineDispatcher ioDispatcher,
      SavedStateHandle savedStateHandle) {
    return new AdaptiveEqTestViewModel(adaptiveEqRepository, audioPlayer, equalizerRepository, deviceRepository, context, ioDispatcher, savedStateHandle);
  }
}
