/*
 * Supplies a SpeedCalculator from NetworkModule.provideSpeedCalculator on every get(), and throws
 * if the module returns null. With no dependencies, the factory itself is one shared instance,
 * created the first time create() reads the holder.
 */
package com.prirolin.peats.v2.core.network.di;

import com.prirolin.peats.v2.core.network.utils.SpeedCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideSpeedCalculatorFactory implements Factory<SpeedCalculator> {
  @Override
  public SpeedCalculator get() {
    return provideSpeedCalculator();
  }

  public static NetworkModule_ProvideSpeedCalculatorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SpeedCalculator provideSpeedCalculator() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSpeedCalculator());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvideSpeedCalculatorFactory INSTANCE = new NetworkModule_ProvideSpeedCalculatorFactory();
  }
}
