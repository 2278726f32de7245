/*
 * Builds DefaultSealDetectionRepository objects from a single BluetoothRepository provider, so a
 * dependency-injection graph can ask for them through the Factory interface.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultSealDetectionRepository_Factory implements Factory<DefaultSealDetectionRepository> {
  private final Provider<BluetoothRepository> btRepoProvider;

  private DefaultSealDetectionRepository_Factory(Provider<BluetoothRepository> btRepoProvider) {
    this.btRepoProvider = btRepoProvider;
  }

  @Override
  public DefaultSealDetectionRepository get() {
    // Resolves the provider on every call and hands the result to newInstance, so each get()
    // yields a fresh repository object.
    return newInstance(btRepoProvider.get());
  }

  public static DefaultSealDetectionRepository_Factory create(
      Provider<BluetoothRepository> btRepoProvider) {
    return new DefaultSealDetectionRepository_Factory(btRepoProvider);
  }

  public static DefaultSealDetectionRepository newInstance(BluetoothRepository btRepo) {
    return new DefaultSealDetectionRepository(btRepo);
  }
}
