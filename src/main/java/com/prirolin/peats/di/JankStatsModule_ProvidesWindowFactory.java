/*
 * Dagger factory that maps an Activity to a Window through
 * JankStatsModule.INSTANCE.providesWindow. The resulting Window is the first input
 * JankStatsModule_ProvidesJankStatsFactory passes on to the module.
 */
package com.prirolin.peats.di;

import android.app.Activity;
import android.view.Window;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class JankStatsModule_ProvidesWindowFactory implements Factory<Window> {
  private final Provider<Activity> activityProvider;

  private JankStatsModule_ProvidesWindowFactory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public Window get() {
    // The activity is fetched on every get, so the window follows whatever Activity the provider
    // currently returns.
    return providesWindow(activityProvider.get());
  }

  public static JankStatsModule_ProvidesWindowFactory create(Provider<Activity> activityProvider) {
    return new JankStatsModule_ProvidesWindowFactory(activityProvider);
  }

  public static Window providesWindow(Activity activity) {
    // Throws a NullPointerException if the module yields no window.
    return Preconditions.checkNotNullFromProvides(JankStatsModule.INSTANCE.providesWindow(activity));
  }
}
