/*
 * Creates DefaultEqualizerResourceProvider instances around a single ResourceProvider. That
 * dependency is resolved only when get is called, not when create builds the factory.
 */
package com.prirolin.peats.v2.core.doman;

import com.prirolin.peats.v2.core.i18n.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DefaultEqualizerResourceProvider_Factory implements Factory<DefaultEqualizerResourceProvider> {
  private final Provider<ResourceProvider> resourceProvider;

  private DefaultEqualizerResourceProvider_Factory(Provider<ResourceProvider> resourceProvider) {
    this.resourceProvider = resourceProvider;
  }

  @Override
  public DefaultEqualizerResourceProvider get() {
    // Constructs a new DefaultEqualizerResourceProvider on every call. Any single shared instance
    // would have to come from outside this factory.
    return newInstance(resourceProvider.get());
  }

  public static DefaultEqualizerResourceProvider_Factory create(
      Provider<ResourceProvider> resourceProvider) {
    return new DefaultEqualizerResourceProvider_Factory(resourceProvider);
  }

  public static DefaultEqualizerResourceProvider newInstance(ResourceProvider resourceProvider) {
    return new DefaultEqualizerResourceProvider(resourceProvider);
  }
}
