/*
 * Exposes each chip vendor's OTA model as IOtaUpgrade under its own qualifier, so callers can pick
 * a fixed vendor by annotation. @Binds only aliases the concrete class, which Dagger must be able
 * to construct itself. OtaUpgradeFactory instead injects the concrete models directly and chooses
 * among them at run time.
 */
package com.prirolin.peats.di

import com.prirolin.peats.ota.ActionsSemiOtaModel
import com.prirolin.peats.ota.BesOtaModel
import com.prirolin.peats.ota.FotaOtaModel
import com.prirolin.peats.ota.IOtaUpgrade
import com.prirolin.peats.ota.JieLiOtaModel
import com.prirolin.peats.ota.QualcommOtaModel
import com.prirolin.peats.ota.WuQiOtaModel

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class OtaModule {

    @Binds
    @Singleton
    @FotaOta
    abstract fun bindFotaOtaModel(
        fotaOtaModel: FotaOtaModel
    ): IOtaUpgrade

    @Binds
    @Singleton
    @ActionsSemiOta
    abstract fun bindActionsSemiOtaModel(
        actionsSemiOtaModel: ActionsSemiOtaModel
    ): IOtaUpgrade

    @Binds
    @Singleton
    @JieLiOta
    abstract fun bindJieLiOtaModel(
        jieLiOtaModel: JieLiOtaModel
    ): IOtaUpgrade

    @Binds
    @Singleton
    @QualcommOta
    abstract fun bindQualcommOtaModel(
        qualcommOtaModel: QualcommOtaModel
    ): IOtaUpgrade

    @Binds
    @Singleton
    @WuQiOta
    abstract fun bindWuQiOtaModel(
        wuQiOtaModel: WuQiOtaModel
    ): IOtaUpgrade

    @Binds
    @Singleton
    @BesOta
    abstract fun bindBesOtaModel(
        besOta: BesOtaModel
    ): IOtaUpgrade
}
