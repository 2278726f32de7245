/*
 * Builds OtaManager from six IOtaUpgrade implementations, one per provider. create stores the
 * providers; each get call resolves all six and passes them to newInstance, which calls the
 * OtaManager constructor with the same argument order.
 */
package com.prirolin.peats;

import com.prirolin.peats.ota.IOtaUpgrade;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OtaManager_Factory implements Factory<OtaManager> {
  /**
   * All six providers share the IOtaUpgrade type, so they are told apart only by parameter
   * position; swapping two arguments in create or newInstance would still compile but would hand
   * the wrong implementation to OtaManager.
   */
  private final Provider<IOtaUpgrade> fotaOtaProvider;

  private final Provider<IOtaUpgrade> actionsOtaProvider;

  private final Provider<IOtaUpgrade> jieLiOtaProvider;

  private final Provider<IOtaUpgrade> qualcommOtaProvider;

  private final Provider<IOtaUpgrade> wuQiOtaProvider;

  private final Provider<IOtaUpgrade> besOtaProvider;

  private OtaManager_Factory(Provider<IOtaUpgrade> fotaOtaProvider,
      Provider<IOtaUpgrade> actionsOtaProvider, Provider<IOtaUpgrade> jieLiOtaProvider,
      Provider<IOtaUpgrade> qualcommOtaProvider, Provider<IOtaUpgrade> wuQiOtaProvider,
      Provider<IOtaUpgrade> besOtaProvider) {
    this.fotaOtaProvider = fotaOtaProvider;
    this.actionsOtaProvider = actionsOtaProvider;
    this.jieLiOtaProvider = jieLiOtaProvider;
    this.qualcommOtaProvider = qualcommOtaProvider;
    this.wuQiOtaProvider = wuQiOtaProvider;
    this.besOtaProvider = besOtaProvider;
  }

  @Override
  public OtaManager get() {
    // Every provider is resolved on each call, in declaration order, so an exception from any one
    // provider stops construction before an OtaManager exists.
    return newInstance(fotaOtaProvider.get(), actionsOtaProvider.get(), jieLiOtaProvider.get(), qualcommOtaProvider.get(), wuQiOtaProvider.get(), besOtaProvider.get());
  }

  public static OtaManager_Factory create(Provider<IOtaUpgrade> fotaOtaProvider,
      Provider<IOtaUpgrade> actionsOtaProvider, Provider<IOtaUpgrade> jieLiOtaProvider,
      Provider<IOtaUpgrade> qualcommOtaProvider, Provider<IOtaUpgrade> wuQiOtaProvider,
      Provider<IOtaUpgrade> besOtaProvider) {
    return new OtaManager_Factory(fotaOtaProvider, actionsOtaProvider, jieLiOtaProvider, qualcommOtaProvider, wuQiOtaProvider, besOtaProvider);
  }

  public static OtaManager newInstance(IOtaUpgrade fotaOta, IOtaUpgrade actionsOta,
      IOtaUpgrade jieLiOta, IOtaUpgrade qualcommOta, IOtaUpgrade wuQiOta, IOtaUpgrade besOta) {
    return new OtaManager(fotaOta, actionsOta, jieLiOta, qualcommOta, wuQiOta, besOta);
  }
}
