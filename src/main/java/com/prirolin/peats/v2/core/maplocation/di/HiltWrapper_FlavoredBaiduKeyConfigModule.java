/*
 * Pulls FlavoredBaiduKeyConfigModule's bindings into the graph by listing it in includes.
 */
package com.prirolin.peats.v2.core.maplocation.di;

import dagger.Module;

@Module(
    includes = FlavoredBaiduKeyConfigModule.class
)
public final class HiltWrapper_FlavoredBaiduKeyConfigModule {
}
