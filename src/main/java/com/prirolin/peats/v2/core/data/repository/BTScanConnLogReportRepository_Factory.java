/*
 * Builds BTScanConnLogReportRepository objects for Dagger from two inputs: an
 * ExceptionReportRepository and a BTScanConnLogRecordDataSource. Each comes from its own Provider,
 * is resolved when get() runs and is passed to newInstance in that order.
 */
package com.prirolin.peats.v2.core.data.repository;

import com.prirolin.peats.v2.core.bluetooth.utils.BTScanConnLogRecordDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BTScanConnLogReportRepository_Factory implements Factory<BTScanConnLogReportRepository> {
  private final Provider<ExceptionReportRepository> logRepositoryProvider;

  /**
   * Supplies the BTScanConnLogRecordDataSource that becomes the repository's second constructor
   * argument.
   */
  private final Provider<BTScanConnLogRecordDataSource> btScanConnLogReportUseCaseProvider;

  private BTScanConnLogReportRepository_Factory(
      Provider<ExceptionReportRepository> logRepositoryProvider,
      Provider<BTScanConnLogRecordDataSource> btScanConnLogReportUseCaseProvider) {
    this.logRepositoryProvider = logRepositoryProvider;
    this.btScanConnLogReportUseCaseProvider = btScanConnLogReportUseCaseProvider;
  }

  @Override
  public BTScanConnLogReportRepository get() {
    // Both providers are asked again on every call. The argument order must match newInstance and
    // the repository constructor, with the ExceptionReportRepository first and the data source
    // second.
    return newInstance(logRepositoryProvider.get(), btScanConnLogReportUseCaseProvider.get());
  }

  public static BTScanConnLogReportRepository_Factory create(
      Provider<ExceptionReportRepository> logRepositoryProvider,
      Provider<BTScanConnLogRecordDataSource> btScanConnLogReportUseCaseProvider) {
    return new BTScanConnLogReportRepository_Factory(logRepositoryProvider, btScanConnLogReportUseCaseProvider);
  }

  public static BTScanConnLogReportRepository newInstance(
      ExceptionReportRepository logRepository,
      BTScanConnLogRecordDataSource btScanConnLogReportUseCase) {
    return new BTScanConnLogReportRepository(logRepository, btScanConnLogReportUseCase);
  }
}
