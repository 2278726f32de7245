/*
 * Dagger factory for the kotlinx Json instance from NetworkModule. With no dependencies, create
 * returns one shared factory, made on first use.
 */
package com.prirolin.peats.v2.core.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.serialization.json.Json;

public final class NetworkModule_ProvidesNetworkJsonFactory implements Factory<Json> {
  @Override
  public Json get() {
    return providesNetworkJson();
  }

  public static NetworkModule_ProvidesNetworkJsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Each get calls NetworkModule again; checkNotNullFromProvides throws NullPointerException on a
   * null return.
   */
  public static Json providesNetworkJson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providesNetworkJson());
  }

  private static final class InstanceHolder {
    static final NetworkModule_ProvidesNetworkJsonFactory INSTANCE = new NetworkModule_ProvidesNetworkJsonFactory();
  }
}
