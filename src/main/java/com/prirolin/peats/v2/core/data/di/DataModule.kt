/*
 * Dagger module that maps each repository interface, plus NetworkMonitor, to the concrete class
 * the rest of the app receives when it injects that interface. Each @Binds method is abstract:
 * Dagger uses only its return type as the key and its single parameter as the implementation, so
 * method names have no effect. Implementations must be constructible by Dagger themselves, and any
 * scoping comes from those classes, because no binding here carries a scope.
 * BluetoothConnectionCallback and BluetoothRepository are wired separately in BluetoothModule with
 * @Provides.
 */
package com.prirolin.peats.v2.core.data.di

import com.prirolin.peats.v2.core.data.repository.AccountRepository
import com.prirolin.peats.v2.core.data.repository.ActionRepository
import com.prirolin.peats.v2.core.data.repository.AppGuideRepository
import com.prirolin.peats.v2.core.data.repository.BtConnLogReportRepository
import com.prirolin.peats.v2.core.data.repository.ClassicDeviceRepository
import com.prirolin.peats.v2.core.data.repository.CommentRepository
import com.prirolin.peats.v2.core.data.repository.DefaultPreferencesRepository
import com.prirolin.peats.v2.core.data.repository.DeviceRepository
import com.prirolin.peats.v2.core.data.repository.EqSpaceRepository
import com.prirolin.peats.v2.core.data.repository.EqualizerRepository
import com.prirolin.peats.v2.core.data.repository.ExceptionReportRepository
import com.prirolin.peats.v2.core.data.repository.FindHeadphoneRepository
import com.prirolin.peats.v2.core.data.repository.FirmwareRepository
import com.prirolin.peats.v2.core.data.repository.HandBookRepository
import com.prirolin.peats.v2.core.data.repository.NoiseRepository
import com.prirolin.peats.v2.core.data.repository.PreferencesRepository
import com.prirolin.peats.v2.core.data.repository.ProductRepository
import com.prirolin.peats.v2.core.data.repository.PromptSoundRepository
import com.prirolin.peats.v2.core.data.repository.SealDetectionRepository
import com.prirolin.peats.v2.core.data.repository.ServiceRepository
import com.prirolin.peats.v2.core.data.repository.SkipLoginRepository
import com.prirolin.peats.v2.core.data.repository.UrlRepository
import com.prirolin.peats.v2.core.data.repository.UserDataRepository
import com.prirolin.peats.v2.core.data.repository.UserSettingsRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultClassicDeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultDeviceRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultEqualizerRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultFindHeadphoneRepository
import com.prirolin.peats.v2.core.data.repository.impl.DefaultSealDetectionRepository
import com.prirolin.peats.v2.core.data.repository.impl.FirmwareRepositoryImpl
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAccountRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkAppGuideRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkBtConnLogReportRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkCommentRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkEqSpaceRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkExceptionReportRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkHandBookRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkNoiseRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkProductRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkPromptSoundRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkServiceRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkSkipLoginRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUrlRepository
import com.prirolin.peats.v2.core.data.repository.impl.NetworkUserSettingsRepository
import com.prirolin.peats.v2.core.data.repository.impl.OfflineFirstUserDataRepository
import com.prirolin.peats.v2.core.data.repository.impl.UserActionRepository
import com.prirolin.peats.v2.core.data.util.ConnectivityManagerNetworkMonitor
import com.prirolin.peats.v2.core.data.util.NetworkMonitor
import dagger.Binds
import dagger.Module

@Module
internal interface DataModule {

    /**
     * Swapping ConnectivityManagerNetworkMonitor for another class here changes the monitor for
     * every injector of NetworkMonitor at once.
     */
    @Binds fun bindsNetworkMonitor(
        networkMonitor: ConnectivityManagerNetworkMonitor,
    ): NetworkMonitor

    /**
     * A second method returning ProductRepository, here or in another included module, would fail
     * the graph at compile time as a duplicate binding.
     */
    @Binds fun bindProductRepository(
        impl: NetworkProductRepository,
    ): ProductRepository

