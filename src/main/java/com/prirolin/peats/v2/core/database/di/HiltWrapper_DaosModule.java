/*
 * An empty module that only brings DaosModule's bindings into the graph.
 */
package com.prirolin.peats.v2.core.database.di;

@dagger.Module(
    includes = DaosModule.class
)
public final class HiltWrapper_DaosModule {
}
