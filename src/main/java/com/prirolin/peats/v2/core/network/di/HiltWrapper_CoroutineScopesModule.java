/*
 * Empty Dagger module that only includes CoroutineScopesModule.
 */
package com.prirolin.peats.v2.core.network.di;

@dagger.Module(
    includes = {
        CoroutineScopesModule.class
    }
)
public final class HiltWrapper_CoroutineScopesModule {
}
