/*
 * Creates NetworkPrivacyPolicyRepository objects from a PaDispatchers provider and a
 * NetworkDataSource provider; create builds the factory, and get resolves both providers and
 * forwards the results to newInstance.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import com.prirolin.peats.v2.core.network.NetworkDataSource;
import com.prirolin.peats.v2.core.network.PaDispatchers;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NetworkPrivacyPolicyRepository_Factory implements Factory<NetworkPrivacyPolicyRepository> {
  /**
   * Dispatchers come first in every signature of this factory, ahead of the network source,
   * matching the repository constructor.
   */
  private final Provider<PaDispatchers> dispatchersProvider;

  private final Provider<NetworkDataSource> networkProvider;

  private NetworkPrivacyPolicyRepository_Factory(Provider<PaDispatchers> dispatchersProvider,
      Provider<NetworkDataSource> networkProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public NetworkPrivacyPolicyRepository get() {
    // Both providers are resolved per call, dispatchers first, and a new repository is constructed
    // each time.
    return newInstance(dispatchersProvider.get(), networkProvider.get());
  }

  public static NetworkPrivacyPolicyRepository_Factory create(
      Provider<PaDispatchers> dispatchersProvider, Provider<NetworkDataSource> networkProvider) {
    return new NetworkPrivacyPolicyRepository_Factory(dispatchersProvider, networkProvider);
  }

  public static NetworkPrivacyPolicyRepository newInstance(PaDispatchers dispatchers,
      NetworkDataSource network) {
    return new NetworkPrivacyPolicyRepository(dispatchers, network);
  }
}
