/*
 * Supplies KeyModule's constant true to Dagger. get forwards to provide, which calls
 * KeyModule.provide, and create always returns the one instance kept in InstanceHolder.
 */
package com.prirolin.peats.v2.feature.customerservice;

import dagger.internal.Factory;

public final class EmailServiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EmailServiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EmailServiceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested so that the single instance is built when create first touches this class, since JVM
   * class initialization runs only once.
   */
  private static final class InstanceHolder {
    static final EmailServiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EmailServiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
