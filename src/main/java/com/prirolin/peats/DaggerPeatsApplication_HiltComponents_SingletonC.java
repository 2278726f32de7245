/*
 * Assembles the app's Dagger Hilt object graph. A Builder takes the ApplicationContextModule and
 * creates SingletonCImpl, whose DoubleCheck-wrapped providers hold one instance each of the
 * repositories, use cases, database, network, Bluetooth and firmware-upgrade objects. Child
 * components form a tree (activity-retained, activity, fragment, views, view models, services),
 * and every child builder is handed all its ancestor implementations so its providers can reach
 * the singletons. Inside each component a nested SwitchingProvider maps an integer id to one
 * construction, and objects are made only when a get() or an inject method runs. Activities obtain
 * view models through class-keyed maps that Hilt's view-model factory reads.
 */
package com.prirolin.peats;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.view.View;
import android.view.Window;

import androidx.datastore.core.DataStore;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.metrics.performance.JankStats;

import com.example.promptsound.PromptSoundViewModel;
import com.example.promptsound.PromptSoundViewModel_HiltModules;
import com.example.promptsound.PromptSoundViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.example.promptsound.PromptSoundViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.prirolin.peats.di.BluetoothMonitoringModule_ProvideConnectionMonitorFactory;
import com.prirolin.peats.di.CoroutineScopesModule_ProvideApplicationScopeFactory;
import com.prirolin.peats.di.JankStatsModule_ProvidesJankStatsFactory;
import com.prirolin.peats.di.JankStatsModule_ProvidesOnFrameListenerFactory;
import com.prirolin.peats.di.JankStatsModule_ProvidesWindowFactory;
import com.prirolin.peats.di.JieliBluetoothModule_ProvideBleManagerFactory;
import com.prirolin.peats.di.JieliBluetoothModule_ProvideConfigHelperFactory;
import com.prirolin.peats.di.JieliBluetoothModule_ProvideSppManagerFactory;
import com.prirolin.peats.di.OtaUpgradeFactory;
import com.prirolin.peats.ota.ActionsSemiOtaModel;
import com.prirolin.peats.ota.BesOtaModel;
import com.prirolin.peats.ota.FotaOtaModel;
import com.prirolin.peats.ota.JieLiOtaModel;
import com.prirolin.peats.ota.QualcommOtaModel;
import com.prirolin.peats.ota.WuQiOtaModel;
import com.prirolin.peats.sdksource.jieli.bluetooth.BluetoothHelper;
import com.prirolin.peats.sdksource.jieli.config.ConfigHelper;
import com.prirolin.peats.sdksource.jieli.ota.OTAManager;
import com.prirolin.peats.sdksource.jieli.ota.ble.BleManager;
import com.prirolin.peats.sdksource.jieli.ota.spp.SppManager;
import com.prirolin.peats.v2.core.analytics.StubAnalyticsHelper;
import com.prirolin.peats.v2.core.bluetooth.BleBluetoothService;
import com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionCallback;
import com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionMonitor;
import com.prirolin.peats.v2.core.bluetooth.BluetoothDataSource;
import com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager;
import com.prirolin.peats.v2.core.bluetooth.SppBluetoothService;
import com.prirolin.peats.v2.core.bluetooth.di.BluetoothModule_ProvideBluetoothDataSourceFactory;
import com.prirolin.peats.v2.core.bluetooth.di.SystemServiceModule_ProvideBluetoothManagerFactory;
import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource;
import com.prirolin.peats.v2.core.data.bluetooth.DeviceBluetoothConnectionCallback;
import com.prirolin.peats.v2.core.data.di.BluetoothModule_ProvidesBluetoothConnectionCallbackFactory;
import com.prirolin.peats.v2.core.data.di.BluetoothModule_ProvidesBluetoothRepositoryFactory;
import com.prirolin.peats.v2.core.data.di.CoroutinesModule_ProvideIoDispatcherFactory;
import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository;
import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.DefaultPreferencesRepository;
import com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl;
import com.prirolin.peats.v2.core.data.repository.impl.DefaultClassicDeviceRepository;
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository;
import com.prirolin.peats.v2.core.data.repository.impl.DefaultEqualizerRepository;
import com.prirolin.peats.v2.core.data.repository.impl.DefaultFindHeadphoneRepository;
import com.prirolin.peats.v2.core.data.repository.impl.DefaultSealDetectionRepository;
import com.prirolin.peats.v2.core.data.repository.impl.DynamicBluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.impl.FirmwareRepositoryImpl;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAppGuideRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkBtConnLogReportRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkCommentRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkEqSpaceRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkExceptionReportRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkHandBookRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkNoiseRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkProductRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkPromptSoundRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkServiceRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkSkipLoginRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUrlRepository;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUserSettingsRepository;
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository;
import com.prirolin.peats.v2.core.data.repository.impl.QcyBluetoothRepository;
import com.prirolin.peats.v2.core.data.repository.impl.UserActionRepository;
import com.prirolin.peats.v2.core.data.util.ConnectivityManagerNetworkMonitor;
import com.prirolin.peats.v2.core.database.PaDatabase;
import com.prirolin.peats.v2.core.database.dao.BatteryDao;
import com.prirolin.peats.v2.core.database.dao.DeviceDao;
import com.prirolin.peats.v2.core.database.dao.FeatureDao;
import com.prirolin.peats.v2.core.database.dao.PlayingDao;
import com.prirolin.peats.v2.core.database.dao.ProductDao;
import com.prirolin.peats.v2.core.database.dao.SpDeviceDao;
import com.prirolin.peats.v2.core.database.di.DaosModule_ProvideBatteryDaoFactory;
import com.prirolin.peats.v2.core.database.di.DaosModule_ProvideDeviceDaoFactory;
import com.prirolin.peats.v2.core.database.di.DaosModule_ProvideFeatureDaoFactory;
import com.prirolin.peats.v2.core.database.di.DaosModule_ProvidePlayingDaoFactory;
import com.prirolin.peats.v2.core.database.di.DaosModule_ProvideProductDaoFactory;
import com.prirolin.peats.v2.core.database.di.DaosModule_ProvideSpDeviceDaoFactory;
import com.prirolin.peats.v2.core.database.di.DatabaseModule_ProvidePaDatabaseFactory;
import com.prirolin.peats.v2.core.datastore.UserPreferences;
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvideUserPreferencesDataSourceFactory;
import com.prirolin.peats.v2.core.datastore.di.DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory;
import com.prirolin.peats.v2.core.datastore.user.SimplePreferencesDataSource;
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource;
import com.prirolin.peats.v2.core.datastore.user.UserPreferencesSerializer;
import com.prirolin.peats.v2.core.doman.AppInitialStatusCheckUseCase;
import com.prirolin.peats.v2.core.doman.C30PatchUseCase;
import com.prirolin.peats.v2.core.doman.CheckAppVersionUseCase;
import com.prirolin.peats.v2.core.doman.CheckEqConflictResetUseCase;
import com.prirolin.peats.v2.core.doman.CheckNineDashLineDisputeUseCase;
import com.prirolin.peats.v2.core.doman.CheckOtaUpdateAvailabilityUseCase;
import com.prirolin.peats.v2.core.doman.ConnectionDeviceUseCase;
import com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase;
import com.prirolin.peats.v2.core.doman.CreateCustomizeEqualizerUseCase;
import com.prirolin.peats.v2.core.doman.DefaultEqualizerResourceProvider;
import com.prirolin.peats.v2.core.doman.DeleteHistoryDeviceUseCase;
import com.prirolin.peats.v2.core.doman.GetCurrentDeviceUseCase;
import com.prirolin.peats.v2.core.doman.GetIsDolbySupportedUseCase;
import com.prirolin.peats.v2.core.doman.GetLdacConflictFeaturesUseCase;
import com.prirolin.peats.v2.core.doman.GetPromptSoundUseCase;
import com.prirolin.peats.v2.core.doman.ManageAncEnvAdaptiveUseCase;
import com.prirolin.peats.v2.core.doman.ObserveFeatureStateUpdateUseCase;
import com.prirolin.peats.v2.core.doman.ResetDeviceUseCase;
import com.prirolin.peats.v2.core.doman.ScanDeviceUseCase;
import com.prirolin.peats.v2.core.doman.SetFeatureStateUseCase;
import com.prirolin.peats.v2.core.i18n.DefaultSouthChinaSeaNineDashLineCountryRepository;
import com.prirolin.peats.v2.core.i18n.I18nRepository;
import com.prirolin.peats.v2.core.i18n.ResourceProvider;
import com.prirolin.peats.v2.core.i18n.di.I18nRepositoryModule_ProvideI18nRepositoryFactory;
import com.prirolin.peats.v2.core.i18n.di.I18nRepositoryModule_ProvideResourceProviderFactory;
import com.prirolin.peats.v2.core.maplocation.baidu.BaiduMapLocationDataSource;
import com.prirolin.peats.v2.core.maplocation.china.ChinaBaiduKeyConfig;
import com.prirolin.peats.v2.core.network.di.CoroutineScopesModule_ProvidesCoroutineScopeFactory;
import com.prirolin.peats.v2.core.network.di.DispatchersModule_ProvidesDefaultDispatcherFactory;
import com.prirolin.peats.v2.core.network.di.DispatchersModule_ProvidesIODispatcherFactory;
import com.prirolin.peats.v2.core.network.di.NetworkModule_OkHttpCallFactoryFactory;
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvideFileDownloaderFactory;
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvideOkHttpClientFactory;
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvideSpeedCalculatorFactory;
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvideTimeEstimatorFactory;
import com.prirolin.peats.v2.core.network.di.NetworkModule_ProvidesNetworkJsonFactory;
import com.prirolin.peats.v2.core.network.download.FileDownloader;
import com.prirolin.peats.v2.core.network.retrofit.HeadersInterceptor;
import com.prirolin.peats.v2.core.network.retrofit.OfflineCacheInterceptor;
import com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork;
import com.prirolin.peats.v2.core.network.retrofit.SignatureInterceptor;
import com.prirolin.peats.v2.core.network.utils.SpeedCalculator;
import com.prirolin.peats.v2.core.network.utils.TimeEstimator;
import com.prirolin.peats.v2.feature.account.AccountViewModel;
import com.prirolin.peats.v2.feature.account.AccountViewModel_HiltModules;
import com.prirolin.peats.v2.feature.account.AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.account.AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.account.AppGuideViewModel;
import com.prirolin.peats.v2.feature.account.AppGuideViewModel_HiltModules;
import com.prirolin.peats.v2.feature.account.AppGuideViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.account.AppGuideViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqRepository;
import com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultViewModel;
import com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultViewModel_HiltModules;
import com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestViewModel;
import com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestViewModel_HiltModules;
import com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.adaptiveeq.test.AudioPlayer;
import com.prirolin.peats.v2.feature.customerservice.CustomerServiceViewModel;
import com.prirolin.peats.v2.feature.customerservice.CustomerServiceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.CustomerServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.CustomerServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.EmailServiceViewModel;
import com.prirolin.peats.v2.feature.customerservice.EmailServiceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.EmailServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.EmailServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.FeedbackViewModel;
import com.prirolin.peats.v2.feature.customerservice.FeedbackViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.FeedbackViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.FeedbackViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceViewModel;
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.OnlineServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.SocialMediaViewModel;
import com.prirolin.peats.v2.feature.customerservice.SocialMediaViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.SocialMediaViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.SocialMediaViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.customgestures.CustomGesturesViewModel;
import com.prirolin.peats.v2.feature.customgestures.CustomGesturesViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customgestures.CustomGesturesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.customgestures.CustomGesturesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoViewModel;
import com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoViewModel_HiltModules;
import com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.devices.DevicesViewModel;
import com.prirolin.peats.v2.feature.devices.DevicesViewModel_HiltModules;
import com.prirolin.peats.v2.feature.devices.DevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.devices.DevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.devices.ScanAddNewDeviceViewModel;
import com.prirolin.peats.v2.feature.devices.ScanAddNewDeviceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.devices.ScanAddNewDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.devices.ScanAddNewDeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.devices.SelectProductScreenViewModel;
import com.prirolin.peats.v2.feature.devices.SelectProductScreenViewModel_HiltModules;
import com.prirolin.peats.v2.feature.devices.SelectProductScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.devices.SelectProductScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.dualdevice.DualDeviceViewModel;
import com.prirolin.peats.v2.feature.dualdevice.DualDeviceViewModel_HiltModules;
import com.prirolin.peats.v2.feature.dualdevice.DualDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.dualdevice.DualDeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.eq.EqualizerViewModel;
import com.prirolin.peats.v2.feature.eq.EqualizerViewModel_HiltModules;
import com.prirolin.peats.v2.feature.eq.EqualizerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.eq.EqualizerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.eq.custom.CustomEqViewModel;
import com.prirolin.peats.v2.feature.eq.custom.CustomEqViewModel_HiltModules;
import com.prirolin.peats.v2.feature.eq.custom.CustomEqViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.eq.custom.CustomEqViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.eq.preset.PresetEqViewModel;
import com.prirolin.peats.v2.feature.eq.preset.PresetEqViewModel_HiltModules;
import com.prirolin.peats.v2.feature.eq.preset.PresetEqViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.eq.preset.PresetEqViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.DetailsViewModel;
import com.prirolin.peats.v2.feature.explore.DetailsViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.DetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.DetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.EQViewModel;
import com.prirolin.peats.v2.feature.explore.EQViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.EQViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.EQViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.ExploreViewModel;
import com.prirolin.peats.v2.feature.explore.ExploreViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.PlayViewModel;
import com.prirolin.peats.v2.feature.explore.PlayViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.PlayViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.PlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel;
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel_HiltModules;
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.playing.AudioPlayerManager;
import com.prirolin.peats.v2.feature.explore.playing.CountdownManager;
import com.prirolin.peats.v2.feature.explore.playing.CountdownManager_HiltModules;
import com.prirolin.peats.v2.feature.explore.playing.CountdownManager_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.explore.playing.CountdownManager_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.findheadphones.FindHeadphoneViewModel;
import com.prirolin.peats.v2.feature.findheadphones.FindHeadphoneViewModel_HiltModules;
import com.prirolin.peats.v2.feature.findheadphones.FindHeadphoneViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.findheadphones.FindHeadphoneViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.home.HomeViewModel;
import com.prirolin.peats.v2.feature.home.HomeViewModel_HiltModules;
import com.prirolin.peats.v2.feature.home.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.home.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.me.AboutViewModel;
import com.prirolin.peats.v2.feature.me.AboutViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.me.AboutViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.me.MeViewModel;
import com.prirolin.peats.v2.feature.me.MeViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.MeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.me.MeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.me.SettingsViewModel;
import com.prirolin.peats.v2.feature.me.VersionsViewModel;
import com.prirolin.peats.v2.feature.me.VersionsViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.VersionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.me.VersionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.me.set.SetViewModel;
import com.prirolin.peats.v2.feature.customerservice.SocialViewModel;
import com.prirolin.peats.v2.feature.customerservice.SocialViewModel_HiltModules;
import com.prirolin.peats.v2.feature.customerservice.SocialViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.customerservice.SocialViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.me.set.SetViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.set.SetViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.me.set.SetViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.core.data.repository.impl.NetworkMessageRepository;
import com.prirolin.peats.v2.feature.me.SettingsViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.me.SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.me.UserGuideViewModel;
import com.prirolin.peats.v2.feature.me.UserGuideViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.UserGuideViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.me.UserGuideViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.me.UserInfoViewModel;
import com.prirolin.peats.v2.feature.me.UserInfoViewModel_HiltModules;
import com.prirolin.peats.v2.feature.me.UserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.me.UserInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.operationguide.ConnectionGuideScreenViewModel;
import com.prirolin.peats.v2.feature.operationguide.ConnectionGuideScreenViewModel_HiltModules;
import com.prirolin.peats.v2.feature.operationguide.ConnectionGuideScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.operationguide.ConnectionGuideScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeViewModel;
import com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeViewModel_HiltModules;
import com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.product.CommentViewModel;
import com.prirolin.peats.v2.feature.product.CommentViewModel_HiltModules;
import com.prirolin.peats.v2.feature.product.CommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.product.CommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.product.HandBookViewModel;
import com.prirolin.peats.v2.feature.product.HandBookViewModel_HiltModules;
import com.prirolin.peats.v2.feature.product.HandBookViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.product.HandBookViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.prirolin.peats.v2.feature.sealdetection.SealDetectionViewModel;
import com.prirolin.peats.v2.feature.sealdetection.SealDetectionViewModel_HiltModules;
import com.prirolin.peats.v2.feature.sealdetection.SealDetectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.prirolin.peats.v2.feature.sealdetection.SealDetectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.Json;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Outer holder of the whole graph. Its constructor is private and builder() is its only static
 * entry, so components are reached solely through Builder and the builders that each component
 * hands out. The suppressed warnings cover the raw Provider casts that put typed view-model
 * providers into a Provider<ViewModel> map, and the unchecked (T) casts in every
 * SwitchingProvider.get().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerPeatsApplication_HiltComponents_SingletonC {
  // No instance of the outer class is created; it acts as a namespace for builder() and the nested
  // component classes.
  private DaggerPeatsApplication_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    // A new Builder per call, with no module set yet; build() on it fails until
    // applicationContextModule(...) has been called.
    return new Builder();
  }

  public static final class Builder {
    /**
     * Source of the application Context that many singleton constructions read through
     * ApplicationContextModule_ProvideContextFactory. SingletonCImpl keeps this same module object
     * for its whole life.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Preconditions.checkNotNull throws NullPointerException for null, so a missing module fails
      // here rather than later inside some provider's get(). A second call replaces the module set
      // by the first.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public PeatsApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException when no module was set. Constructing SingletonCImpl then runs
      // its four initialize methods, which only create providers, so this returns without building
      // any repository; the first real work happens on the first get() or on
      // injectPeatsApplication.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Produces the activity-retained component, the parent of both ActivityCImpl and ViewModelCImpl.
  // It keeps the SingletonCImpl so every retained component built from it shares one set of
  // application-wide providers.
  private static final class ActivityRetainedCBuilder implements PeatsApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected here with NullPointerException; build() separately checks that this
      // method was called at all.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public PeatsApplication_HiltComponents.ActivityRetainedC build() {
      // Without a holder, build() throws IllegalStateException before any ActivityRetainedCImpl
      // exists, so no retained component is created without one.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Obtained from ActivityRetainedCImpl.activityComponentBuilder(). It keeps both ancestors so the
  // ActivityCImpl it builds can pass them on to the fragment, view and view-model builders it
  // hands out.
  private static final class ActivityCBuilder implements PeatsApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // The Activity is kept for ActivityCImpl.window(), which the JankStats binding reads; null
      // fails here with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public PeatsApplication_HiltComponents.ActivityC build() {
      // Requires activity(...) first, else IllegalStateException. Each build() returns a new
      // ActivityCImpl with its own JankStats provider.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Created by ActivityCImpl.fragmentComponentBuilder(). It holds the three ancestor components so
  // the FragmentCImpl it builds can delegate view-model lookups to the activity and build
  // view-with-fragment components.
  private static final class FragmentCBuilder implements PeatsApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public PeatsApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // The fragment must be set first, else IllegalStateException. Each build() returns a
      // separate FragmentCImpl that shares the same ancestors.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Built by FragmentCImpl.viewWithFragmentComponentBuilder(). It is the deepest component in this
  // graph and receives the full chain of four ancestors.
  private static final class ViewWithFragmentCBuilder implements PeatsApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PeatsApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // A View is required, else IllegalStateException; a new ViewWithFragmentCImpl is returned
      // per build().
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builder for views attached directly to an activity rather than to a fragment, so it carries
  // three ancestors and no FragmentCImpl.
  private static final class ViewCBuilder implements PeatsApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PeatsApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builder for the per-view-model component. It hangs under the activity-retained component, not
  // under the activity. It takes the two values a view model's dependencies may need: its
  // SavedStateHandle and its ViewModelLifecycle.
  private static final class ViewModelCBuilder implements PeatsApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // The handle ends up on ViewModelCImpl and is passed into the view models whose constructors
      // take one: AdaptiveEqTestViewModel, CustomEqViewModel and ScanAddNewDeviceViewModel.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public PeatsApplication_HiltComponents.ViewModelC build() {
      // Both values are mandatory, and a missing one makes build() throw IllegalStateException.
      // The handle is checked first, so it is the one reported when both are absent.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builder for the service component. It hangs directly under the singleton component and needs
  // one Service.
  private static final class ServiceCBuilder implements PeatsApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public PeatsApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Without service(...) first, build() throws IllegalStateException. The resulting
      // ServiceCImpl sees only the singleton component.
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for a view inside a fragment. It keeps references to all four ancestors but declares
  // no providers and no inject methods, so this graph binds nothing at this level.
  private static final class ViewWithFragmentCImpl extends PeatsApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component with no bindings of its own. It forwards view-model lookups to the
  // activity, so a fragment and its activity resolve the same view-model classes against the same
  // activity-retained component.
  private static final class FragmentCImpl extends PeatsApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * A field initializer runs before the constructor body, so this self reference is set by the
     * time viewWithFragmentComponentBuilder() passes it down.
     */
    private final FragmentCImpl fragmentCImpl = this;

    FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating here means a fragment's view-model factory receives the activity's key map and
      // a ViewModelCBuilder tied to the same activity-retained component.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder per call; the component chain it yields ends at this fragment.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Component for a view attached to an activity. It keeps three ancestors and binds nothing of
  // its own.
  private static final class ViewCImpl extends PeatsApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component. It injects MainActivity, exposes the view-model keys and factory
  // inputs to Hilt, and hands out builders for fragment, view and view-model components. It owns
  // the activity's JankStats binding, which needs the Activity in order to reach its Window.
  private static final class ActivityCImpl extends PeatsApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Set by its field initializer before the constructor body runs, so initialize() passes a
     * non-null self reference into the SwitchingProvider.
     */
    private final ActivityCImpl activityCImpl = this;

    private final Activity activity;

    /**
     * Not wrapped in DoubleCheck, so each get() builds another JankStats. injectMainActivity2
     * wraps it in DoubleCheck.lazy, which gives one JankStats per injection, created on the
     * activity's first Lazy.get().
     */
    Provider<JankStats> providesJankStatsProvider;

    ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;

      // Runs after the activity field is assigned. The provider it creates reads that field
      // through window() only when its get() runs.
      initialize(activityParam);

    }

    Window window() {
      // Asks JankStatsModule for the Window of this component's Activity. Because this is a method
      // and not a cached field, each JankStats construction looks the window up again.
      return JankStatsModule_ProvidesWindowFactory.providesWindow(activity);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      // Id 0 selects the JankStats case in this component's SwitchingProvider. The id must match
      // that case label, or get() throws AssertionError.
      this.providesJankStatsProvider = new SwitchingProvider<JankStats>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Entry Hilt calls to fill MainActivity's fields; the assignments happen in
      // injectMainActivity2.
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Gives Hilt's view-model factory the class-keyed map from getViewModelKeys() and a new
      // ViewModelCBuilder. The keys identify the ViewModel classes this graph can build. The
      // builder yields a fresh ViewModelCImpl, with its own SavedStateHandle, for each view model
      // being created.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Builds a new map on each call. LazyClassKeyMap stores keys as class-name strings and
      // matches a Class by its name, so classes are not loaded just to fill the map. The size hint
      // 41 equals the 41 entries put here, and Guava's builder throws IllegalArgumentException at
      // build() if two entries share a key name. A ViewModel class added to the graph needs an
      // entry here, a matching entry in getHiltViewModelMap(), and a provider id in
      // ViewModelCImpl.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(41).put(AboutViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AboutViewModel_HiltModules.KeyModule.provide()).put(AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountViewModel_HiltModules.KeyModule.provide()).put(AdaptiveEqResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AdaptiveEqResultViewModel_HiltModules.KeyModule.provide()).put(AdaptiveEqTestViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AdaptiveEqTestViewModel_HiltModules.KeyModule.provide()).put(AppGuideViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AppGuideViewModel_HiltModules.KeyModule.provide()).put(CommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CommentViewModel_HiltModules.KeyModule.provide()).put(ConnectionGuideScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ConnectionGuideScreenViewModel_HiltModules.KeyModule.provide()).put(CountdownManager_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CountdownManager_HiltModules.KeyModule.provide()).put(CustomEqViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CustomEqViewModel_HiltModules.KeyModule.provide()).put(CustomGesturesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CustomGesturesViewModel_HiltModules.KeyModule.provide()).put(CustomerServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CustomerServiceViewModel_HiltModules.KeyModule.provide()).put(DetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DetailsViewModel_HiltModules.KeyModule.provide()).put(DeviceInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DeviceInfoViewModel_HiltModules.KeyModule.provide()).put(DevicesViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DevicesViewModel_HiltModules.KeyModule.provide()).put(DualDeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, DualDeviceViewModel_HiltModules.KeyModule.provide()).put(EQViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EQViewModel_HiltModules.KeyModule.provide()).put(EmailServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EmailServiceViewModel_HiltModules.KeyModule.provide()).put(EqualizerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, EqualizerViewModel_HiltModules.KeyModule.provide()).put(ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExploreViewModel_HiltModules.KeyModule.provide()).put(FeedbackViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FeedbackViewModel_HiltModules.KeyModule.provide()).put(FindHeadphoneViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, FindHeadphoneViewModel_HiltModules.KeyModule.provide()).put(HandBookViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HandBookViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainActivityViewModel_HiltModules.KeyModule.provide()).put(MeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MeViewModel_HiltModules.KeyModule.provide()).put(OnlineServiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnlineServiceViewModel_HiltModules.KeyModule.provide()).put(OtaUpgradeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OtaUpgradeViewModel_HiltModules.KeyModule.provide()).put(PlayViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlayViewModel_HiltModules.KeyModule.provide()).put(PresetEqViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PresetEqViewModel_HiltModules.KeyModule.provide()).put(PromptSoundViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PromptSoundViewModel_HiltModules.KeyModule.provide()).put(ScanAddNewDeviceViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScanAddNewDeviceViewModel_HiltModules.KeyModule.provide()).put(SealDetectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SealDetectionViewModel_HiltModules.KeyModule.provide()).put(SelectProductScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SelectProductScreenViewModel_HiltModules.KeyModule.provide()).put(SetViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SetViewModel_HiltModules.KeyModule.provide()).put(SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingsViewModel_HiltModules.KeyModule.provide()).put(SocialMediaViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SocialMediaViewModel_HiltModules.KeyModule.provide()).put(UserGuideViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserGuideViewModel_HiltModules.KeyModule.provide()).put(UserInfoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserInfoViewModel_HiltModules.KeyModule.provide()).put(VersionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VersionsViewModel_HiltModules.KeyModule.provide()).put(SocialViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SocialViewModel_HiltModules.KeyModule.provide()).put(WhiteNoiseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WhiteNoiseViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Another new builder per call. Each view model built through it gets a separate
      // ViewModelCImpl under the same activity-retained component.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity component down so fragment components can delegate
      // getHiltInternalFactoryFactory() back to it.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built from this builder share the activity's ancestors but no fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Injects six MainActivity fields in order. JankStats arrives as a Lazy, so no JankStats or
     * Window lookup happens until the activity asks for it. The network monitor, device
     * repository, i18n repository and app-version use case are singletons; get() builds them and
     * their dependency chains if application injection has not already done so. The analytics
     * helper is a new StubAnalyticsHelper per injection, separate from the one
     * OfflineFirstUserDataRepository holds.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectLazyStats(instance, DoubleCheck.<JankStats>lazy(providesJankStatsProvider));
      MainActivity_MembersInjector.injectNetworkMonitor(instance, singletonCImpl.connectivityManagerNetworkMonitorProvider.get());
      MainActivity_MembersInjector.injectAnalyticsHelper(instance, new StubAnalyticsHelper());
      MainActivity_MembersInjector.injectDeviceRepo(instance, singletonCImpl.defaultDeviceRepositoryProvider.get());
      MainActivity_MembersInjector.injectI18nRepo(instance, singletonCImpl.provideI18nRepositoryProvider.get());
      MainActivity_MembersInjector.injectCheckAppVersionUseCase(instance, singletonCImpl.checkAppVersionUseCaseProvider.get());
      return instance;
    }

    /**
     * Resolves ActivityCImpl's bindings by id. It keeps all three components, although its one
     * case reads only activityCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // androidx.metrics.performance.JankStats 
          // Builds JankStats from this activity's Window and the module's frame listener. Each
          // call constructs a new one, because the provider field that owns this instance has no
          // DoubleCheck.
          return (T) JankStatsModule_ProvidesJankStatsFactory.providesJankStats(activityCImpl.window(), JankStatsModule_ProvidesOnFrameListenerFactory.providesOnFrameListener());

          // An id with no case means initialize() and this switch disagree; AssertionError reports
          // the offending id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Per-view-model component: each ViewModelCBuilder.build() creates one, carrying that view
  // model's SavedStateHandle. It holds 41 view-model providers that Hilt looks up by class through
  // getHiltViewModelMap(). It also has helpers for unscoped objects that are built fresh on each
  // call.
  private static final class ViewModelCImpl extends PeatsApplication_HiltComponents.ViewModelC {
    /**
     * Read by SwitchingProvider cases 3, 8 and 30, so those view models receive this component's
     * own handle rather than one shared across view models.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * None of these providers is wrapped in DoubleCheck, so each get() constructs a new view
     * model. Keeping one instance alive across configuration changes is the job of the
     * ViewModelStore that requested it.
     */
    Provider<AboutViewModel> aboutViewModelProvider;

    Provider<AccountViewModel> accountViewModelProvider;

    Provider<AdaptiveEqResultViewModel> adaptiveEqResultViewModelProvider;

    Provider<AdaptiveEqTestViewModel> adaptiveEqTestViewModelProvider;

    Provider<AppGuideViewModel> appGuideViewModelProvider;

    Provider<CommentViewModel> commentViewModelProvider;

    Provider<ConnectionGuideScreenViewModel> connectionGuideScreenViewModelProvider;

    Provider<CountdownManager> countdownManagerProvider;

    Provider<CustomEqViewModel> customEqViewModelProvider;

    Provider<CustomGesturesViewModel> customGesturesViewModelProvider;

    Provider<CustomerServiceViewModel> customerServiceViewModelProvider;

    Provider<DetailsViewModel> detailsViewModelProvider;

    Provider<DeviceInfoViewModel> deviceInfoViewModelProvider;

    Provider<DevicesViewModel> devicesViewModelProvider;

    Provider<DualDeviceViewModel> dualDeviceViewModelProvider;

    Provider<EQViewModel> eQViewModelProvider;

    Provider<EmailServiceViewModel> emailServiceViewModelProvider;

    Provider<EqualizerViewModel> equalizerViewModelProvider;

    Provider<ExploreViewModel> exploreViewModelProvider;

    Provider<FeedbackViewModel> feedbackViewModelProvider;

    Provider<FindHeadphoneViewModel> findHeadphoneViewModelProvider;

    Provider<HandBookViewModel> handBookViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<MainActivityViewModel> mainActivityViewModelProvider;

    Provider<MeViewModel> meViewModelProvider;

    Provider<OnlineServiceViewModel> onlineServiceViewModelProvider;

    Provider<OtaUpgradeViewModel> otaUpgradeViewModelProvider;

    Provider<PlayViewModel> playViewModelProvider;

    Provider<PresetEqViewModel> presetEqViewModelProvider;

    Provider<PromptSoundViewModel> promptSoundViewModelProvider;

    Provider<ScanAddNewDeviceViewModel> scanAddNewDeviceViewModelProvider;

    Provider<SealDetectionViewModel> sealDetectionViewModelProvider;

    Provider<SelectProductScreenViewModel> selectProductScreenViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SetViewModel> setViewModelProvider;

    Provider<VersionsViewModel> versionsViewModelProvider;

    Provider<SocialViewModel> socialViewModelProvider;

    Provider<SocialMediaViewModel> socialMediaViewModelProvider;

    Provider<UserGuideViewModel> userGuideViewModelProvider;

    Provider<UserInfoViewModel> userInfoViewModelProvider;

    Provider<WhiteNoiseViewModel> whiteNoiseViewModelProvider;

    ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Both initialize methods must finish before any provider's get() runs, because each
      // SwitchingProvider case reads fields through viewModelCImpl. Splitting the assignments
      // across two methods does not change behaviour.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Creates a new AudioPlayer with the application Context on every call. Case 3 is its only
     * caller, so each AdaptiveEqTestViewModel owns its own player.
     */
    AudioPlayer audioPlayer() {
      return new AudioPlayer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Singleton: every view model gets the one use case instance.
     */
    CoveProDydDynamicBassUseCase coveProDydDynamicBassUseCase() {
      // Goes through the DoubleCheck-wrapped singleton provider. Calling
      // singletonCImpl.coveProDydDynamicBassUseCase() directly would construct a separate instance
      // on every call.
      return singletonCImpl.coveProDydDynamicBassUseCaseProvider.get();
    }

    CheckNineDashLineDisputeUseCase checkNineDashLineDisputeUseCase() {
      // Unscoped, so each call builds a new use case, though its I18nRepository and country
      // repository come from singleton providers. Case 20 is its only caller, giving each
      // FindHeadphoneViewModel its own instance.
      return new CheckNineDashLineDisputeUseCase(singletonCImpl.provideI18nRepositoryProvider.get(), singletonCImpl.defaultSouthChinaSeaNineDashLineCountryRepositoryProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 37 follow the alphabetical order of the view-model keys; 38 to 40 came later. Each id must match its
      // case label in SwitchingProvider.get().
      this.aboutViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.accountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.adaptiveEqResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.adaptiveEqTestViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.appGuideViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.commentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.connectionGuideScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.countdownManagerProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.customEqViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.customGesturesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.customerServiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.detailsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.deviceInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.devicesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.dualDeviceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.eQViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.emailServiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.equalizerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.exploreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.feedbackViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.findHeadphoneViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.handBookViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      // MainActivityViewModel lives in this file's own package, so it needs no import. Id 23
      // places it between the home and me view models.
      this.mainActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.meViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Continues with ids 25 to 40. None of these providers runs until Hilt looks up the matching
      // view model.
      this.onlineServiceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.otaUpgradeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.playViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.presetEqViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.promptSoundViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.scanAddNewDeviceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.sealDetectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.selectProductScreenViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.socialMediaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.userGuideViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.userInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.whiteNoiseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      // Lookup goes by class name through the map, so how ids 38 to 40 line up with the order of
      // map entries has no effect on which provider is returned.
      this.setViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.versionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.socialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new class-keyed map per call. Each typed provider is cast to the raw Provider
      // type so it fits javax.inject.Provider<ViewModel>; the cast is unchecked, so the compiler
      // does not verify that a key and its provider belong together. Key names here must match
      // those in ActivityCImpl.getViewModelKeys(). The 41 puts match the size hint, and a repeated
      // key name makes build() throw IllegalArgumentException.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(41).put(AboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) aboutViewModelProvider)).put(AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountViewModelProvider)).put(AdaptiveEqResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) adaptiveEqResultViewModelProvider)).put(AdaptiveEqTestViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) adaptiveEqTestViewModelProvider)).put(AppGuideViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) appGuideViewModelProvider)).put(CommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) commentViewModelProvider)).put(ConnectionGuideScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) connectionGuideScreenViewModelProvider)).put(CountdownManager_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) countdownManagerProvider)).put(CustomEqViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) customEqViewModelProvider)).put(CustomGesturesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) customGesturesViewModelProvider)).put(CustomerServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) customerServiceViewModelProvider)).put(DetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) detailsViewModelProvider)).put(DeviceInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) deviceInfoViewModelProvider)).put(DevicesViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) devicesViewModelProvider)).put(DualDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) dualDeviceViewModelProvider)).put(EQViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) eQViewModelProvider)).put(EmailServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) emailServiceViewModelProvider)).put(EqualizerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) equalizerViewModelProvider)).put(ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) exploreViewModelProvider)).put(FeedbackViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) feedbackViewModelProvider)).put(FindHeadphoneViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) findHeadphoneViewModelProvider)).put(HandBookViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) handBookViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(MainActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainActivityViewModelProvider)).put(MeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) meViewModelProvider)).put(OnlineServiceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onlineServiceViewModelProvider)).put(OtaUpgradeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) otaUpgradeViewModelProvider)).put(PlayViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) playViewModelProvider)).put(PresetEqViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) presetEqViewModelProvider)).put(PromptSoundViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) promptSoundViewModelProvider)).put(ScanAddNewDeviceViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scanAddNewDeviceViewModelProvider)).put(SealDetectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) sealDetectionViewModelProvider)).put(SelectProductScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) selectProductScreenViewModelProvider)).put(SetViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) setViewModelProvider)).put(SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingsViewModelProvider)).put(SocialMediaViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) socialMediaViewModelProvider)).put(UserGuideViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) userGuideViewModelProvider)).put(UserInfoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) userInfoViewModelProvider)).put(VersionsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) versionsViewModelProvider)).put(SocialViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) socialViewModelProvider)).put(WhiteNoiseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) whiteNoiseViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // The empty immutable map means no view model in this graph is registered for assisted
      // injection.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Turns an id into one view-model construction. Singleton dependencies come through
     * singletonCImpl's cached providers. Per-view-model objects, namely the SavedStateHandle,
     * AudioPlayer and CheckNineDashLineDisputeUseCase, come through viewModelCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case passes constructor arguments in that view model's exact parameter order.
        // Swapping two arguments of the same type would still compile, so the constructor has to
        // be checked when editing a case.
        switch (id) {
          case 0: // com.prirolin.peats.v2.feature.me.AboutViewModel 
          // AboutViewModel gets the shared URL and i18n repositories plus the application Context,
          // not an Activity Context.
          return (T) new AboutViewModel(singletonCImpl.networkUrlRepositoryProvider.get(), singletonCImpl.provideI18nRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 1: // com.prirolin.peats.v2.feature.account.AccountViewModel 
          // Takes six arguments. The account, URL, user-data, i18n and skip-login repositories are
          // the same singletons that other view models and use cases receive.
          return (T) new AccountViewModel(singletonCImpl.networkAccountRepositoryProvider.get(), singletonCImpl.networkUrlRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.provideI18nRepositoryProvider.get(), singletonCImpl.networkSkipLoginRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.prirolin.peats.v2.feature.adaptiveeq.result.AdaptiveEqResultViewModel 
          return (T) new AdaptiveEqResultViewModel(singletonCImpl.adaptiveEqRepositoryProvider.get(), singletonCImpl.provideUserPreferencesDataSourceProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.defaultEqualizerRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.prirolin.peats.v2.feature.adaptiveeq.test.AdaptiveEqTestViewModel 
          // AdaptiveEqTestViewModel is the only view model here built with a fresh AudioPlayer. It
          // also reads this component's SavedStateHandle and the data module's IO dispatcher.
          return (T) new AdaptiveEqTestViewModel(singletonCImpl.adaptiveEqRepositoryProvider.get(), viewModelCImpl.audioPlayer(), singletonCImpl.defaultEqualizerRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher(), viewModelCImpl.savedStateHandle);

          case 4: // com.prirolin.peats.v2.feature.account.AppGuideViewModel 
          // AppGuideViewModel shares the URL, user-data and skip-login repositories with
          // AccountViewModel, so login state seen by one is held by the same objects as the other.
          return (T) new AppGuideViewModel(singletonCImpl.networkAppGuideRepositoryProvider.get(), singletonCImpl.networkUrlRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.networkSkipLoginRepositoryProvider.get());

          case 5: // com.prirolin.peats.v2.feature.product.CommentViewModel 
          // CommentViewModel reuses the NetworkHandBookRepository singleton that HandBookViewModel
          // (case 21) also receives.
          return (T) new CommentViewModel(singletonCImpl.networkCommentRepositoryProvider.get(), singletonCImpl.networkHandBookRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get());

          case 6: // com.prirolin.peats.v2.feature.operationguide.ConnectionGuideScreenViewModel 
          // Its single dependency, BTScanConnLogReportRepository (singleton case 27), pulls in the
          // exception-report repository and UserActionRepository on first use if they do not exist
          // yet.
          return (T) new ConnectionGuideScreenViewModel(singletonCImpl.bTScanConnLogReportRepositoryProvider.get());

          case 7: // com.prirolin.peats.v2.feature.explore.play.CountdownManager 
          // CountdownManager shares the AudioPlayerManager singleton with ExploreViewModel,
          // PlayViewModel and WhiteNoiseViewModel, so all four act on one player manager.
          return (T) new CountdownManager(singletonCImpl.audioPlayerManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.prirolin.peats.v2.feature.eq.custom.CustomEqViewModel 
          // CustomEqViewModel gets the CreateCustomizeEqualizerUseCase singleton built in
          // singleton case 43, plus this component's SavedStateHandle.
          return (T) new CustomEqViewModel(singletonCImpl.defaultEqualizerRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.createCustomizeEqualizerUseCaseProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle);

          case 9: // com.prirolin.peats.v2.feature.customgestures.CustomGesturesViewModel 
          // CustomGesturesViewModel takes the interface-typed Bluetooth repository (singleton case
          // 19), not one of the concrete implementations.
          return (T) new CustomGesturesViewModel(singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 10: // com.prirolin.peats.v2.feature.customerservice.CustomerServiceViewModel 
          // Six arguments, five of them shared singletons; the last one is the application
          // Context.
          return (T) new CustomerServiceViewModel(singletonCImpl.networkUrlRepositoryProvider.get(), singletonCImpl.networkServiceRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.provideI18nRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.prirolin.peats.v2.feature.explore.DetailsViewModel 
          // DetailsViewModel combines the EQ-space network repository with the equalizer and
          // device repositories that the EQ screens also use.
          return (T) new DetailsViewModel(singletonCImpl.networkEqSpaceRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.defaultEqualizerRepositoryProvider.get());

          case 12: // com.prirolin.peats.v2.feature.deviceinfo.DeviceInfoViewModel 
          // Needs only DefaultDeviceRepository, which by this point already exists if
          // PeatsApplication injection has run.
          return (T) new DeviceInfoViewModel(singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 13: // com.prirolin.peats.v2.feature.devices.DevicesViewModel 
          // Takes seven arguments. The first get() on getCurrentDeviceUseCaseProvider can build a
          // long chain (device repository, Bluetooth repository, connection and scan use cases) if
          // those singletons do not exist yet.
          return (T) new DevicesViewModel(singletonCImpl.getCurrentDeviceUseCaseProvider.get(), singletonCImpl.deleteHistoryDeviceUseCaseProvider.get(), singletonCImpl.appInitialStatusCheckUseCaseProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bTScanConnLogReportRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 14: // com.prirolin.peats.v2.feature.dualdevice.DualDeviceViewModel 
          // DualDeviceViewModel depends only on the Bluetooth repository interface binding.
          return (T) new DualDeviceViewModel(singletonCImpl.providesBluetoothRepositoryProvider.get());

          case 15: // com.prirolin.peats.v2.feature.explore.EQViewModel 
          // EQViewModel and DetailsViewModel share one NetworkEqSpaceRepository.
          return (T) new EQViewModel(singletonCImpl.networkEqSpaceRepositoryProvider.get());

          case 16: // com.prirolin.peats.v2.feature.customerservice.EmailServiceViewModel 
          // EmailServiceViewModel, OnlineServiceViewModel, SocialMediaViewModel, SocialViewModel,
          // CustomerServiceViewModel and FeedbackViewModel all receive the same
          // NetworkServiceRepository singleton.
          return (T) new EmailServiceViewModel(singletonCImpl.networkServiceRepositoryProvider.get());

          case 17: // com.prirolin.peats.v2.feature.eq.EqualizerViewModel 
          // The bass use case comes through viewModelCImpl.coveProDydDynamicBassUseCase(), so
          // EqualizerViewModel, PresetEqViewModel, HomeViewModel and CheckEqConflictResetUseCase
          // hold the same instance.
          return (T) new EqualizerViewModel(singletonCImpl.defaultEqualizerRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), viewModelCImpl.coveProDydDynamicBassUseCase());

          case 18: // com.prirolin.peats.v2.feature.explore.ExploreViewModel 
          // Explore, Play and WhiteNoise view models share the network noise repository, the
          // PlayingDao and the AudioPlayerManager singletons.
          return (T) new ExploreViewModel(singletonCImpl.networkNoiseRepositoryProvider.get(), singletonCImpl.providePlayingDaoProvider.get(), singletonCImpl.audioPlayerManagerProvider.get());

          case 19: // com.prirolin.peats.v2.feature.customerservice.FeedbackViewModel 
          // FeedbackViewModel shares NetworkProductRepository with SelectProductScreenViewModel
          // and UserGuideViewModel.
          return (T) new FeedbackViewModel(singletonCImpl.networkServiceRepositoryProvider.get(), singletonCImpl.networkProductRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.provideI18nRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.prirolin.peats.v2.feature.findheadphones.FindHeadphoneViewModel 
          // FindHeadphoneViewModel receives a freshly built CheckNineDashLineDisputeUseCase from
          // this component, together with the singleton resource provider.
          return (T) new FindHeadphoneViewModel(singletonCImpl.defaultFindHeadphoneRepositoryProvider.get(), singletonCImpl.provideResourceProvider.get(), viewModelCImpl.checkNineDashLineDisputeUseCase());

          case 21: // com.prirolin.peats.v2.feature.product.HandBookViewModel 
          // HandBookViewModel's only dependency is the handbook repository, the same instance
          // CommentViewModel holds.
          return (T) new HandBookViewModel(singletonCImpl.networkHandBookRepositoryProvider.get());

          case 22: // com.prirolin.peats.v2.feature.home.HomeViewModel 
          // HomeViewModel takes sixteen arguments. GetLdacConflictFeaturesUseCase arrives as
          // DoubleCheck.lazy, so singleton case 65 runs only when HomeViewModel first calls get()
          // on it; every other use case is fetched at construction. The first HomeViewModel can
          // therefore trigger the whole firmware chain through
          // checkOtaUpdateAvailabilityUseCaseProvider (singleton cases 67, 68, 69 and 73 onward).
          return (T) new HomeViewModel(singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.networkBtConnLogReportRepositoryProvider.get(), singletonCImpl.setFeatureStateUseCaseProvider.get(), singletonCImpl.resetDeviceUseCaseProvider.get(), singletonCImpl.observeFeatureStateUpdateUseCaseProvider.get(), singletonCImpl.getIsDolbySupportedUseCaseProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher(), singletonCImpl.manageAncEnvAdaptiveUseCaseProvider.get(), DoubleCheck.<GetLdacConflictFeaturesUseCase>lazy(singletonCImpl.getLdacConflictFeaturesUseCaseProvider), singletonCImpl.c30PatchUseCaseProvider.get(), singletonCImpl.checkOtaUpdateAvailabilityUseCaseProvider.get(), singletonCImpl.checkEqConflictResetUseCaseProvider.get(), viewModelCImpl.coveProDydDynamicBassUseCase(), singletonCImpl.provideI18nRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get());

          case 23: // com.prirolin.peats.MainActivityViewModel 
          // MainActivityViewModel and MeViewModel each take only the offline-first user-data
          // repository.
          return (T) new MainActivityViewModel(singletonCImpl.offlineFirstUserDataRepositoryProvider.get());

          case 24: // com.prirolin.peats.v2.feature.me.MeViewModel 
          return (T) new MeViewModel(singletonCImpl.offlineFirstUserDataRepositoryProvider.get());

          case 25: // com.prirolin.peats.v2.feature.customerservice.OnlineServiceViewModel 
          // Another holder of the shared NetworkServiceRepository; building it triggers only
          // RetrofitNetwork if that is not yet cached.
          return (T) new OnlineServiceViewModel(singletonCImpl.networkServiceRepositoryProvider.get());

          case 26: // com.prirolin.peats.v2.feature.otaupgrade.OtaUpgradeViewModel 
          // OtaUpgradeViewModel shares FirmwareRepositoryImpl with
          // CheckOtaUpdateAvailabilityUseCase, and the network monitor with MainActivity.
          return (T) new OtaUpgradeViewModel(singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher(), singletonCImpl.firmwareRepositoryImplProvider.get(), singletonCImpl.connectivityManagerNetworkMonitorProvider.get());

          case 27: // com.prirolin.peats.v2.feature.explore.PlayViewModel 
          // PlayViewModel has the same three dependencies as WhiteNoiseViewModel, plus the
          // user-data repository in third position.
          return (T) new PlayViewModel(singletonCImpl.networkNoiseRepositoryProvider.get(), singletonCImpl.providePlayingDaoProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.audioPlayerManagerProvider.get());

          case 28: // com.prirolin.peats.v2.feature.eq.preset.PresetEqViewModel 
          // PresetEqViewModel obtains the shared bass use case through this component, like
          // EqualizerViewModel and HomeViewModel.
          return (T) new PresetEqViewModel(singletonCImpl.defaultEqualizerRepositoryProvider.get(), viewModelCImpl.coveProDydDynamicBassUseCase());

          case 29: // com.example.promptsound.PromptSoundViewModel 
          // PromptSoundViewModel reads the same NetworkPromptSoundRepository singleton that
          // GetPromptSoundUseCase (singleton case 86) holds.
          return (T) new PromptSoundViewModel(singletonCImpl.getPromptSoundUseCaseProvider.get(), singletonCImpl.getCurrentDeviceUseCaseProvider.get(), singletonCImpl.networkPromptSoundRepositoryProvider.get());

          case 30: // com.prirolin.peats.v2.feature.devices.ScanAddNewDeviceViewModel 
          // ScanAddNewDeviceViewModel passes SavedStateHandle as its second argument, between the
          // classic-device repository and the scan use case. It shares
          // BTScanConnLogRecordDataSource with both Bluetooth services and
          // ConnectionDeviceUseCase.
          return (T) new ScanAddNewDeviceViewModel(singletonCImpl.defaultClassicDeviceRepositoryProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.scanDeviceUseCaseProvider.get(), singletonCImpl.connectionDeviceUseCaseProvider.get(), singletonCImpl.bTScanConnLogReportRepositoryProvider.get(), singletonCImpl.bTScanConnLogRecordDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // com.prirolin.peats.v2.feature.sealdetection.SealDetectionViewModel 
          // SealDetectionViewModel pairs the seal-detection repository, which wraps the Bluetooth
          // repository, with the device repository.
          return (T) new SealDetectionViewModel(singletonCImpl.defaultSealDetectionRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 32: // com.prirolin.peats.v2.feature.devices.SelectProductScreenViewModel 
          // SelectProductScreenViewModel takes the product repository and the application Context.
          return (T) new SelectProductScreenViewModel(singletonCImpl.networkProductRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.prirolin.peats.v2.feature.me.SettingsViewModel 
          // SettingsViewModel and SetViewModel share the user-data, account and i18n singletons.
          return (T) new SettingsViewModel(singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.networkAccountRepositoryProvider.get(), singletonCImpl.provideI18nRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // com.prirolin.peats.v2.feature.customerservice.SocialMediaViewModel 
          return (T) new SocialMediaViewModel(singletonCImpl.networkServiceRepositoryProvider.get());

          case 35: // com.prirolin.peats.v2.feature.me.UserGuideViewModel 
          // UserGuideViewModel takes only the shared product repository.
          return (T) new UserGuideViewModel(singletonCImpl.networkProductRepositoryProvider.get());

          case 36: // com.prirolin.peats.v2.feature.me.UserInfoViewModel 
          // UserInfoViewModel's settings repository is itself built from RetrofitNetwork and the
          // same user-data repository passed first here.
          return (T) new UserInfoViewModel(singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.networkUserSettingsRepositoryProvider.get());

          case 37: // com.prirolin.peats.v2.feature.explore.WhiteNoiseViewModel 
          // WhiteNoiseViewModel uses the same PlayingDao as Explore and Play, read from the one
          // PaDatabase.
          return (T) new WhiteNoiseViewModel(singletonCImpl.networkNoiseRepositoryProvider.get(), singletonCImpl.providePlayingDaoProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.audioPlayerManagerProvider.get());

          case 38: // com.prirolin.peats.v2.feature.me.set.SetViewModel 
          // SetViewModel builds a new NetworkMessageRepository per view model, outside any
          // provider, from the RetrofitNetwork and user-data singletons. Its other arguments are
          // shared singletons, the application Context and the IO dispatcher.
          return (T) new SetViewModel(singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.networkAccountRepositoryProvider.get(), new NetworkMessageRepository(singletonCImpl.retrofitNetworkProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get()), singletonCImpl.provideI18nRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 39: // com.prirolin.peats.v2.feature.me.VersionsViewModel 
          // VersionsViewModel shares NetworkUrlRepository with the About, Account, AppGuide and
          // CustomerService view models.
          return (T) new VersionsViewModel(singletonCImpl.networkUrlRepositoryProvider.get());

          case 40: // com.prirolin.peats.v2.feature.customerservice.SocialViewModel 
          // SocialViewModel takes the same single dependency as SocialMediaViewModel.
          return (T) new SocialViewModel(singletonCImpl.networkServiceRepositoryProvider.get());

          // Reached only if an id assigned in initialize or initialize2 has no case here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Application-wide component. Every binding field is a DoubleCheck around a SwitchingProvider,
  // so each type is built once, on first get(), and then shared by PeatsApplication, MainActivity,
  // view models and other singletons. The helper methods below are unscoped and build a new object
  // per call. headersInterceptor and offlineCacheInterceptor run once, inside case 16.
  // bluetoothDataSource runs twice, once for case 21 and once for case 24.
  private static final class SingletonCImpl extends PeatsApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Passed into every SwitchingProvider so cases can reach sibling provider fields and the
     * context module.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Two separate CoroutineScope bindings exist. This application scope (case 0) goes to
     * PeatsApplication and the monitor-package connection monitor. providesCoroutineScopeProvider
     * (case 4, on the default dispatcher) goes to the DataStore and QcyBluetoothRepository.
     */
    Provider<CoroutineScope> provideApplicationScopeProvider;

    Provider<OfflineFirstUserDataRepository> offlineFirstUserDataRepositoryProvider;

    Provider<CoroutineScope> providesCoroutineScopeProvider;

    Provider<DataStore<UserPreferences>> providesUserPreferencesDataStore$datastore_prodChinaReleaseProvider;

    Provider<UserPreferencesDataSource> provideUserPreferencesDataSourceProvider;

    Provider<BluetoothManager> provideBluetoothManagerProvider;

    /**
     * Two types share the simple name BluetoothConnectionMonitor: this one from v2.core.bluetooth
     * (case 5), and the monitor-package type held by provideConnectionMonitorProvider (case 25).
     * PeatsApplication receives both.
     */
    Provider<BluetoothConnectionMonitor> bluetoothConnectionMonitorProvider;

    Provider<PaDatabase> providePaDatabaseProvider;

    Provider<DeviceDao> provideDeviceDaoProvider;

    Provider<SpDeviceDao> provideSpDeviceDaoProvider;

    Provider<ProductDao> provideProductDaoProvider;

    Provider<FeatureDao> provideFeatureDaoProvider;

    Provider<BatteryDao> provideBatteryDaoProvider;

    Provider<Json> providesNetworkJsonProvider;

    /**
     * Call factory that RetrofitNetwork uses lazily (case 18). It is a separate binding from
     * provideOkHttpClientProvider (case 70), which feeds only FileDownloader.
     */
    Provider<Call.Factory> okHttpCallFactoryProvider;

    Provider<RetrofitNetwork> retrofitNetworkProvider;

    Provider<BluetoothConnectionCallback> providesBluetoothConnectionCallbackProvider;

    Provider<BTScanConnLogRecordDataSource> bTScanConnLogRecordDataSourceProvider;

    Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider;

    Provider<DefaultBluetoothRepositoryImpl> defaultBluetoothRepositoryImplProvider;

    Provider<QcyBluetoothRepository> qcyBluetoothRepositoryProvider;

    Provider<DynamicBluetoothRepository> dynamicBluetoothRepositoryProvider;

    /**
     * Typed as the BluetoothRepository interface. Case 19 obtains it from the module by passing
     * the DynamicBluetoothRepository singleton, which is built from the default and Qcy
     * implementations.
     */
    Provider<BluetoothRepository> providesBluetoothRepositoryProvider;

    Provider<DefaultDeviceRepository> defaultDeviceRepositoryProvider;

    Provider<DeviceBluetoothConnectionCallback> deviceBluetoothConnectionCallbackProvider;

    Provider<UserActionRepository> userActionRepositoryProvider;

    Provider<NetworkExceptionReportRepository> networkExceptionReportRepositoryProvider;

    Provider<BTScanConnLogReportRepository> bTScanConnLogReportRepositoryProvider;

    Provider<ObserveFeatureStateUpdateUseCase> observeFeatureStateUpdateUseCaseProvider;

    Provider<ConnectionDeviceUseCase> connectionDeviceUseCaseProvider;

    Provider<com.prirolin.peats.monitor.BluetoothConnectionMonitor> provideConnectionMonitorProvider;

    Provider<I18nRepository> provideI18nRepositoryProvider;

    Provider<ConnectivityManagerNetworkMonitor> connectivityManagerNetworkMonitorProvider;

    Provider<CheckAppVersionUseCase> checkAppVersionUseCaseProvider;

    Provider<NetworkUrlRepository> networkUrlRepositoryProvider;

    Provider<NetworkAccountRepository> networkAccountRepositoryProvider;

    Provider<NetworkSkipLoginRepository> networkSkipLoginRepositoryProvider;

    Provider<AdaptiveEqRepository> adaptiveEqRepositoryProvider;

    Provider<DefaultEqualizerRepository> defaultEqualizerRepositoryProvider;

    Provider<NetworkAppGuideRepository> networkAppGuideRepositoryProvider;

    Provider<NetworkCommentRepository> networkCommentRepositoryProvider;

    Provider<NetworkHandBookRepository> networkHandBookRepositoryProvider;

    Provider<AudioPlayerManager> audioPlayerManagerProvider;

    Provider<DefaultEqualizerResourceProvider> defaultEqualizerResourceProvider;

    Provider<CreateCustomizeEqualizerUseCase> createCustomizeEqualizerUseCaseProvider;

    Provider<ResourceProvider> provideResourceProvider;

    Provider<NetworkServiceRepository> networkServiceRepositoryProvider;

    Provider<NetworkEqSpaceRepository> networkEqSpaceRepositoryProvider;

    Provider<ScanDeviceUseCase> scanDeviceUseCaseProvider;

    Provider<GetCurrentDeviceUseCase> getCurrentDeviceUseCaseProvider;

    Provider<DeleteHistoryDeviceUseCase> deleteHistoryDeviceUseCaseProvider;

    Provider<AppInitialStatusCheckUseCase> appInitialStatusCheckUseCaseProvider;

    Provider<SimplePreferencesDataSource> simplePreferencesDataSourceProvider;

    Provider<DefaultPreferencesRepository> defaultPreferencesRepositoryProvider;

    Provider<NetworkNoiseRepository> networkNoiseRepositoryProvider;

    Provider<PlayingDao> providePlayingDaoProvider;

    Provider<NetworkProductRepository> networkProductRepositoryProvider;

    Provider<BaiduMapLocationDataSource> baiduMapLocationDataSourceProvider;

    Provider<DefaultFindHeadphoneRepository> defaultFindHeadphoneRepositoryProvider;

    Provider<DefaultSouthChinaSeaNineDashLineCountryRepository> defaultSouthChinaSeaNineDashLineCountryRepositoryProvider;

    Provider<NetworkBtConnLogReportRepository> networkBtConnLogReportRepositoryProvider;

    Provider<SetFeatureStateUseCase> setFeatureStateUseCaseProvider;

    Provider<ResetDeviceUseCase> resetDeviceUseCaseProvider;

    Provider<GetIsDolbySupportedUseCase> getIsDolbySupportedUseCaseProvider;

    Provider<ManageAncEnvAdaptiveUseCase> manageAncEnvAdaptiveUseCaseProvider;

    Provider<GetLdacConflictFeaturesUseCase> getLdacConflictFeaturesUseCaseProvider;

    Provider<C30PatchUseCase> c30PatchUseCaseProvider;

    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<SpeedCalculator> provideSpeedCalculatorProvider;

    Provider<TimeEstimator> provideTimeEstimatorProvider;

    Provider<FileDownloader> provideFileDownloaderProvider;

    Provider<FirmwareRepositoryImpl> firmwareRepositoryImplProvider;

    Provider<CheckOtaUpdateAvailabilityUseCase> checkOtaUpdateAvailabilityUseCaseProvider;

    Provider<FotaOtaModel> fotaOtaModelProvider;

    Provider<ActionsSemiOtaModel> actionsSemiOtaModelProvider;

    Provider<JieLiOtaModel> jieLiOtaModelProvider;

    Provider<OTAManager> oTAManagerProvider;

    Provider<ConfigHelper> provideConfigHelperProvider;

    Provider<BluetoothHelper> bluetoothHelperProvider;

    Provider<BleManager> provideBleManagerProvider;

    Provider<SppManager> provideSppManagerProvider;

    Provider<QualcommOtaModel> qualcommOtaModelProvider;

    Provider<WuQiOtaModel> wuQiOtaModelProvider;

    Provider<BesOtaModel> besOtaModelProvider;

    Provider<OtaUpgradeFactory> otaUpgradeFactoryProvider;

    /**
     * Assigned in initialize4 with id 91, the highest singleton id. Case 91 delegates to the
     * unscoped coveProDydDynamicBassUseCase() helper, and this DoubleCheck turns that into one
     * shared instance.
     */
    Provider<CoveProDydDynamicBassUseCase> coveProDydDynamicBassUseCaseProvider;

    Provider<CheckEqConflictResetUseCase> checkEqConflictResetUseCaseProvider;

    Provider<GetPromptSoundUseCase> getPromptSoundUseCaseProvider;

    Provider<NetworkPromptSoundRepository> networkPromptSoundRepositoryProvider;

    Provider<DefaultClassicDeviceRepository> defaultClassicDeviceRepositoryProvider;

    Provider<DefaultSealDetectionRepository> defaultSealDetectionRepositoryProvider;

    Provider<NetworkUserSettingsRepository> networkUserSettingsRepositoryProvider;

    SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // The four initialize methods run in sequence and only assign provider fields, so no
      // dependency is built during construction and their relative order is free. What matters is
      // that every field is assigned before the first get(): SwitchingProvider cases read sibling
      // fields, and a field still null would throw NullPointerException.
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);
      initialize3(applicationContextModuleParam);
      initialize4(applicationContextModuleParam);

    }

    HeadersInterceptor headersInterceptor() {
      // A new interceptor per call, bound to the user-preferences data source singleton. Case 16
      // is its sole caller and is cached, so one interceptor exists.
      return new HeadersInterceptor(provideUserPreferencesDataSourceProvider.get());
    }

    OfflineCacheInterceptor offlineCacheInterceptor() {
      // Also unscoped and called only from case 16; it receives the application Context.
      return new OfflineCacheInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    SppBluetoothService sppBluetoothService() {
      // Each call builds a new SPP service that shares the BTScanConnLogRecordDataSource
      // singleton.
      return new SppBluetoothService(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), bTScanConnLogRecordDataSourceProvider.get());
    }

    BleBluetoothService bleBluetoothService() {
      // Each call builds a new BLE service with the same shared log record data source.
      return new BleBluetoothService(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), bTScanConnLogRecordDataSourceProvider.get());
    }

    BluetoothDataSource bluetoothDataSource() {
      // Builds a new data source from a fresh SPP service and a fresh BLE service on every call.
      // Cases 21 and 24 each call it once. DefaultBluetoothRepositoryImpl and
      // QcyBluetoothRepository therefore get data sources built from different service objects,
      // while sharing BluetoothDeviceManager and the log record data source.
      return BluetoothModule_ProvideBluetoothDataSourceFactory.provideBluetoothDataSource(sppBluetoothService(), bleBluetoothService());
    }

    /**
     * Builds the singleton use case for coveProDydDynamicBassUseCaseProvider.
     */
    CoveProDydDynamicBassUseCase coveProDydDynamicBassUseCase() {
      // Reads four singleton providers and the IO dispatcher. Case 91 is its only caller in the
      // singleton switch, and DoubleCheck caches that result; a direct call anywhere else would
      // create a second, unshared instance.
      return new CoveProDydDynamicBassUseCase(defaultEqualizerRepositoryProvider.get(), defaultDeviceRepositoryProvider.get(), providesBluetoothRepositoryProvider.get(), defaultPreferencesRepositoryProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // The order of provider creation here differs from id order (0, 4, 3, 2, 1, ...) without
      // effect, since DoubleCheck.provider only wraps and nothing runs until get(). Worked
      // example: the first offlineFirstUserDataRepositoryProvider.get() runs case 1, which asks
      // case 2, which asks case 3, which asks case 4. Four objects are built and cached, and a
      // second get() returns the cached repository without entering the switch.
      this.provideApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 0));
      this.providesCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 4));
      this.providesUserPreferencesDataStore$datastore_prodChinaReleaseProvider = DoubleCheck.provider(new SwitchingProvider<DataStore<UserPreferences>>(singletonCImpl, 3));
      this.provideUserPreferencesDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<UserPreferencesDataSource>(singletonCImpl, 2));
      this.offlineFirstUserDataRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<OfflineFirstUserDataRepository>(singletonCImpl, 1));
      this.provideBluetoothManagerProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothManager>(singletonCImpl, 6));
      this.providePaDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<PaDatabase>(singletonCImpl, 11));
      this.provideDeviceDaoProvider = DoubleCheck.provider(new SwitchingProvider<DeviceDao>(singletonCImpl, 10));
      this.provideSpDeviceDaoProvider = DoubleCheck.provider(new SwitchingProvider<SpDeviceDao>(singletonCImpl, 12));
      this.provideProductDaoProvider = DoubleCheck.provider(new SwitchingProvider<ProductDao>(singletonCImpl, 13));
      this.provideFeatureDaoProvider = DoubleCheck.provider(new SwitchingProvider<FeatureDao>(singletonCImpl, 14));
      this.provideBatteryDaoProvider = DoubleCheck.provider(new SwitchingProvider<BatteryDao>(singletonCImpl, 15));
      this.providesNetworkJsonProvider = DoubleCheck.provider(new SwitchingProvider<Json>(singletonCImpl, 17));
      this.okHttpCallFactoryProvider = DoubleCheck.provider(new SwitchingProvider<Call.Factory>(singletonCImpl, 18));
      // RetrofitNetwork (case 16) sits behind many network repositories. Its first get() builds
      // Json (17) and, through the interceptor helpers, the user-preferences chain, while the call
      // factory (18) waits inside a Lazy.
      this.retrofitNetworkProvider = DoubleCheck.provider(new SwitchingProvider<RetrofitNetwork>(singletonCImpl, 16));
      this.bTScanConnLogRecordDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<BTScanConnLogRecordDataSource>(singletonCImpl, 22));
      this.bluetoothDeviceManagerProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothDeviceManager>(singletonCImpl, 23));
      this.defaultBluetoothRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<DefaultBluetoothRepositoryImpl>(singletonCImpl, 21));
      this.qcyBluetoothRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<QcyBluetoothRepository>(singletonCImpl, 24));
      this.dynamicBluetoothRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DynamicBluetoothRepository>(singletonCImpl, 20));
      this.providesBluetoothRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothRepository>(singletonCImpl, 19));
      // DefaultDeviceRepository (case 9) needs five DAOs, RetrofitNetwork and the Bluetooth
      // repository. Its first get() therefore builds the database, network and Bluetooth layers if
      // they are not there yet.
      this.defaultDeviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultDeviceRepository>(singletonCImpl, 9));
      this.providesBluetoothConnectionCallbackProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothConnectionCallback>(singletonCImpl, 7));
      this.deviceBluetoothConnectionCallbackProvider = DoubleCheck.provider(new SwitchingProvider<DeviceBluetoothConnectionCallback>(singletonCImpl, 8));
      // bluetoothConnectionMonitorProvider (case 5) pulls case 7, then 8, then 9, because each
      // callback needs the next item and case 8 needs DefaultDeviceRepository. Building this
      // monitor in injectPeatsApplication2 therefore builds the device repository too.
      this.bluetoothConnectionMonitorProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothConnectionMonitor>(singletonCImpl, 5));
    }

    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      // initialize2 covers ids 25 to 51. As in initialize, only wrappers are created here, so 29
      // preceding 28 and 27 carries no ordering rule.
      this.userActionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserActionRepository>(singletonCImpl, 29));
      this.networkExceptionReportRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkExceptionReportRepository>(singletonCImpl, 28));
      this.bTScanConnLogReportRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BTScanConnLogReportRepository>(singletonCImpl, 27));
      this.observeFeatureStateUpdateUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ObserveFeatureStateUpdateUseCase>(singletonCImpl, 30));
      // ConnectionDeviceUseCase (case 26) depends on the Bluetooth and device repositories, the
      // scan/connection log report repository (27), the log record data source (22),
      // ObserveFeatureStateUpdateUseCase (30) and the IO dispatcher.
      this.connectionDeviceUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ConnectionDeviceUseCase>(singletonCImpl, 26));
      // The monitor-package connection monitor (case 25) is built from ConnectionDeviceUseCase and
      // the application scope.
      this.provideConnectionMonitorProvider = DoubleCheck.provider(new SwitchingProvider<com.prirolin.peats.monitor.BluetoothConnectionMonitor>(singletonCImpl, 25));
      this.provideI18nRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<I18nRepository>(singletonCImpl, 31));
      this.connectivityManagerNetworkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<ConnectivityManagerNetworkMonitor>(singletonCImpl, 32));
      this.checkAppVersionUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<CheckAppVersionUseCase>(singletonCImpl, 33));
      this.networkUrlRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkUrlRepository>(singletonCImpl, 34));
      this.networkAccountRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkAccountRepository>(singletonCImpl, 35));
      this.networkSkipLoginRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkSkipLoginRepository>(singletonCImpl, 36));
      this.adaptiveEqRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AdaptiveEqRepository>(singletonCImpl, 37));
      this.defaultEqualizerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultEqualizerRepository>(singletonCImpl, 38));
      this.networkAppGuideRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkAppGuideRepository>(singletonCImpl, 39));
      this.networkCommentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkCommentRepository>(singletonCImpl, 40));
      this.networkHandBookRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkHandBookRepository>(singletonCImpl, 41));
      this.audioPlayerManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioPlayerManager>(singletonCImpl, 42));
      this.defaultEqualizerResourceProvider = DoubleCheck.provider(new SwitchingProvider<DefaultEqualizerResourceProvider>(singletonCImpl, 44));
      // CreateCustomizeEqualizerUseCase (43) needs DefaultEqualizerResourceProvider (44), which
      // needs ResourceProvider (45). All three resolve at get() time, so assigning 44's field
      // before 43's is not required.
      this.createCustomizeEqualizerUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<CreateCustomizeEqualizerUseCase>(singletonCImpl, 43));
      this.provideResourceProvider = DoubleCheck.provider(new SwitchingProvider<ResourceProvider>(singletonCImpl, 45));
      this.networkServiceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkServiceRepository>(singletonCImpl, 46));
      this.networkEqSpaceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkEqSpaceRepository>(singletonCImpl, 47));
      this.scanDeviceUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ScanDeviceUseCase>(singletonCImpl, 49));
      // GetCurrentDeviceUseCase (48) reaches both ConnectionDeviceUseCase (26) and
      // ScanDeviceUseCase (49), so building it brings in the full Bluetooth repository chain.
      this.getCurrentDeviceUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetCurrentDeviceUseCase>(singletonCImpl, 48));
      this.deleteHistoryDeviceUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<DeleteHistoryDeviceUseCase>(singletonCImpl, 50));
      this.appInitialStatusCheckUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<AppInitialStatusCheckUseCase>(singletonCImpl, 51));
    }

    @SuppressWarnings("unchecked")
    private void initialize3(final ApplicationContextModule applicationContextModuleParam) {
      // initialize3 assigns a mix of ids from 52 to 80. The rest of that range (67, 68, 73, 76,
      // 77, 79) is assigned in initialize4, along with 81 to 91.
      this.simplePreferencesDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<SimplePreferencesDataSource>(singletonCImpl, 53));
      this.defaultPreferencesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultPreferencesRepository>(singletonCImpl, 52));
      this.networkNoiseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkNoiseRepository>(singletonCImpl, 54));
      this.providePlayingDaoProvider = DoubleCheck.provider(new SwitchingProvider<PlayingDao>(singletonCImpl, 55));
      this.networkProductRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkProductRepository>(singletonCImpl, 56));
      // BaiduMapLocationDataSource (58) is built with the application Context, the network
      // module's IO dispatcher and a new ChinaBaiduKeyConfig. It is then shared through
      // DefaultFindHeadphoneRepository (57).
      this.baiduMapLocationDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<BaiduMapLocationDataSource>(singletonCImpl, 58));
      this.defaultFindHeadphoneRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultFindHeadphoneRepository>(singletonCImpl, 57));
      this.defaultSouthChinaSeaNineDashLineCountryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultSouthChinaSeaNineDashLineCountryRepository>(singletonCImpl, 59));
      this.networkBtConnLogReportRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkBtConnLogReportRepository>(singletonCImpl, 60));
      this.setFeatureStateUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SetFeatureStateUseCase>(singletonCImpl, 61));
      this.resetDeviceUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ResetDeviceUseCase>(singletonCImpl, 62));
      this.getIsDolbySupportedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetIsDolbySupportedUseCase>(singletonCImpl, 63));
      this.manageAncEnvAdaptiveUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ManageAncEnvAdaptiveUseCase>(singletonCImpl, 64));
      // Its only consumer, HomeViewModel, takes it through DoubleCheck.lazy around this
      // already-cached provider, which defers case 65 until first use.
      this.getLdacConflictFeaturesUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetLdacConflictFeaturesUseCase>(singletonCImpl, 65));
      this.c30PatchUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<C30PatchUseCase>(singletonCImpl, 66));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 70));
      this.provideSpeedCalculatorProvider = DoubleCheck.provider(new SwitchingProvider<SpeedCalculator>(singletonCImpl, 71));
      this.provideTimeEstimatorProvider = DoubleCheck.provider(new SwitchingProvider<TimeEstimator>(singletonCImpl, 72));
      // FileDownloader (69) takes its own OkHttpClient (70), separate from the Call.Factory that
      // RetrofitNetwork uses.
      this.provideFileDownloaderProvider = DoubleCheck.provider(new SwitchingProvider<FileDownloader>(singletonCImpl, 69));
      this.fotaOtaModelProvider = DoubleCheck.provider(new SwitchingProvider<FotaOtaModel>(singletonCImpl, 74));
      this.actionsSemiOtaModelProvider = DoubleCheck.provider(new SwitchingProvider<ActionsSemiOtaModel>(singletonCImpl, 75));
      this.provideConfigHelperProvider = DoubleCheck.provider(new SwitchingProvider<ConfigHelper>(singletonCImpl, 78));
      // ConfigHelper (78) is a singleton, so BleManager (80), SppManager (81), BluetoothHelper
      // (79) and OTAManager (77) all hold the same one.
      this.provideBleManagerProvider = DoubleCheck.provider(new SwitchingProvider<BleManager>(singletonCImpl, 80));
    }

    @SuppressWarnings("unchecked")
    private void initialize4(final ApplicationContextModule applicationContextModuleParam) {
      // initialize4 completes the firmware-upgrade chain and the remaining use cases and
      // repositories up to id 91.
      this.provideSppManagerProvider = DoubleCheck.provider(new SwitchingProvider<SppManager>(singletonCImpl, 81));
      this.bluetoothHelperProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothHelper>(singletonCImpl, 79));
      this.oTAManagerProvider = DoubleCheck.provider(new SwitchingProvider<OTAManager>(singletonCImpl, 77));
      this.jieLiOtaModelProvider = DoubleCheck.provider(new SwitchingProvider<JieLiOtaModel>(singletonCImpl, 76));
      this.qualcommOtaModelProvider = DoubleCheck.provider(new SwitchingProvider<QualcommOtaModel>(singletonCImpl, 82));
      this.wuQiOtaModelProvider = DoubleCheck.provider(new SwitchingProvider<WuQiOtaModel>(singletonCImpl, 83));
      this.besOtaModelProvider = DoubleCheck.provider(new SwitchingProvider<BesOtaModel>(singletonCImpl, 84));
      // OtaUpgradeFactory (73) takes the DeviceDao and six OTA model singletons (74, 75, 76, 82,
      // 83, 84). Its first get() builds all six, including the JieLi chain of OTAManager,
      // BluetoothHelper, ConfigHelper, BleManager and SppManager.
      this.otaUpgradeFactoryProvider = DoubleCheck.provider(new SwitchingProvider<OtaUpgradeFactory>(singletonCImpl, 73));
      // FirmwareRepositoryImpl (68) depends on OtaUpgradeFactory and FileDownloader.
      // CheckOtaUpdateAvailabilityUseCase (67), assigned next, therefore carries the whole
      // firmware chain behind it.
      this.firmwareRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<FirmwareRepositoryImpl>(singletonCImpl, 68));
      this.checkOtaUpdateAvailabilityUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<CheckOtaUpdateAvailabilityUseCase>(singletonCImpl, 67));
      // The bass use case gets id 91 but is assigned before ids 85 to 90.
      // CheckEqConflictResetUseCase (85) reads this field only inside get(), so the order has no
      // effect.
      this.coveProDydDynamicBassUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<CoveProDydDynamicBassUseCase>(singletonCImpl, 91));
      this.checkEqConflictResetUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<CheckEqConflictResetUseCase>(singletonCImpl, 85));
      this.getPromptSoundUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetPromptSoundUseCase>(singletonCImpl, 86));
      this.networkPromptSoundRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkPromptSoundRepository>(singletonCImpl, 87));
      this.defaultClassicDeviceRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultClassicDeviceRepository>(singletonCImpl, 88));
      this.defaultSealDetectionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DefaultSealDetectionRepository>(singletonCImpl, 89));
      this.networkUserSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<NetworkUserSettingsRepository>(singletonCImpl, 90));
    }

    @Override
    public void injectPeatsApplication(PeatsApplication peatsApplication) {
      // Hilt calls this with the application instance; the field assignments happen in
      // injectPeatsApplication2.
      injectPeatsApplication2(peatsApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No binding contributes to this set, so Hilt receives an empty immutable set for the
      // fragment getContext flag.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder, and every activity-retained component built from it
      // shares this singleton component.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Services get a component that sees only the singleton level.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Runs seven get() calls during application injection, so these singletons and everything they
     * depend on exist from that point. The user-data repository builds cases 1 to 4. The v2
     * connection monitor builds 5 to 24 (database, network, Bluetooth). The monitor-package
     * monitor adds 25 to 30, then i18n adds 31. The exception-report and device repositories are
     * cached by then, so their get() calls return at once.
     */
    private PeatsApplication injectPeatsApplication2(PeatsApplication instance) {
      PeatsApplication_MembersInjector.injectApplicationScope(instance, provideApplicationScopeProvider.get());
      PeatsApplication_MembersInjector.injectUserDataRepo(instance, offlineFirstUserDataRepositoryProvider.get());
      PeatsApplication_MembersInjector.injectBluetoothMonitor(instance, bluetoothConnectionMonitorProvider.get());
      PeatsApplication_MembersInjector.injectBluetoothConnectionMonitor(instance, provideConnectionMonitorProvider.get());
      PeatsApplication_MembersInjector.injectI18nRepository(instance, provideI18nRepositoryProvider.get());
      PeatsApplication_MembersInjector.injectErrRepository(instance, networkExceptionReportRepositoryProvider.get());
      PeatsApplication_MembersInjector.injectDeviceRepository(instance, defaultDeviceRepositoryProvider.get());
      return instance;
    }

    /**
     * Resolves singleton bindings by id. Every field wraps its SwitchingProvider in DoubleCheck,
     * so each case body runs at most once per SingletonCImpl. Dependencies are fetched through
     * sibling provider fields, so they too are shared.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // kotlinx.coroutines.CoroutineScope 
          // Application scope from the app-level CoroutineScopesModule. Case 4 is distinct: it
          // comes from the network module's CoroutineScopesModule with the default dispatcher.
          return (T) CoroutineScopesModule_ProvideApplicationScopeFactory.provideApplicationScope();

          case 1: // com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository 
          // Builds its own StubAnalyticsHelper, separate from the one MainActivity receives.
          return (T) new OfflineFirstUserDataRepository(singletonCImpl.provideUserPreferencesDataSourceProvider.get(), new StubAnalyticsHelper());

          case 2: // com.prirolin.peats.v2.core.datastore.user.UserPreferencesDataSource 
          // The module builds the data source from the case-3 DataStore; no other case in this
          // switch reads the DataStore directly.
          return (T) DataStoreModule_ProvideUserPreferencesDataSourceFactory.provideUserPreferencesDataSource(singletonCImpl.providesUserPreferencesDataStore$datastore_prodChinaReleaseProvider.get());

          case 3: // androidx.datastore.core.DataStore<com.prirolin.peats.v2.core.datastore.UserPreferences> 
          // The DataStore takes the application Context, the network module's IO dispatcher, the
          // case-4 scope and a new UserPreferencesSerializer. Case 3 is cached, so one DataStore
          // instance exists in this graph.
          return (T) DataStoreModule_ProvidesUserPreferencesDataStore$datastore_prodChinaReleaseFactory.providesUserPreferencesDataStore$datastore_prodChinaRelease(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher(), singletonCImpl.providesCoroutineScopeProvider.get(), new UserPreferencesSerializer());

          case 4: // kotlinx.coroutines.CoroutineScope 
          // A scope on the default dispatcher, shared by the DataStore (case 3) and
          // QcyBluetoothRepository (case 24).
          return (T) CoroutineScopesModule_ProvidesCoroutineScopeFactory.providesCoroutineScope(DispatchersModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 5: // com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionMonitor 
          // Needs the system BluetoothManager (6) and the connection callback (7); both resolve
          // before the monitor is constructed.
          return (T) new BluetoothConnectionMonitor(singletonCImpl.provideBluetoothManagerProvider.get(), singletonCImpl.providesBluetoothConnectionCallbackProvider.get());

          case 6: // android.bluetooth.BluetoothManager 
          // Obtained from the application Context through SystemServiceModule, and cached like the
          // rest.
          return (T) SystemServiceModule_ProvideBluetoothManagerFactory.provideBluetoothManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.prirolin.peats.v2.core.bluetooth.BluetoothConnectionCallback 
          // The module builds the BluetoothConnectionCallback binding from the device-level
          // callback of case 8.
          return (T) BluetoothModule_ProvidesBluetoothConnectionCallbackFactory.providesBluetoothConnectionCallback(singletonCImpl.deviceBluetoothConnectionCallbackProvider.get());

          case 8: // com.prirolin.peats.v2.core.data.bluetooth.DeviceBluetoothConnectionCallback 
          // Its only dependency is DefaultDeviceRepository (case 9), which is where the case-5
          // monitor chain reaches the database and network layers.
          return (T) new DeviceBluetoothConnectionCallback(singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 9: // com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository 
          // Takes nine arguments: five DAOs from one PaDatabase, RetrofitNetwork, the Bluetooth
          // repository, the network Json and the data module's IO dispatcher. A first call builds
          // cases 10 to 24, except those already cached.
          return (T) new DefaultDeviceRepository(singletonCImpl.provideDeviceDaoProvider.get(), singletonCImpl.provideSpDeviceDaoProvider.get(), singletonCImpl.provideProductDaoProvider.get(), singletonCImpl.provideFeatureDaoProvider.get(), singletonCImpl.provideBatteryDaoProvider.get(), singletonCImpl.retrofitNetworkProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.providesNetworkJsonProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 10: // com.prirolin.peats.v2.core.database.dao.DeviceDao 
          // All six DAO cases (10, 12, 13, 14, 15, 55) read the same cached PaDatabase from case
          // 11.
          return (T) DaosModule_ProvideDeviceDaoFactory.provideDeviceDao(singletonCImpl.providePaDatabaseProvider.get());

          case 11: // com.prirolin.peats.v2.core.database.PaDatabase 
          // The database is built once from the application Context, and every DAO in this graph
          // is derived from this instance.
          return (T) DatabaseModule_ProvidePaDatabaseFactory.providePaDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.prirolin.peats.v2.core.database.dao.SpDeviceDao 
          return (T) DaosModule_ProvideSpDeviceDaoFactory.provideSpDeviceDao(singletonCImpl.providePaDatabaseProvider.get());

          case 13: // com.prirolin.peats.v2.core.database.dao.ProductDao 
          return (T) DaosModule_ProvideProductDaoFactory.provideProductDao(singletonCImpl.providePaDatabaseProvider.get());

          case 14: // com.prirolin.peats.v2.core.database.dao.FeatureDao 
          return (T) DaosModule_ProvideFeatureDaoFactory.provideFeatureDao(singletonCImpl.providePaDatabaseProvider.get());

          case 15: // com.prirolin.peats.v2.core.database.dao.BatteryDao 
          return (T) DaosModule_ProvideBatteryDaoFactory.provideBatteryDao(singletonCImpl.providePaDatabaseProvider.get());

          case 16: // com.prirolin.peats.v2.core.network.retrofit.RetrofitNetwork 
          // The call factory is passed as DoubleCheck.lazy over an already-cached provider, so
          // case 18 runs when RetrofitNetwork first needs it and later uses get the same factory.
          // The two interceptor helpers are called only here, so one of each exists;
          // SignatureInterceptor is constructed directly.
          return (T) new RetrofitNetwork(singletonCImpl.providesNetworkJsonProvider.get(), DoubleCheck.lazy(singletonCImpl.okHttpCallFactoryProvider), singletonCImpl.headersInterceptor(), new SignatureInterceptor(), singletonCImpl.offlineCacheInterceptor());

          case 17: // kotlinx.serialization.json.Json 
          return (T) NetworkModule_ProvidesNetworkJsonFactory.providesNetworkJson();

          case 18: // okhttp3.Call.Factory 
          return (T) NetworkModule_OkHttpCallFactoryFactory.okHttpCallFactory();

          case 19: // com.prirolin.peats.v2.core.data.repository.BluetoothRepository 
          // The interface binding is produced by the module from the case-20 singleton.
          return (T) BluetoothModule_ProvidesBluetoothRepositoryFactory.providesBluetoothRepository(singletonCImpl.dynamicBluetoothRepositoryProvider.get());

          case 20: // com.prirolin.peats.v2.core.data.repository.impl.DynamicBluetoothRepository 
          // Combines the default implementation (21) and the Qcy implementation (24). This case is
          // the only consumer of either provider in this graph.
          return (T) new DynamicBluetoothRepository(singletonCImpl.defaultBluetoothRepositoryImplProvider.get(), singletonCImpl.qcyBluetoothRepositoryProvider.get());

          case 21: // com.prirolin.peats.v2.core.data.repository.impl.DefaultBluetoothRepositoryImpl 
          // Calls bluetoothDataSource(), which builds a new SPP and BLE service pair for this
          // repository alone.
          return (T) new DefaultBluetoothRepositoryImpl(singletonCImpl.bluetoothDataSource(), singletonCImpl.bluetoothDeviceManagerProvider.get(), singletonCImpl.provideDeviceDaoProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource 
          // One log record data source, shared by both Bluetooth service kinds,
          // ConnectionDeviceUseCase, the log report repository and ScanAddNewDeviceViewModel.
          return (T) new BTScanConnLogRecordDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 23: // com.prirolin.peats.v2.core.bluetooth.BluetoothDeviceManager 
          // Shared by both Bluetooth repository implementations and
          // DefaultClassicDeviceRepository.
          return (T) new BluetoothDeviceManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 24: // com.prirolin.peats.v2.core.data.repository.impl.QcyBluetoothRepository 
          // Calls bluetoothDataSource() again, so its SPP and BLE services are distinct from those
          // of case 21. It also takes the default-dispatcher scope from case 4 and the shared
          // DeviceDao.
          return (T) new QcyBluetoothRepository(singletonCImpl.bluetoothDataSource(), singletonCImpl.bluetoothDeviceManagerProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providesCoroutineScopeProvider.get(), singletonCImpl.provideDeviceDaoProvider.get());

          case 25: // com.prirolin.peats.monitor.BluetoothConnectionMonitor 
          // Built from ConnectionDeviceUseCase (26) and the application scope (0).
          return (T) BluetoothMonitoringModule_ProvideConnectionMonitorFactory.provideConnectionMonitor(singletonCImpl.connectionDeviceUseCaseProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 26: // com.prirolin.peats.v2.core.doman.ConnectionDeviceUseCase 
          // Pulls case 27, which pulls 28, which pulls 29: the log report repository needs the
          // exception report repository, which needs UserActionRepository.
          return (T) new ConnectionDeviceUseCase(singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.bTScanConnLogReportRepositoryProvider.get(), singletonCImpl.bTScanConnLogRecordDataSourceProvider.get(), singletonCImpl.observeFeatureStateUpdateUseCaseProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 27: // com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository 
          return (T) new BTScanConnLogReportRepository(singletonCImpl.networkExceptionReportRepositoryProvider.get(), singletonCImpl.bTScanConnLogRecordDataSourceProvider.get());

          case 28: // com.prirolin.peats.v2.core.data.repository.impl.NetworkExceptionReportRepository 
          // The exception report repository PeatsApplication receives. It carries RetrofitNetwork,
          // UserActionRepository and the application Context.
          return (T) new NetworkExceptionReportRepository(singletonCImpl.retrofitNetworkProvider.get(), singletonCImpl.userActionRepositoryProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 29: // com.prirolin.peats.v2.core.data.repository.impl.UserActionRepository 
          // No dependencies, but cached like the others, so the exception report repository holds
          // the one UserActionRepository in this graph.
          return (T) new UserActionRepository();

          case 30: // com.prirolin.peats.v2.core.doman.ObserveFeatureStateUpdateUseCase 
          // ObserveFeatureStateUpdateUseCase is shared by ConnectionDeviceUseCase and
          // HomeViewModel.
          return (T) new ObserveFeatureStateUpdateUseCase(singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 31: // com.prirolin.peats.v2.core.i18n.I18nRepository 
          // One I18nRepository from the application Context, shared with PeatsApplication,
          // MainActivity, CheckNineDashLineDisputeUseCase and several view models.
          return (T) I18nRepositoryModule_ProvideI18nRepositoryFactory.provideI18nRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.prirolin.peats.v2.core.data.util.ConnectivityManagerNetworkMonitor 
          // Uses the network module's IO dispatcher, not the data module's provideIoDispatcher
          // that many other cases use.
          return (T) new ConnectivityManagerNetworkMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 33: // com.prirolin.peats.v2.core.doman.CheckAppVersionUseCase 
          // Not built during PeatsApplication injection; its first get() comes from MainActivity
          // injection.
          return (T) new CheckAppVersionUseCase(singletonCImpl.retrofitNetworkProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // com.prirolin.peats.v2.core.data.repository.impl.NetworkUrlRepository 
          return (T) new NetworkUrlRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 35: // com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository 
          // The account repository holds the same user-data repository that PeatsApplication
          // receives.
          return (T) new NetworkAccountRepository(singletonCImpl.retrofitNetworkProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get());

          case 36: // com.prirolin.peats.v2.core.data.repository.impl.NetworkSkipLoginRepository 
          // Unlike most network repositories here, this one also takes the data module's IO
          // dispatcher.
          return (T) new NetworkSkipLoginRepository(singletonCImpl.retrofitNetworkProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 37: // com.prirolin.peats.v2.feature.adaptiveeq.data.AdaptiveEqRepository 
          return (T) new AdaptiveEqRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 38: // com.prirolin.peats.v2.core.data.repository.impl.DefaultEqualizerRepository 
          // DefaultEqualizerRepository links the network, preferences, device and Bluetooth
          // layers. It is read by the bass use case, CreateCustomizeEqualizerUseCase,
          // CheckEqConflictResetUseCase and the EQ and adaptive-EQ view models.
          return (T) new DefaultEqualizerRepository(singletonCImpl.retrofitNetworkProvider.get(), singletonCImpl.provideUserPreferencesDataSourceProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 39: // com.prirolin.peats.v2.core.data.repository.impl.NetworkAppGuideRepository 
          return (T) new NetworkAppGuideRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 40: // com.prirolin.peats.v2.core.data.repository.impl.NetworkCommentRepository 
          return (T) new NetworkCommentRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 41: // com.prirolin.peats.v2.core.data.repository.impl.NetworkHandBookRepository 
          return (T) new NetworkHandBookRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 42: // com.prirolin.peats.v2.feature.explore.play.AudioPlayerManager 
          // One AudioPlayerManager for the application, shared by CountdownManager and the
          // Explore, Play and WhiteNoise view models.
          return (T) new AudioPlayerManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 43: // com.prirolin.peats.v2.core.doman.CreateCustomizeEqualizerUseCase 
          return (T) new CreateCustomizeEqualizerUseCase(singletonCImpl.defaultEqualizerRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.defaultEqualizerResourceProvider.get());

          case 44: // com.prirolin.peats.v2.core.doman.DefaultEqualizerResourceProvider 
          return (T) new DefaultEqualizerResourceProvider(singletonCImpl.provideResourceProvider.get());

          case 45: // com.prirolin.peats.v2.core.i18n.ResourceProvider 
          // The resource provider is reached by FindHeadphoneViewModel directly and by
          // CreateCustomizeEqualizerUseCase through case 44.
          return (T) I18nRepositoryModule_ProvideResourceProviderFactory.provideResourceProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 46: // com.prirolin.peats.v2.core.data.repository.impl.NetworkServiceRepository 
          return (T) new NetworkServiceRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 47: // com.prirolin.peats.v2.core.data.repository.impl.NetworkEqSpaceRepository 
          return (T) new NetworkEqSpaceRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 48: // com.prirolin.peats.v2.core.doman.GetCurrentDeviceUseCase 
          // Four singletons; ConnectionDeviceUseCase and ScanDeviceUseCase also depend on the
          // Bluetooth repository, and all of them share that one instance.
          return (T) new GetCurrentDeviceUseCase(singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.connectionDeviceUseCaseProvider.get(), singletonCImpl.scanDeviceUseCaseProvider.get());

          case 49: // com.prirolin.peats.v2.core.doman.ScanDeviceUseCase 
          // ScanDeviceUseCase is shared by GetCurrentDeviceUseCase and ScanAddNewDeviceViewModel.
          return (T) new ScanDeviceUseCase(singletonCImpl.providesBluetoothRepositoryProvider.get());

          case 50: // com.prirolin.peats.v2.core.doman.DeleteHistoryDeviceUseCase 
          return (T) new DeleteHistoryDeviceUseCase(singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 51: // com.prirolin.peats.v2.core.doman.AppInitialStatusCheckUseCase 
          return (T) new AppInitialStatusCheckUseCase(singletonCImpl.offlineFirstUserDataRepositoryProvider.get());

          case 52: // com.prirolin.peats.v2.core.data.repository.DefaultPreferencesRepository 
          // DefaultPreferencesRepository is used only by the bass use case, and reads
          // SimplePreferencesDataSource (53) rather than the DataStore-based source of case 2.
          return (T) new DefaultPreferencesRepository(singletonCImpl.simplePreferencesDataSourceProvider.get());

          case 53: // com.prirolin.peats.v2.core.datastore.user.SimplePreferencesDataSource 
          return (T) new SimplePreferencesDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 54: // com.prirolin.peats.v2.core.data.repository.impl.NetworkNoiseRepository 
          return (T) new NetworkNoiseRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 55: // com.prirolin.peats.v2.core.database.dao.PlayingDao 
          // Another DAO from the case-11 database; it is reached only by the explore-side view
          // models, not by DefaultDeviceRepository.
          return (T) DaosModule_ProvidePlayingDaoFactory.providePlayingDao(singletonCImpl.providePaDatabaseProvider.get());

          case 56: // com.prirolin.peats.v2.core.data.repository.impl.NetworkProductRepository 
          return (T) new NetworkProductRepository(singletonCImpl.retrofitNetworkProvider.get());

          case 57: // com.prirolin.peats.v2.core.data.repository.impl.DefaultFindHeadphoneRepository 
          // Needs the Baidu location data source (58), the Bluetooth repository, RetrofitNetwork
          // and the IO dispatcher.
          return (T) new DefaultFindHeadphoneRepository(singletonCImpl.baiduMapLocationDataSourceProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.retrofitNetworkProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 58: // com.prirolin.peats.v2.core.maplocation.baidu.BaiduMapLocationDataSource 
          // Constructs ChinaBaiduKeyConfig directly; case 58 is cached, so one config object is
          // created.
          return (T) new BaiduMapLocationDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DispatchersModule_ProvidesIODispatcherFactory.providesIODispatcher(), new ChinaBaiduKeyConfig());

          case 59: // com.prirolin.peats.v2.core.i18n.DefaultSouthChinaSeaNineDashLineCountryRepository 
          return (T) new DefaultSouthChinaSeaNineDashLineCountryRepository();

          case 60: // com.prirolin.peats.v2.core.data.repository.impl.NetworkBtConnLogReportRepository 
          // HomeViewModel is the only consumer; building it needs the user-data and device
          // repositories besides RetrofitNetwork.
          return (T) new NetworkBtConnLogReportRepository(singletonCImpl.retrofitNetworkProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 61: // com.prirolin.peats.v2.core.doman.SetFeatureStateUseCase 
          return (T) new SetFeatureStateUseCase(singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 62: // com.prirolin.peats.v2.core.doman.ResetDeviceUseCase 
          // ResetDeviceUseCase shares the device and Bluetooth repositories that
          // SetFeatureStateUseCase (61) also holds, in the opposite argument order.
          return (T) new ResetDeviceUseCase(singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 63: // com.prirolin.peats.v2.core.doman.GetIsDolbySupportedUseCase 
          return (T) new GetIsDolbySupportedUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 64: // com.prirolin.peats.v2.core.doman.ManageAncEnvAdaptiveUseCase 
          return (T) new ManageAncEnvAdaptiveUseCase(singletonCImpl.providesBluetoothRepositoryProvider.get());

          case 65: // com.prirolin.peats.v2.core.doman.GetLdacConflictFeaturesUseCase 
          // Built only when HomeViewModel first calls get() on its Lazy, not when HomeViewModel is
          // constructed.
          return (T) new GetLdacConflictFeaturesUseCase(singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 66: // com.prirolin.peats.v2.core.doman.C30PatchUseCase 
          return (T) new C30PatchUseCase(singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 67: // com.prirolin.peats.v2.core.doman.CheckOtaUpdateAvailabilityUseCase 
          // CheckOtaUpdateAvailabilityUseCase holds the firmware repository, and through it every
          // OTA model, so its first get() is the heaviest single construction in this graph.
          return (T) new CheckOtaUpdateAvailabilityUseCase(singletonCImpl.firmwareRepositoryImplProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get());

          case 68: // com.prirolin.peats.v2.core.data.repository.impl.FirmwareRepositoryImpl 
          // Five dependencies. OtaUpgradeFactory (73) weighs most, as its first get() builds every
          // OTA model.
          return (T) new FirmwareRepositoryImpl(singletonCImpl.retrofitNetworkProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFileDownloaderProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.otaUpgradeFactoryProvider.get());

          case 69: // com.prirolin.peats.v2.core.network.download.FileDownloader 
          // FileDownloader is assembled from its own OkHttpClient (70), the application Context,
          // SpeedCalculator (71) and TimeEstimator (72).
          return (T) NetworkModule_ProvideFileDownloaderFactory.provideFileDownloader(singletonCImpl.provideOkHttpClientProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSpeedCalculatorProvider.get(), singletonCImpl.provideTimeEstimatorProvider.get());

          case 70: // okhttp3.OkHttpClient 
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient();

          case 71: // com.prirolin.peats.v2.core.network.utils.SpeedCalculator 
          return (T) NetworkModule_ProvideSpeedCalculatorFactory.provideSpeedCalculator();

          case 72: // com.prirolin.peats.v2.core.network.utils.TimeEstimator 
          return (T) NetworkModule_ProvideTimeEstimatorFactory.provideTimeEstimator();

          case 73: // com.prirolin.peats.di.OtaUpgradeFactory 
          // Seven arguments: the DeviceDao and six OTA models in a fixed order (Fota, ActionsSemi,
          // JieLi, Qualcomm, WuQi, Bes) that has to match the constructor.
          return (T) new OtaUpgradeFactory(singletonCImpl.provideDeviceDaoProvider.get(), singletonCImpl.fotaOtaModelProvider.get(), singletonCImpl.actionsSemiOtaModelProvider.get(), singletonCImpl.jieLiOtaModelProvider.get(), singletonCImpl.qualcommOtaModelProvider.get(), singletonCImpl.wuQiOtaModelProvider.get(), singletonCImpl.besOtaModelProvider.get());

          case 74: // com.prirolin.peats.ota.FotaOtaModel 
          return (T) new FotaOtaModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 75: // com.prirolin.peats.ota.ActionsSemiOtaModel 
          return (T) new ActionsSemiOtaModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 76: // com.prirolin.peats.ota.JieLiOtaModel 
          // The JieLi model receives OTAManager (77) and BluetoothHelper (79). OTAManager also
          // takes BluetoothHelper, and both resolve to the one cached helper.
          return (T) new JieLiOtaModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.oTAManagerProvider.get(), singletonCImpl.bluetoothHelperProvider.get());

          case 77: // com.prirolin.peats.sdksource.jieli.ota.OTAManager 
          // OTAManager shares ConfigHelper (78) and BluetoothHelper (79) with the JieLi model.
          return (T) new OTAManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideConfigHelperProvider.get(), singletonCImpl.bluetoothHelperProvider.get());

          case 78: // com.prirolin.peats.sdksource.jieli.config.ConfigHelper 
          return (T) JieliBluetoothModule_ProvideConfigHelperFactory.provideConfigHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 79: // com.prirolin.peats.sdksource.jieli.bluetooth.BluetoothHelper 
          // BluetoothHelper combines ConfigHelper with BleManager (80) and SppManager (81), both
          // of which take the same ConfigHelper.
          return (T) new BluetoothHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideConfigHelperProvider.get(), singletonCImpl.provideBleManagerProvider.get(), singletonCImpl.provideSppManagerProvider.get());

          case 80: // com.prirolin.peats.sdksource.jieli.ota.ble.BleManager 
          // BleManager and SppManager come from the same module and the same ConfigHelper, so they
          // are set up from one configuration object.
          return (T) JieliBluetoothModule_ProvideBleManagerFactory.provideBleManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideConfigHelperProvider.get());

          case 81: // com.prirolin.peats.sdksource.jieli.ota.spp.SppManager 
          return (T) JieliBluetoothModule_ProvideSppManagerFactory.provideSppManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideConfigHelperProvider.get());

          case 82: // com.prirolin.peats.ota.QualcommOtaModel 
          return (T) new QualcommOtaModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 83: // com.prirolin.peats.ota.WuQiOtaModel 
          return (T) new WuQiOtaModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 84: // com.prirolin.peats.ota.BesOtaModel 
          return (T) new BesOtaModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 85: // com.prirolin.peats.v2.core.doman.CheckEqConflictResetUseCase 
          // Takes the same singleton bass use case as the view models.
          return (T) new CheckEqConflictResetUseCase(singletonCImpl.defaultEqualizerRepositoryProvider.get(), singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.coveProDydDynamicBassUseCaseProvider.get());

          case 86: // com.prirolin.peats.v2.core.doman.GetPromptSoundUseCase 
          // GetPromptSoundUseCase and PromptSoundViewModel hold the same
          // NetworkPromptSoundRepository from case 87.
          return (T) new GetPromptSoundUseCase(singletonCImpl.providesBluetoothRepositoryProvider.get(), singletonCImpl.networkPromptSoundRepositoryProvider.get(), CoroutinesModule_ProvideIoDispatcherFactory.provideIoDispatcher());

          case 87: // com.prirolin.peats.v2.core.data.repository.impl.NetworkPromptSoundRepository 
          // Needs DefaultDeviceRepository besides RetrofitNetwork.
          return (T) new NetworkPromptSoundRepository(singletonCImpl.retrofitNetworkProvider.get(), singletonCImpl.defaultDeviceRepositoryProvider.get());

          case 88: // com.prirolin.peats.v2.core.data.repository.impl.DefaultClassicDeviceRepository 
          // The classic-device repository shares BluetoothDeviceManager (23) with the two
          // Bluetooth repository implementations.
          return (T) new DefaultClassicDeviceRepository(singletonCImpl.bluetoothDeviceManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 89: // com.prirolin.peats.v2.core.data.repository.impl.DefaultSealDetectionRepository 
          // Wraps the Bluetooth repository interface binding; SealDetectionViewModel is its only
          // consumer.
          return (T) new DefaultSealDetectionRepository(singletonCImpl.providesBluetoothRepositoryProvider.get());

          case 90: // com.prirolin.peats.v2.core.data.repository.impl.NetworkUserSettingsRepository 
          // Shares RetrofitNetwork and the user-data repository with the account and skip-login
          // repositories.
          return (T) new NetworkUserSettingsRepository(singletonCImpl.retrofitNetworkProvider.get(), singletonCImpl.offlineFirstUserDataRepositoryProvider.get());

          case 91: // com.prirolin.peats.v2.core.doman.CoveProDydDynamicBassUseCase 
          // Delegates to the unscoped helper; the DoubleCheck around this provider is what makes
          // the result a singleton.
          return (T) singletonCImpl.coveProDydDynamicBassUseCase();

          // An id without a case means a provider was created with an id this switch does not
          // know; AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component. It keeps the singleton component and declares no injections, so services
  // get nothing bound at this level.
  private static final class ServiceCImpl extends PeatsApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  // Activity-retained component. It survives configuration changes, parents both activity and
  // view-model components, and owns one ActivityRetainedLifecycle.
  private static final class ActivityRetainedCImpl extends PeatsApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * DoubleCheck makes one lifecycle object per retained component, so
     * getActivityRetainedLifecycle() returns the same instance to every caller of this component.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // Called after singletonCImpl is set. The provider it creates is not invoked until the
      // lifecycle is requested.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new ActivityCBuilder per call, each tied to this retained component and its singleton
      // parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call builds the lifecycle through the Hilt module, and later calls return the
      // cached one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Resolves the retained component's single binding; id 0 is the only case.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 is a wiring mismatch, reported by AssertionError with the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
