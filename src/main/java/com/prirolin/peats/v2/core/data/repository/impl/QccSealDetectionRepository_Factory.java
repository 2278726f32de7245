/*
 * Builds QccSealDetectionRepository from a BluetoothRepository provider. create wraps the
 * provider, and each get resolves it and passes the result to newInstance, which calls the
 * constructor.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QccSealDetectionRepository_Factory implements Factory<QccSealDetectionRepository> {
  private final Provider<BluetoothRepository> btRepoProvider;

  private QccSealDetectionRepository_Factory(Provider<BluetoothRepository> btRepoProvider) {
    this.btRepoProvider = btRepoProvider;
  }

  @Override
  public QccSealDetectionRepository get() {
    // A new detection repository is built on every call, and only the lookup of the Bluetooth
    // repository is left to the provider.
    return newInstance(btRepoProvider.get());
  }

  public static QccSealDetectionRepository_Factory create(
      Provider<BluetoothRepository> btRepoProvider) {
    return new QccSealDetectionRepository_Factory(btRepoProvider);
  }

  public static QccSealDetectionRepository newInstance(BluetoothRepository btRepo) {
    return new QccSealDetectionRepository(btRepo);
  }
}
