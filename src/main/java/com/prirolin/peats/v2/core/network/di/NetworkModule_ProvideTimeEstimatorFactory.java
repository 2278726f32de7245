/*
 * Supplies a TimeEstimator from NetworkModule.provideTimeEstimator on every get(), and throws if
 * the module returns null. The dependency-free factory is one shared instance, kept in a holder
 * class that is loaded on first use.
 */
package com.prirolin.peats.v2.core.network.di;

import com.prirolin.peats.v2.core.network.utils.TimeEstimator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideTimeEstimatorFactory implements Factory<TimeEstimator> {
  @Override
  public TimeEstimator get() {
    return provideTimeEstimator();
  }

  public static NetworkModule_ProvideTimeEstimatorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeEstimator provideTimeEstimator() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTimeEstimator());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideTimeEstimatorFactory INSTANCE = new NetworkModule_ProvideTimeEstimatorFactory();
  }
}
