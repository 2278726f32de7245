/*
 * Supplies AdaptiveEqResultViewModel objects to Dagger from five providers: the adaptive EQ
 * repository, the user preferences source, the device repository, the equalizer repository and an
 * Android Context. create() captures the providers once, and each get() then resolves all five and
 * passes them through newInstance() to the view model constructor. newInstance() can also be
 * called on its own with dependencies already in hand, skipping the providers.
 */
package com.prirolin.peats.v2.feature.adaptiveeq.result;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository;
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource;
import com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdaptiveEqResultViewModel_Factory implements Factory<AdaptiveEqResultViewModel> {
  private final Provider<AdaptiveEqRepository> adaptiveEqRepositoryProvider;

  private final Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<EqualizerRepository> equalizerRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private so instances come only from create(); the fields keep providers rather than values, so
   * dependencies are looked up at get() time.
   */
  private AdaptiveEqResultViewModel_Factory(
      Provider<AdaptiveEqRepository> adaptiveEqRepositoryProvider,
      Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<Context> contextProvider) {
    this.adaptiveEqRepositoryProvider = adaptiveEqRepositoryProvider;
    this.userPreferencesDataSourceProvider = userPreferencesDataSourceProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.equalizerRepositoryProvider = equalizerRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdaptiveEqResultViewModel get() {
    // Resolves every provider on each call, so each get() yields a new view model; the argument
    // order must track newInstance() and the constructor.
    return newInstance(
        adaptiveEqRepositoryProvider.get(),
        userPreferencesDataSourceProvider.get(),
        deviceRepositoryProvider.get(),
        equalizerRepositoryProvider.get(),
        contextProvider.get());
  }

  public static AdaptiveEqResultViewModel_Factory create(
      Provider<AdaptiveEqRepository> adaptiveEqRepositoryProvider,
      Provider<UserPreferencesDataSource> userPreferencesDataSourceProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<EqualizerRepository> equalizerRepositoryProvider,
      Provider<Context> contextProvider) {
    return new AdaptiveEqResultViewModel_Factory(adaptiveEqRepositoryProvider, userPreferencesDataSourceProvider, deviceRepositoryProvider, equalizerRepositoryProvider, contextProvider);
  }

  /**
   * The only constructor call in this class, so a change to the view model's constructor needs
   * this method and get() updated together.
   */
  public static AdaptiveEqResultViewModel newInstance(AdaptiveEqRepository adaptiveEqRepository,
      UserPreferencesDataSource userPreferencesDataSource, DeviceRepository deviceRepository,
      EqualizerRepository equalizerRepository, Context context) {
    return new AdaptiveEqResultViewModel(adaptiveEqRepository, userPreferencesDataSource, deviceRepository, equalizerRepository, context);
  }
}
