/*
 * Builds DevicesViewModel for dependency injection from seven providers. create stores the
 * providers, and get asks each provider for its value and hands all seven to newInstance.
 * newInstance then calls the DevicesViewModel constructor directly. The factory keeps no state
 * besides the providers, so every get call constructs a new DevicesViewModel.
 */
package com.prirolin.peats.v2.feature.devices;

import android.content.Context;

import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.doman.AppInitialStatusCheckUseCase;
import com.prirolin.peats.v2.core.doman.DeleteHistoryDeviceUseCase;
import com.prirolin.peats.v2.core.doman.GetCurrentDeviceUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds DevicesViewModel and pulls a fresh dependency from each provider on every get call.
 */
public final class DevicesViewModel_Factory implements Factory<DevicesViewModel> {
  /**
   * There are seven final providers, one per DevicesViewModel constructor argument. They are read
   * only inside get, never during construction, so each provider's value is resolved at the moment
   * a view model is built.
   */
  private final Provider<GetCurrentDeviceUseCase> getCurrentDeviceUseCaseProvider;

  private final Provider<DeleteHistoryDeviceUseCase> deleteHistoryDeviceUseCaseProvider;

  private final Provider<AppInitialStatusCheckUseCase> appInitialStatusCheckUseCaseProvider;

  private final Provider<UserDataRepository> userRepoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<BTScanConnLogReportRepository> btScanConnLogReportRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Private, so instances come only through create; it stores the providers without calling any of
   * them.
   */
  private DevicesViewModel_Factory(Provider<GetCurrentDeviceUseCase> getCurrentDeviceUseCaseProvider,
      Provider<DeleteHistoryDeviceUseCase> deleteHistoryDeviceUseCaseProvider,
      Provider<AppInitialStatusCheckUseCase> appInitialStatusCheckUseCaseProvider,
      Provider<UserDataRepository> userRepoProvider, Provider<Context> contextProvider,
      Provider<BTScanConnLogReportRepository> btScanConnLogReportRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.getCurrentDeviceUseCaseProvider = getCurrentDeviceUseCaseProvider;
    this.deleteHistoryDeviceUseCaseProvider = deleteHistoryDeviceUseCaseProvider;
    this.appInitialStatusCheckUseCaseProvider = appInitialStatusCheckUseCaseProvider;
    this.userRepoProvider = userRepoProvider;
    this.contextProvider = contextProvider;
    this.btScanConnLogReportRepositoryProvider = btScanConnLogReportRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public DevicesViewModel get() {
    // Providers are called in constructor order, from getCurrentDeviceUseCaseProvider through
    // deviceRepositoryProvider. Whatever each returns goes straight into the new view model.
    return newInstance(getCurrentDeviceUseCaseProvider.get(), deleteHistoryDeviceUseCaseProvider.get(), appInitialStatusCheckUseCaseProvider.get(), userRepoProvider.get(), contextProvider.get(), btScanConnLogReportRepositoryProvider.get(), deviceRepositoryProvider.get());
  }

  /**
   * Static entry point that wraps the seven providers. It does not check them for null, so a null
   * provider surfaces only later, as a NullPointerException when get calls it.
   */
  public static DevicesViewModel_Factory create(
      Provider<GetCurrentDeviceUseCase> getCurrentDeviceUseCaseProvider,
      Provider<DeleteHistoryDeviceUseCase> deleteHistoryDeviceUseCaseProvider,
      Provider<AppInitialStatusCheckUseCase> appInitialStatusCheckUseCaseProvider,
      Provider<UserDataRepository> userRepoProvider, Provider<Context> contextProvider,
      Provider<BTScanConnLogReportRepository> btScanConnLogReportRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new DevicesViewModel_Factory(getCurrentDeviceUseCaseProvider, deleteHistoryDeviceUseCaseProvider, appInitialStatusCheckUseCaseProvider, userRepoProvider, contextProvider, btScanConnLogReportRepositoryProvider, deviceRepositoryProvider);
  }

  /**
   * Builds a view model from already resolved values without touching any provider. get delegates
   * here, so any change to the DevicesViewModel constructor must be mirrored in this signature and
   * in the argument list inside get.
   */
  public static DevicesViewModel newInstance(GetCurrentDeviceUseCase getCurrentDeviceUseCase,
      DeleteHistoryDeviceUseCase deleteHistoryDeviceUseCase,
      AppInitialStatusCheckUseCase appInitialStatusCheckUseCase, UserDataRepository userRepo,
      Context context, BTScanConnLogReportRepository btScanConnLogReportRepository,
      DeviceRepository deviceRepository) {
    return new DevicesViewModel(getCurrentDeviceUseCase, deleteHistoryDeviceUseCase, appInitialStatusCheckUseCase, userRepo, context, btScanConnLogReportRepository, deviceRepository);
  }
}