    /**
     * Despite the method name, this binds EqSpaceRepository. EqualizerRepository has its own
     * binding below, and the two interfaces resolve to different classes.
     */
    @Binds fun bindEQRepository(
        eqRepository: NetworkEqSpaceRepository,
    ): EqSpaceRepository

    @Binds fun bindEqualizerRepository(
        equalizerRepository: DefaultEqualizerRepository,
    ): EqualizerRepository


    @Binds fun bindCommentRepository(
        commentRepository: NetworkCommentRepository,
    ): CommentRepository

    @Binds fun bindUrlRepository(
        urlRepository: NetworkUrlRepository,
    ): UrlRepository

    /**
     * UserDataRepository resolves to OfflineFirstUserDataRepository, unlike most neighbours here,
     * which use Network- or Default-prefixed classes.
     */
    @Binds fun bindUserDataRepository(
        userDataRepository: OfflineFirstUserDataRepository,
    ): UserDataRepository

    /**
     * The method name mentions OTA, but the key is FirmwareRepository, so callers must inject
     * FirmwareRepository to get FirmwareRepositoryImpl.
     */
    @Binds fun bindOtaUpdateRepository(
        firmwareRepositoryImpl: FirmwareRepositoryImpl,
    ): FirmwareRepository

    @Binds fun bindAccountRepository(
        accountRepository: NetworkAccountRepository,
    ): AccountRepository

    @Binds fun bindNoiseRepository(
        noiseRepository: NetworkNoiseRepository,
    ): NoiseRepository


    @Binds fun bindUserSettingsRepository(
        impl: NetworkUserSettingsRepository,
    ): UserSettingsRepository

    @Binds fun bindAppGuideRepository(
        appGuideRepository: NetworkAppGuideRepository,
    ): AppGuideRepository

    @Binds fun bindHandBookRepository(
        handBookRepository: NetworkHandBookRepository,
    ): HandBookRepository


    /**
     * DeviceBluetoothConnectionCallback receives this DefaultDeviceRepository when it writes
     * connection state, so changing the binding also changes where Bluetooth state updates go.
     */
    @Binds fun bindDeviceRepository(
        impl: DefaultDeviceRepository
    ): DeviceRepository

    /**
     * The Default prefix in the method name is not part of the key; consumers inject
     * SealDetectionRepository.
     */
    @Binds fun bindDefaultSealDetectionRepository(
        impl: DefaultSealDetectionRepository
    ): SealDetectionRepository

    @Binds fun bindClassicDeviceRepository(
        impl: DefaultClassicDeviceRepository
    ): ClassicDeviceRepository

    @Binds fun bindPromptSoundRepository(
        impl: NetworkPromptSoundRepository
    ): PromptSoundRepository

    /**
     * ActionRepository maps to UserActionRepository, whose name does not follow the interface
     * name, so trace it by type rather than by name.
     */
    @Binds fun bindActionRepository(
        impl: UserActionRepository
    ): ActionRepository

    @Binds fun bindServiceRepository(
        serviceRepository: NetworkServiceRepository,
    ): ServiceRepository

    /**
     * This binds BtConnLogReportRepository; the shorter method name does not change which
     * interface is provided.
     */
    @Binds fun bindLogReportRepository(
        impl: NetworkBtConnLogReportRepository,
    ): BtConnLogReportRepository

    @Binds fun bindExceptionReportRepository(
        impl: NetworkExceptionReportRepository,
    ): ExceptionReportRepository

    @Binds fun bindSkipLoginRepository(
        impl: NetworkSkipLoginRepository,
    ): SkipLoginRepository

    @Binds fun bindFindHeadphoneRepository(
        findHeadphoneRepository: DefaultFindHeadphoneRepository,
    ): FindHeadphoneRepository

    /**
     * DefaultPreferencesRepository is imported from the repository package rather than from impl,
     * unlike the other Default classes bound here.
     */
    @Binds fun bindPreferencesRepository(
        impl: DefaultPreferencesRepository,
    ): PreferencesRepository

}
