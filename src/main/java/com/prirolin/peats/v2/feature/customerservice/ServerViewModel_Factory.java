/*
 * Constructs ServerViewModel objects for Dagger. get takes a ServerRepository and then a
 * ServiceRepository from the stored providers and passes them to newInstance. newInstance calls
 * the view model constructor, so each get call produces a new instance.
 */
package com.prirolin.peats.v2.feature.customerservice;

import com.prirolin.peats.v2.core.data.repository.ServerRepository;
import com.prirolin.peats.v2.core.data.repository.ServiceRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ServerViewModel_Factory implements Factory<ServerViewModel> {
  private final Provider<ServerRepository> serverRepositoryProvider;

  private final Provider<ServiceRepository> serviceRepositoryProvider;

  private ServerViewModel_Factory(Provider<ServerRepository> serverRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider) {
    this.serverRepositoryProvider = serverRepositoryProvider;
    this.serviceRepositoryProvider = serviceRepositoryProvider;
  }

  @Override
  public ServerViewModel get() {
    // Both dependencies are resolved anew per call; the providers alone decide whether those are
    // shared instances.
    return newInstance(serverRepositoryProvider.get(), serviceRepositoryProvider.get());
  }

  /**
   * Only stores the providers; no repository is fetched here.
   */
  public static ServerViewModel_Factory create(
      Provider<ServerRepository> serverRepositoryProvider,
      Provider<ServiceRepository> serviceRepositoryProvider) {
    return new ServerViewModel_Factory(serverRepositoryProvider, serviceRepositoryProvider);
  }

  /**
   * Direct construction path for callers holding both repositories; argument order matches the
   * constructor.
   */
  public static ServerViewModel newInstance(ServerRepository serverRepository,
      ServiceRepository serviceRepository) {
    return new ServerViewModel(serverRepository, serviceRepository);
  }
}
