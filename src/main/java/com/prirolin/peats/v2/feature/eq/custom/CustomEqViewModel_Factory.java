/*
 * Builds CustomEqViewModel instances by holding one Provider per constructor dependency and
 * resolving those providers only when get() is called. create() wires the five providers into a
 * factory. get() pulls a value from each provider and passes them to newInstance(), which is the
 * only place that calls the view model constructor. Each get() therefore returns a new view model,
 * while whether its dependencies are shared depends on the providers passed in.
 */
package com.prirolin.peats.v2.feature.eq.custom;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;
import com.prirolin.peats.v2.core.doman.CreateCustomizeEqualizerUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomEqViewModel_Factory implements Factory<CustomEqViewModel> {
  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Supplies the third constructor argument, the CreateCustomizeEqualizerUseCase, despite the
   * field's name.
   */
  private final Provider<CreateCustomizeEqualizerUseCase> createDefaultEqualizerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Private, so factories come only from create(). It stores the providers without resolving any
   * of them, so no dependency is built until get() runs.
   */
  private CustomEqViewModel_Factory(Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CreateCustomizeEqualizerUseCase> createDefaultEqualizerProvider,
      Provider<Context> contextProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.createDefaultEqualizerProvider = createDefaultEqualizerProvider;
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public CustomEqViewModel get() {
    // Each provider is queried once per call, in the same order as newInstance's parameters.
    return newInstance(equalizerRepositoryProvider.get(), deviceRepositoryProvider.get(), createDefaultEqualizerProvider.get(), contextProvider.get(), savedStateHandleProvider.get());
  }

  public static CustomEqViewModel_Factory create(
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<CreateCustomizeEqualizerUseCase> createDefaultEqualizerProvider,
      Provider<Context> contextProvider, Provider<SavedStateHandle> savedStateHandleProvider) {
    return new CustomEqViewModel_Factory(equalizerRepositoryProvider, deviceRepositoryProvider, createDefaultEqualizerProvider, contextProvider, savedStateHandleProvider);
  }

  /**
   * Static, so code that already holds resolved dependencies can build the view model without any
   * providers.
   */
  public static CustomEqViewModel newInstance(EqualizerRepository equalizerRepository,
      DeviceRepository deviceRepository, CreateCustomizeEqualizerUseCase createDefaultEqualizer,
      Context context, SavedStateHandle savedStateHandle) {
    return new CustomEqViewModel(equalizerRepository, deviceRepository, createDefaultEqualizer, context, savedStateHandle);
  }
}
