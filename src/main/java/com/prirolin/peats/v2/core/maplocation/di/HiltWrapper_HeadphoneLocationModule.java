/*
 * Exposes HeadphoneLocationModule's bindings to the graph by including it unchanged.
 */
package com.prirolin.peats.v2.core.maplocation.di;

import dagger.Module;

@Module(
    includes = HeadphoneLocationModule.class
)
public final class HiltWrapper_HeadphoneLocationModule {
}
