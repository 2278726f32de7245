/*
 * Builds SystemTrayNotifier instances for the dependency graph: create wraps a Context provider,
 * and each get call takes a Context from it and passes it to newInstance, which calls the
 * constructor.
 */
package com.prirolin.peats.v2.core.notifications;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SystemTrayNotifier_Factory implements Factory<SystemTrayNotifier> {
  private final Provider<Context> contextProvider;

  private SystemTrayNotifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemTrayNotifier get() {
    // Each call constructs a new SystemTrayNotifier, because this factory keeps no instance of its
    // own.
    return newInstance(contextProvider.get());
  }

  public static SystemTrayNotifier_Factory create(Provider<Context> contextProvider) {
    return new SystemTrayNotifier_Factory(contextProvider);
  }

  public static SystemTrayNotifier newInstance(Context context) {
    return new SystemTrayNotifier(context);
  }
}
