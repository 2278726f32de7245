/*
 * Dagger factory with no inputs that returns the JankStats.OnFrameListener built by
 * JankStatsModule.INSTANCE.providesOnFrameListener. That listener type is one of the inputs
 * JankStatsModule_ProvidesJankStatsFactory needs.
 */
package com.prirolin.peats.di;

import androidx.metrics.performance.JankStats;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JankStatsModule_ProvidesOnFrameListenerFactory implements Factory<JankStats.OnFrameListener> {
  @Override
  public JankStats.OnFrameListener get() {
    // Every call asks the module again; no listener is stored here.
    return providesOnFrameListener();
  }

  public static JankStatsModule_ProvidesOnFrameListenerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JankStats.OnFrameListener providesOnFrameListener() {
    return Preconditions.checkNotNullFromProvides(JankStatsModule.INSTANCE.providesOnFrameListener());
  }

  /**
   * Lazily created single factory instance, initialized by the JVM on the first call to create.
   */
  private static final class InstanceHolder {
    static final JankStatsModule_ProvidesOnFrameListenerFactory INSTANCE = new JankStatsModule_ProvidesOnFrameListenerFactory();
  }
}
