/*
 * An empty module that only brings DatabaseModule's bindings into the graph.
 */
package com.prirolin.peats.v2.core.database.di;

@dagger.Module(
    includes = DatabaseModule.class
)
public final class HiltWrapper_DatabaseModule {
}
