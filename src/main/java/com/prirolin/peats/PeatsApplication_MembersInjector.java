/*
 * Injects seven dependencies into a PeatsApplication by assigning its fields directly. create
 * stores one provider per field. injectMembers then asks each provider for a value in a fixed
 * order and passes it to the matching static setter, and callers can also use those setters one
 * field at a time. Because the setters write the fields directly, those fields must be visible
 * from this package.
 */
package com.prirolin.peats;

import com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionMonitor;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;
import com.prirolin.peats.v2.core.data.repository.ExceptionReportRepository;
import com.prirolin.peats.v2.core.data.repository.UserDataRepository;
import com.prirolin.peats.v2.core.i18n.I18nRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PeatsApplication_MembersInjector implements MembersInjector<PeatsApplication> {
  /**
   * Providers are held instead of values, so nothing is resolved until injectMembers runs. Whether
   * get returns a shared or a new instance depends on how each binding is scoped in the component.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<UserDataRepository> userDataRepoProvider;

  private final Provider<BluetoothConnectionMonitor> bluetoothMonitorProvider;

  /**
   * Same simple name as the monitor type above but from the monitor package, so it is written
   * fully qualified; both monitors are injected, into separate fields.
   */
  private final Provider<com.prirolin.peats.monitor.BluetoothConnectionMonitor> bluetoothConnectionMonitorProvider;

  private final Provider<I18nRepository> i18nRepositoryProvider;

  private final Provider<ExceptionReportRepository> errRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  /**
   * Private so instances come only from create; the seven arguments map one-to-one, in order, onto
   * the fields.
   */
  private PeatsApplication_MembersInjector(Provider<CoroutineScope> applicationScopeProvider,
      Provider<UserDataRepository> userDataRepoProvider,
      Provider<BluetoothConnectionMonitor> bluetoothMonitorProvider,
      Provider<com.prirolin.peats.monitor.BluetoothConnectionMonitor> bluetoothConnectionMonitorProvider,
      Provider<I18nRepository> i18nRepositoryProvider,
      Provider<ExceptionReportRepository> errRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.userDataRepoProvider = userDataRepoProvider;
    this.bluetoothMonitorProvider = bluetoothMonitorProvider;
    this.bluetoothConnectionMonitorProvider = bluetoothConnectionMonitorProvider;
    this.i18nRepositoryProvider = i18nRepositoryProvider;
    this.errRepositoryProvider = errRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  public static MembersInjector<PeatsApplication> create(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<UserDataRepository> userDataRepoProvider,
      Provider<BluetoothConnectionMonitor> bluetoothMonitorProvider,
      Provider<com.prirolin.peats.monitor.BluetoothConnectionMonitor> bluetoothConnectionMonitorProvider,
      Provider<I18nRepository> i18nRepositoryProvider,
      Provider<ExceptionReportRepository> errRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider) {
    return new PeatsApplication_MembersInjector(applicationScopeProvider, userDataRepoProvider, bluetoothMonitorProvider, bluetoothConnectionMonitorProvider, i18nRepositoryProvider, errRepositoryProvider, deviceRepositoryProvider);
  }

  /**
   * Resolves and assigns in field declaration order. If a provider's get throws, the fields
   * already assigned keep their values and the later ones stay unset.
   */
  @Override
  public void injectMembers(PeatsApplication instance) {
    injectApplicationScope(instance, applicationScopeProvider.get());
    injectUserDataRepo(instance, userDataRepoProvider.get());
    injectBluetoothMonitor(instance, bluetoothMonitorProvider.get());
    injectBluetoothConnectionMonitor(instance, bluetoothConnectionMonitorProvider.get());
    injectI18nRepository(instance, i18nRepositoryProvider.get());
    injectErrRepository(instance, errRepositoryProvider.get());
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
  }

  /**
   * Static so one field can be set without building the whole injector. No null check is made, so
   * a null scope is stored as given.
   */
  public static void injectApplicationScope(PeatsApplication instance,
      CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }

  public static void injectUserDataRepo(PeatsApplication instance, UserDataRepository userDataRepo) {
    instance.userDataRepo = userDataRepo;
  }

  public static void injectBluetoothMonitor(PeatsApplication instance,
      BluetoothConnectionMonitor bluetoothMonitor) {
    instance.bluetoothMonitor = bluetoothMonitor;
  }

  /**
   * Writes a different field from injectBluetoothMonitor despite the similar name; the parameter's
   * package decides which monitor lands where.
   */
  public static void injectBluetoothConnectionMonitor(PeatsApplication instance,
      com.prirolin.peats.monitor.BluetoothConnectionMonitor bluetoothConnectionMonitor) {
    instance.bluetoothConnectionMonitor = bluetoothConnectionMonitor;
  }

  public static void injectI18nRepository(PeatsApplication instance,
      I18nRepository i18nRepository) {
    instance.i18nRepository = i18nRepository;
  }

  public static void injectErrRepository(PeatsApplication instance,
      ExceptionReportRepository errRepository) {
    instance.errRepository = errRepository;
  }

  /**
   * Last step of injectMembers, so the device repository is assigned only after every other field.
   */
  public static void injectDeviceRepository(PeatsApplication instance,
      DeviceRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }
}
