/*
 * Empty Dagger module that only includes NetworkModule.
 */
package com.prirolin.peats.v2.core.network.di;

@dagger.Module(
    includes = {
        NetworkModule.class
    }
)
public final class HiltWrapper_NetworkModule {
}
