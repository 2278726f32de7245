/*
 * Builds ManageAncEnvAdaptiveUseCase from one BluetoothRepository provider. create stores the
 * provider, and get resolves it and constructs the use case through newInstance.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManageAncEnvAdaptiveUseCase_Factory implements Factory<ManageAncEnvAdaptiveUseCase> {
  private final Provider<BluetoothRepository> bluetoothRepoProvider;

  private ManageAncEnvAdaptiveUseCase_Factory(Provider<BluetoothRepository> bluetoothRepoProvider) {
    this.bluetoothRepoProvider = bluetoothRepoProvider;
  }

  @Override
  public ManageAncEnvAdaptiveUseCase get() {
    // The repository is resolved on each call, and a new use case wraps it every time.
    return newInstance(bluetoothRepoProvider.get());
  }

  public static ManageAncEnvAdaptiveUseCase_Factory create(
      Provider<BluetoothRepository> bluetoothRepoProvider) {
    return new ManageAncEnvAdaptiveUseCase_Factory(bluetoothRepoProvider);
  }

  /**
   * Direct construction path for a repository that has already been obtained.
   */
  public static ManageAncEnvAdaptiveUseCase newInstance(BluetoothRepository bluetoothRepository) {
    return new ManageAncEnvAdaptiveUseCase(bluetoothRepository);
  }
}
