/*
 * Creates ConnectionDeviceUseCase objects from six dependencies: Bluetooth and device
 * repositories, a BTScanConnLogReportRepository, a BTScanConnLogRecordDataSource, an
 * ObserveFeatureStateUpdateUseCase and a coroutine dispatcher. create stores the six providers
 * untouched. get resolves each one once per call, in declaration order, and passes them to
 * newInstance, which calls the constructor. Nothing is cached here, so every get yields a new use
 * case, and any sharing of its dependencies comes only from the providers.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource;
import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository;
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DeviceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConnectionDeviceUseCase_Factory implements Factory<ConnectionDeviceUseCase> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<DeviceRepository> deviceRepositoryProvider;

  // The field names say btScanLog while the types say BTScanConnLog. The names only follow the
  // constructor parameters; the type decides what is injected.
  private final Provider<BTScanConnLogReportRepository> btScanLogReportRepositoryProvider;

  private final Provider<BTScanConnLogRecordDataSource> btScanLogRecordDataSourceProvider;

  // Another use case is injected through its provider. Each get here therefore also asks that
  // provider, which may build a new instance of it.
  private final Provider<ObserveFeatureStateUpdateUseCase> observeFeatureStateUpdateUseCaseProvider;

  // Whichever dispatcher the graph binds for CoroutineDispatcher arrives here; the name alone does
  // not choose it.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private ConnectionDeviceUseCase_Factory(Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BTScanConnLogReportRepository> btScanLogReportRepositoryProvider,
      Provider<BTScanConnLogRecordDataSource> btScanLogRecordDataSourceProvider,
      Provider<ObserveFeatureStateUpdateUseCase> observeFeatureStateUpdateUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.btScanLogReportRepositoryProvider = btScanLogReportRepositoryProvider;
    this.btScanLogRecordDataSourceProvider = btScanLogRecordDataSourceProvider;
    this.observeFeatureStateUpdateUseCaseProvider = observeFeatureStateUpdateUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ConnectionDeviceUseCase get() {
    // All six providers resolve left to right before the constructor runs. If any one throws, no
    // use case is created and the later providers are not asked.
    return newInstance(bluetoothRepositoryProvider.get(), deviceRepositoryProvider.get(), btScanLogReportRepositoryProvider.get(), btScanLogRecordDataSourceProvider.get(), observeFeatureStateUpdateUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  public static ConnectionDeviceUseCase_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<DeviceRepository> deviceRepositoryProvider,
      Provider<BTScanConnLogReportRepository> btScanLogReportRepositoryProvider,
      Provider<BTScanConnLogRecordDataSource> btScanLogRecordDataSourceProvider,
      Provider<ObserveFeatureStateUpdateUseCase> observeFeatureStateUpdateUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ConnectionDeviceUseCase_Factory(bluetoothRepositoryProvider, deviceRepositoryProvider, btScanLogReportRepositoryProvider, btScanLogRecordDataSourceProvider, observeFeatureStateUpdateUseCaseProvider, ioDispatcherProvider);
  }

  // All six parameter types differ from one another, so an argument swapped with another fails to
  // compile rather than wiring the wrong dependency.
  public static ConnectionDeviceUseCase newInstance(BluetoothRepository bluetoothRepository,
      DeviceRepository deviceRepository, BTScanConnLogReportRepository btScanLogReportRepository,
      BTScanConnLogRecordDataSource btScanLogRecordDataSource,
      ObserveFeatureStateUpdateUseCase observeFeatureStateUpdateUseCase,
      CoroutineDispatcher ioDispatcher) {
    return new ConnectionDeviceUseCase(bluetoothRepository, deviceRepository, btScanLogReportRepository, btScanLogRecordDataSource, observeFeatureStateUpdateUseCase, ioDispatcher);
  }
}
