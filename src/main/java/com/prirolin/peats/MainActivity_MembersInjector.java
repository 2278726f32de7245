/*
 * Fills MainActivity's injected fields from six providers. create only stores the providers, and
 * injectMembers pulls a value from each and writes it through one static setter per field.
 * JankStats alone is wrapped as a Lazy, so it is built only when the activity first asks for it;
 * the other five are fetched eagerly during injection. The setters assign the activity's fields
 * directly from this class, so those fields must not be private.
 */
package com.prirolin.peats;

import androidx.metrics.performance.JankStats;

import com.prirolin.peats.v2.core.analytics.AnalyticsHelper;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.util.NetworkMonitor;
import com.prirolin.peats.v2.core.doman.CheckAppVersionUseCase;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<JankStats> statsProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<AnalyticsHelper> analyticsHelperProvider;

  private final Provider<DeviceRepository> deviceRepoProvider;

  private final Provider<I18nRepository> i18nRepoProvider;

  private final Provider<CheckAppVersionUseCase> checkAppVersionUseCaseProvider;

  private MainActivity_MembersInjector(Provider<JankStats> statsProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<DeviceRepository> deviceRepoProvider, Provider<I18nRepository> i18nRepoProvider,
      Provider<CheckAppVersionUseCase> checkAppVersionUseCaseProvider) {
    this.statsProvider = statsProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.deviceRepoProvider = deviceRepoProvider;
    this.i18nRepoProvider = i18nRepoProvider;
    this.checkAppVersionUseCaseProvider = checkAppVersionUseCaseProvider;
  }

  /**
   * Nothing is resolved here; providers are first called when injectMembers runs.
   */
  public static MembersInjector<MainActivity> create(Provider<JankStats> statsProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<AnalyticsHelper> analyticsHelperProvider,
      Provider<DeviceRepository> deviceRepoProvider, Provider<I18nRepository> i18nRepoProvider,
      Provider<CheckAppVersionUseCase> checkAppVersionUseCaseProvider) {
    return new MainActivity_MembersInjector(statsProvider, networkMonitorProvider, analyticsHelperProvider, deviceRepoProvider, i18nRepoProvider, checkAppVersionUseCaseProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // DoubleCheck.lazy memoizes the first result, so repeated lazyStats.get calls on one activity
    // return the same JankStats, and a new Lazy is made for each injected activity.
    injectLazyStats(instance, DoubleCheck.lazy(statsProvider));
    // Each remaining provider is called once per injection, in this order; whether instances are
    // shared across activities depends on that provider's own scoping.
    injectNetworkMonitor(instance, networkMonitorProvider.get());
    injectAnalyticsHelper(instance, analyticsHelperProvider.get());
    injectDeviceRepo(instance, deviceRepoProvider.get());
    injectI18nRepo(instance, i18nRepoProvider.get());
    injectCheckAppVersionUseCase(instance, checkAppVersionUseCaseProvider.get());
  }

  /**
   * Each setter is public and static, so a single field can be assigned without building the
   * injector; it does no null check and overwrites any earlier value.
   */
  public static void injectLazyStats(MainActivity instance, Lazy<JankStats> lazyStats) {
    instance.lazyStats = lazyStats;
  }

  public static void injectNetworkMonitor(MainActivity instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }

  public static void injectAnalyticsHelper(MainActivity instance, AnalyticsHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }

  public static void injectDeviceRepo(MainActivity instance, DeviceRepository deviceRepo) {
    instance.deviceRepo = deviceRepo;
  }

  public static void injectI18nRepo(MainActivity instance, I18nRepository i18nRepo) {
    instance.i18nRepo = i18nRepo;
  }

  public static void injectCheckAppVersionUseCase(MainActivity instance,
      CheckAppVersionUseCase checkAppVersionUseCase) {
    instance.checkAppVersionUseCase = checkAppVersionUseCase;
  }
}
