/*
 * Builds BTScanConnLogRecordDataSource objects for Dagger from a Context held in a Provider. get()
 * fetches the Context and hands it to newInstance, which any caller that already holds a Context
 * can also use directly.
 */
package com.prirolin.peats.v2.core.bluetooth.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BTScanConnLogRecordDataSource_Factory implements Factory<BTScanConnLogRecordDataSource> {
  private final Provider<Context> contextProvider;

  private BTScanConnLogRecordDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BTScanConnLogRecordDataSource get() {
    // The Context is fetched on each get() rather than once at construction, so the provider's own
    // scoping decides whether the same Context is reused.
    return newInstance(contextProvider.get());
  }

  public static BTScanConnLogRecordDataSource_Factory create(Provider<Context> contextProvider) {
    return new BTScanConnLogRecordDataSource_Factory(contextProvider);
  }

  public static BTScanConnLogRecordDataSource newInstance(Context context) {
    return new BTScanConnLogRecordDataSource(context);
  }
}
