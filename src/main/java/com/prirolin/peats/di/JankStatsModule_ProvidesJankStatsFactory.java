/*
 * Dagger factory that builds a JankStats from a Window and a JankStats.OnFrameListener by handing
 * both to JankStatsModule.INSTANCE.providesJankStats. The two input types are the outputs of the
 * sibling JankStatsModule window and listener factories. The static providesJankStats accepts
 * already resolved values and performs the same null check as get.
 */
package com.prirolin.peats.di;

import android.view.Window;

import androidx.metrics.performance.JankStats;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class JankStatsModule_ProvidesJankStatsFactory implements Factory<JankStats> {
  private final Provider<Window> windowProvider;

  private final Provider<JankStats.OnFrameListener> frameListenerProvider;

  private JankStatsModule_ProvidesJankStatsFactory(Provider<Window> windowProvider,
      Provider<JankStats.OnFrameListener> frameListenerProvider) {
    this.windowProvider = windowProvider;
    this.frameListenerProvider = frameListenerProvider;
  }

  @Override
  public JankStats get() {
    // The window provider is resolved before the listener provider, and a new module call is made
    // on every get.
    return providesJankStats(windowProvider.get(), frameListenerProvider.get());
  }

  public static JankStatsModule_ProvidesJankStatsFactory create(Provider<Window> windowProvider,
      Provider<JankStats.OnFrameListener> frameListenerProvider) {
    return new JankStatsModule_ProvidesJankStatsFactory(windowProvider, frameListenerProvider);
  }

  public static JankStats providesJankStats(Window window, JankStats.OnFrameListener frameListener) {
    // A null result from the module raises a NullPointerException here rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(JankStatsModule.INSTANCE.providesJankStats(window, frameListener));
  }
}
