/*
 * Empty Dagger module whose sole role is to include DataModule in the graph.
 */
package com.prirolin.peats.v2.core.data.di;

@dagger.Module(
    includes = DataModule.class
)
public final class HiltWrapper_DataModule {
}
