/*
 * Builds DualDeviceViewModel for Dagger from a BluetoothRepository provider that create() stores;
 * both get() and the static newInstance() end in the view model's constructor.
 */
package com.prirolin.peats.v2.feature.dualdevice;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DualDeviceViewModel_Factory implements Factory<DualDeviceViewModel> {
  private final Provider<BluetoothRepository> btRepoProvider;

  private DualDeviceViewModel_Factory(Provider<BluetoothRepository> btRepoProvider) {
    this.btRepoProvider = btRepoProvider;
  }

  @Override
  public DualDeviceViewModel get() {
    // The repository is looked up again on each call, so the provider's scoping decides whether it
    // is shared.
    return newInstance(btRepoProvider.get());
  }

  public static DualDeviceViewModel_Factory create(Provider<BluetoothRepository> btRepoProvider) {
    return new DualDeviceViewModel_Factory(btRepoProvider);
  }

  public static DualDeviceViewModel newInstance(BluetoothRepository btRepo) {
    return new DualDeviceViewModel(btRepo);
  }
}
