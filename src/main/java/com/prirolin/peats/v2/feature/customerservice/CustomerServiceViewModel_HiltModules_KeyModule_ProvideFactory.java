/*
 * Supplies KeyModule's constant true to Dagger. get forwards to provide, which calls
 * KeyModule.provide, and create always returns the single instance kept in InstanceHolder.
 */
package com.prirolin.peats.v2.feature.customerservice;

import dagger.internal.Factory;

public final class CustomerServiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CustomerServiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomerServiceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested so that the single instance is built when create first touches this class, relying on
   * JVM class initialization running only once.
   */
  private static final class InstanceHolder {
    static final CustomerServiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomerServiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
