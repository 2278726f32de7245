/*
 * Empty Dagger module that only includes FlavoredNetworkModule.
 */
package com.prirolin.peats.v2.core.network.di;

@dagger.Module(
    includes = {
        FlavoredNetworkModule.class
    }
)
public final class HiltWrapper_FlavoredNetworkModule {
}
