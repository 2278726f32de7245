/*
 * Builds ConnectionGuideScreenViewModel instances for Dagger. create wraps a repository Provider
 * in a factory, and each get() call asks that Provider for a repository and passes it to
 * newInstance, which calls the constructor. Callers that already hold a repository can call
 * newInstance directly and skip the Provider.
 */
package com.prirolin.peats.v2.feature.operationguide;

import com.prirolin.peats.v2.core.data.repository.BTScanConnLogReportRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectionGuideScreenViewModel_Factory implements Factory<ConnectionGuideScreenViewModel> {
  private final Provider<BTScanConnLogReportRepository> bTScanConnLogReportRepositoryProvider;

  private ConnectionGuideScreenViewModel_Factory(
      Provider<BTScanConnLogReportRepository> bTScanConnLogReportRepositoryProvider) {
    this.bTScanConnLogReportRepositoryProvider = bTScanConnLogReportRepositoryProvider;
  }

  @Override
  public ConnectionGuideScreenViewModel get() {
    // The Provider is queried on every call, so whether successive view models share one
    // repository depends only on how that Provider is scoped.
    return newInstance(bTScanConnLogReportRepositoryProvider.get());
  }

  public static ConnectionGuideScreenViewModel_Factory create(
      Provider<BTScanConnLogReportRepository> bTScanConnLogReportRepositoryProvider) {
    return new ConnectionGuideScreenViewModel_Factory(bTScanConnLogReportRepositoryProvider);
  }

  public static ConnectionGuideScreenViewModel newInstance(
      BTScanConnLogReportRepository bTScanConnLogReportRepository) {
    return new ConnectionGuideScreenViewModel(bTScanConnLogReportRepository);
  }
}
