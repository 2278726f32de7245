/*
 * Dagger factory for UserPreferencesSerializer, whose constructor takes no dependencies. create
 * hands out one shared factory, and each get builds a new serializer through newInstance.
 */
package com.prirolin.peats.v2.core.datastore.user;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserPreferencesSerializer_Factory implements Factory<UserPreferencesSerializer> {
  @Override
  public UserPreferencesSerializer get() {
    return newInstance();
  }

  public static UserPreferencesSerializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UserPreferencesSerializer newInstance() {
    return new UserPreferencesSerializer();
  }

  // The holder class is loaded only when create first reads INSTANCE, so the shared factory is
  // built lazily and once.
  private static final class InstanceHolder {
    static final UserPreferencesSerializer_Factory INSTANCE = new UserPreferencesSerializer_Factory();
  }
}
