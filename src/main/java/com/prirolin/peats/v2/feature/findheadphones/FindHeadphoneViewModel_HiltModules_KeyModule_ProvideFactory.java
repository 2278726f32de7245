/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, and get and provide both return its
 * true value. create returns one shared instance held in a nested class, which the JVM initializes
 * on first access.
 */
package com.prirolin.peats.v2.feature.findheadphones;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FindHeadphoneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FindHeadphoneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FindHeadphoneViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FindHeadphoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FindHeadphoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
