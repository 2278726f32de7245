/*
 * Dagger factory that builds an OtaUpgradeFactory by constructor injection from a DeviceDao and
 * six OTA model objects: Fota, ActionsSemi, JieLi, Qualcomm, WuQi and Bes. No module method is
 * involved, so newInstance calls the constructor directly and needs no null check. Its product is
 * the input OtaProvidesModule_ProvideIOtaUpgradeFactory uses to obtain an IOtaUpgrade. Argument
 * order in get, create and newInstance must match the OtaUpgradeFactory constructor, because
 * several parameters would silently swap if reordered.
 */
package com.prirolin.peats.di;

import com.prirolin.peats.ota.ActionsSemiOtaModel;
import com.prirolin.peats.ota.BesOtaModel;
import com.prirolin.peats.ota.FotaOtaModel;
import com.prirolin.peats.ota.JieLiOtaModel;
import com.prirolin.peats.ota.QualcommOtaModel;
import com.prirolin.peats.ota.WuQiOtaModel;
import com.prirolin.peats.v2.core.database.dao.DeviceDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OtaUpgradeFactory_Factory implements Factory<OtaUpgradeFactory> {
  /**
   * Supplies the DeviceDao handed to OtaUpgradeFactory alongside the model objects.
   */
  private final Provider<DeviceDao> deviceDaoProvider;

  /**
   * Each of this and the five following fields provides one OTA model type that is passed
   * unchanged to the OtaUpgradeFactory constructor.
   */
  private final Provider<FotaOtaModel> fotaOtaModelProvider;

  private final Provider<ActionsSemiOtaModel> actionsSemiOtaModelProvider;

  private final Provider<JieLiOtaModel> jieLiOtaModelProvider;

  private final Provider<QualcommOtaModel> qualcommOtaModelProvider;

  private final Provider<WuQiOtaModel> wuQiOtaModelProvider;

  private final Provider<BesOtaModel> besOtaModelProvider;

  private OtaUpgradeFactory_Factory(Provider<DeviceDao> deviceDaoProvider,
      Provider<FotaOtaModel> fotaOtaModelProvider,
      Provider<ActionsSemiOtaModel> actionsSemiOtaModelProvider,
      Provider<JieLiOtaModel> jieLiOtaModelProvider,
      Provider<QualcommOtaModel> qualcommOtaModelProvider,
      Provider<WuQiOtaModel> wuQiOtaModelProvider, Provider<BesOtaModel> besOtaModelProvider) {
    this.deviceDaoProvider = deviceDaoProvider;
    this.fotaOtaModelProvider = fotaOtaModelProvider;
    this.actionsSemiOtaModelProvider = actionsSemiOtaModelProvider;
    this.jieLiOtaModelProvider = jieLiOtaModelProvider;
    this.qualcommOtaModelProvider = qualcommOtaModelProvider;
    this.wuQiOtaModelProvider = wuQiOtaModelProvider;
    this.besOtaModelProvider = besOtaModelProvider;
  }

  @Override
  public OtaUpgradeFactory get() {
    // All seven providers are resolved on every call, in constructor order, and a new
    // OtaUpgradeFactory is built each time; whether the models are shared between calls depends
    // only on what those providers return.
    return newInstance(deviceDaoProvider.get(), fotaOtaModelProvider.get(), actionsSemiOtaModelProvider.get(), jieLiOtaModelProvider.get(), qualcommOtaModelProvider.get(), wuQiOtaModelProvider.get(), besOtaModelProvider.get());
  }

  public static OtaUpgradeFactory_Factory create(Provider<DeviceDao> deviceDaoProvider,
      Provider<FotaOtaModel> fotaOtaModelProvider,
      Provider<ActionsSemiOtaModel> actionsSemiOtaModelProvider,
      Provider<JieLiOtaModel> jieLiOtaModelProvider,
      Provider<QualcommOtaModel> qualcommOtaModelProvider,
      Provider<WuQiOtaModel> wuQiOtaModelProvider, Provider<BesOtaModel> besOtaModelProvider) {
    return new OtaUpgradeFactory_Factory(deviceDaoProvider, fotaOtaModelProvider, actionsSemiOtaModelProvider, jieLiOtaModelProvider, qualcommOtaModelProvider, wuQiOtaModelProvider, besOtaModelProvider);
  }

  /**
   * A constructor cannot return null, so unlike the module-backed factories this path skips
   * checkNotNullFromProvides.
   */
  public static OtaUpgradeFactory newInstance(DeviceDao deviceDao, FotaOtaModel fotaOtaModel,
      ActionsSemiOtaModel actionsSemiOtaModel, JieLiOtaModel jieLiOtaModel,
      QualcommOtaModel qualcommOtaModel, WuQiOtaModel wuQiOtaModel, BesOtaModel besOtaModel) {
    return new OtaUpgradeFactory(deviceDao, fotaOtaModel, actionsSemiOtaModel, jieLiOtaModel, qualcommOtaModel, wuQiOtaModel, besOtaModel);
  }
}
