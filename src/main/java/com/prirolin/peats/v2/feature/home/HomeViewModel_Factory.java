/*
 * Builds HomeViewModel instances for Dagger from sixteen providers: device, Bluetooth, log report
 * and user data repositories, feature use cases, an I/O coroutine dispatcher and an i18n
 * repository. create stores the providers through the private constructor. Each get() call
 * resolves fifteen of them right away, wraps the LDAC conflict provider in a Lazy, and hands all
 * sixteen values to newInstance. newInstance then calls the HomeViewModel constructor in the same
 * order.
 */
package com.prirolin.peats.v2.feature.home;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.BtConnLogReportRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.doman.C30PatchUseCase;
import com.prirolin.peats.v2.core.doman.CheckEqConflictResetUseCase;
import com.prirolin.peats.v2.core.doman.CheckOtaUpdateAvailabilityUseCase;
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase;
import com.prirolin.peats.v2.core.doman.GetIsDolbySupportedUseCase;
import com.prirolin.peats.v2.core.doman.GetLdacConflictFeaturesUseCase;
import com.prirolin.peats.v2.core.doman.ManageAncEnvAdaptiveUseCase;
import com.prirolin.peats.v2.core.doman.ObserveFeatureStateUpdateUseCase;
import com.prirolin.peats.v2.core.doman.ResetDeviceUseCase;
import com.prirolin.peats.v2.core.doman.SetFeatureStateUseCase;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  // Each field holds a provider rather than a value, so no dependency is built until get() runs,
  // and each get() call asks again.
  private final Provider<DeviceRepository> deviceRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<BtConnLogReportRepository> btConnLogReportRepositoryProvider;

  private final Provider<SetFeatureStateUseCase> setFeatureStateUseCaseProvider;

  private final Provider<ResetDeviceUseCase> resetDeviceUseCaseProvider;

  private final Provider<ObserveFeatureStateUpdateUseCase> observeFeatureStateUpdateUseCaseProvider;

  private final Provider<GetIsDolbySupportedUseCase> dolbySupportedUseCaseProvider;

  // Supplies the dispatcher handed to HomeViewModel as its ioDispatcher parameter. This factory
  // only forwards it, so which dispatcher arrives is decided where the provider is bound.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<ManageAncEnvAdaptiveUseCase> ancEnvAdaptiveUseCaseProvider;

  // Unlike the other providers, this one is never called directly in get(). It is wrapped by
  // DoubleCheck.lazy, so the use case is built only when the view model first asks its Lazy for
  // it, and never if the view model does not ask.
  private final Provider<GetLdacConflictFeaturesUseCase> ldacConflictFeatureUseCaseProvider;

  private final Provider<C30PatchUseCase> c30PatchUseCaseProvider;

  private final Provider<CheckOtaUpdateAvailabilityUseCase> checkOtaUpdateAvailabilityUseCaseProvider;

  private final Provider<CheckEqConflictResetUseCase> resetEqUseCaseProvider;

  private final Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider;

  private final Provider<I18nRepository> i18nRepositoryProvider;

  private final Provider<UserDataRepository> userDataRepositoryProvider;

  // Private so that instances come only from create, which passes the sixteen providers straight
  // through in the same order.
  private HomeViewModel_Factory(Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<BtConnLogReportRepository> btConnLogReportRepositoryProvider,
      Provider<SetFeatureStateUseCase> setFeatureStateUseCaseProvider,
      Provider<ResetDeviceUseCase> resetDeviceUseCaseProvider,
      Provider<ObserveFeatureStateUpdateUseCase> observeFeatureStateUpdateUseCaseProvider,
      Provider<GetIsDolbySupportedUseCase> dolbySupportedUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ManageAncEnvAdaptiveUseCase> ancEnvAdaptiveUseCaseProvider,
      Provider<GetLdacConflictFeaturesUseCase> ldacConflictFeatureUseCaseProvider,
      Provider<C30PatchUseCase> c30PatchUseCaseProvider,
      Provider<CheckOtaUpdateAvailabilityUseCase> checkOtaUpdateAvailabilityUseCaseProvider,
      Provider<CheckEqConflictResetUseCase> resetEqUseCaseProvider,
      Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider,
      Provider<I18nRepository> i18nRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.btConnLogReportRepositoryProvider = btConnLogReportRepositoryProvider;
    this.setFeatureStateUseCaseProvider = setFeatureStateUseCaseProvider;
    this.resetDeviceUseCaseProvider = resetDeviceUseCaseProvider;
    this.observeFeatureStateUpdateUseCaseProvider = observeFeatureStateUpdateUseCaseProvider;
    this.dolbySupportedUseCaseProvider = dolbySupportedUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.ancEnvAdaptiveUseCaseProvider = ancEnvAdaptiveUseCaseProvider;
    this.ldacConflictFeatureUseCaseProvider = ldacConflictFeatureUseCaseProvider;
    this.c30PatchUseCaseProvider = c30PatchUseCaseProvider;
    this.checkOtaUpdateAvailabilityUseCaseProvider = checkOtaUpdateAvailabilityUseCaseProvider;
    this.resetEqUseCaseProvider = resetEqUseCaseProvider;
    this.coveProDydDynamicBassUseCaseProvider = coveProDydDynamicBassUseCaseProvider;
    this.i18nRepositoryProvider = i18nRepositoryProvider;
    this.userDataRepositoryProvider = userDataRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Providers are resolved in argument order on every call, so each HomeViewModel gets values
    // freshly requested from them. The LDAC use case is the exception: it is passed as a
    // DoubleCheck Lazy that calls its provider at most once, on its first get(), and caches the
    // result. A new Lazy is made per call, so two view models share that cached instance only if
    // the provider itself returns a shared one.
    return newInstance(deviceRepositoryProvider.get(), bluetoothRepositoryProvider.get(), btConnLogReportRepositoryProvider.get(), setFeatureStateUseCaseProvider.get(), resetDeviceUseCaseProvider.get(), observeFeatureStateUpdateUseCaseProvider.get(), dolbySupportedUseCaseProvider.get(), ioDispatcherProvider.get(), ancEnvAdaptiveUseCaseProvider.get(), DoubleCheck.lazy(ldacConflictFeatureUseCaseProvider), c30PatchUseCaseProvider.get(), checkOtaUpdateAvailabilityUseCaseProvider.get(), resetEqUseCaseProvider.get(), coveProDydDynamicBassUseCaseProvider.get(), i18nRepositoryProvider.get(), userDataRepositoryProvider.get());
  }

  // Stores the providers without calling any of them. Building a factory therefore triggers no
  // dependency construction, and it can be done before the dependencies are ready.
  public static HomeViewModel_Factory create(
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<BtConnLogReportRepository> btConnLogReportRepositoryProvider,
      Provider<SetFeatureStateUseCase> setFeatureStateUseCaseProvider,
      Provider<ResetDeviceUseCase> resetDeviceUseCaseProvider,
      Provider<ObserveFeatureStateUpdateUseCase> observeFeatureStateUpdateUseCaseProvider,
      Provider<GetIsDolbySupportedUseCase> dolbySupportedUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ManageAncEnvAdaptiveUseCase> ancEnvAdaptiveUseCaseProvider,
      Provider<GetLdacConflictFeaturesUseCase> ldacConflictFeatureUseCaseProvider,
      Provider<C30PatchUseCase> c30PatchUseCaseProvider,
      Provider<CheckOtaUpdateAvailabilityUseCase> checkOtaUpdateAvailabilityUseCaseProvider,
      Provider<CheckEqConflictResetUseCase> resetEqUseCaseProvider,
      Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider,
      Provider<I18nRepository> i18nRepositoryProvider,
      Provider<UserDataRepository> userDataRepositoryProvider) {
    return new HomeViewModel_Factory(deviceRepositoryProvider, bluetoothRepositoryProvider, btConnLogReportRepositoryProvider, setFeatureStateUseCaseProvider, resetDeviceUseCaseProvider, observeFeatureStateUpdateUseCaseProvider, dolbySupportedUseCaseProvider, ioDispatcherProvider, ancEnvAdaptiveUseCaseProvider, ldacConflictFeatureUseCaseProvider, c30PatchUseCaseProvider, checkOtaUpdateAvailabilityUseCaseProvider, resetEqUseCaseProvider, coveProDydDynamicBassUseCaseProvider, i18nRepositoryProvider, userDataRepositoryProvider);
  }

  // Takes the LDAC use case as a dagger.Lazy rather than a resolved instance, matching the
  // HomeViewModel constructor. Code calling this directly must pass a Lazy, for example one from
  // DoubleCheck.lazy, to keep that deferred construction.
  public static HomeViewModel newInstance(DeviceRepository deviceRepository,
      BluetoothRepository bluetoothRepository, BtConnLogReportRepository btConnLogReportRepository,
      SetFeatureStateUseCase setFeatureStateUseCase, ResetDeviceUseCase resetDeviceUseCase,
      ObserveFeatureStateUpdateUseCase observeFeatureStateUpdateUseCase,
      GetIsDolbySupportedUseCase dolbySupportedUseCase, CoroutineDispatcher ioDispatcher,
      ManageAncEnvAdaptiveUseCase ancEnvAdaptiveUseCase,
      Lazy<GetLdacConflictFeaturesUseCase> ldacConflictFeatureUseCase,
      C30PatchUseCase c30PatchUseCase, CheckOtaUpdateAvailabilityUseCase checkOtaUpdateAvailabilityUseCase,
      CheckEqConflictResetUseCase resetEqUseCase,
      CoveProDydDynamicBassUseCase coveProDydDynamicBassUseCase, I18nRepository i18nRepository,
      UserDataRepository userDataRepository) {
    // Argument order follows the HomeViewModel constructor exactly. Adding, removing or reordering
    // a dependency means updating the fields, the constructor, create, get and this call together.
    return new HomeViewModel(deviceRepository, bluetoothRepository, btConnLogReportRepository, setFeatureStateUseCase, resetDeviceUseCase, observeFeatureStateUpdateUseCase, dolbySupportedUseCase, ioDispatcher, ancEnvAdaptiveUseCase, ldacConflictFeatureUseCase, c30PatchUseCase, checkOtaUpdateAvailabilityUseCase, resetEqUseCase, coveProDydDynamicBassUseCase, i18nRepository, userDataRepository);
  }
}
