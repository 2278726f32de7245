/*
 * Builds UserActionRepository, which takes no dependencies, through one shared factory object.
 */
package com.prirolin.peats.v2.core.data.repository.impl;

import dagger.internal.Factory;

public final class UserActionRepository_Factory implements Factory<UserActionRepository> {
  @Override
  public UserActionRepository get() {
    return newInstance();
  }

  public static UserActionRepository_Factory create() {
    // Returns the same factory every time, and the JVM initialises the holder class lazily and
    // thread-safely on first access.
    return InstanceHolder.INSTANCE;
  }

  public static UserActionRepository newInstance() {
    return new UserActionRepository();
  }

  private static final class InstanceHolder {
    static final UserActionRepository_Factory INSTANCE = new UserActionRepository_Factory();
  }
}
