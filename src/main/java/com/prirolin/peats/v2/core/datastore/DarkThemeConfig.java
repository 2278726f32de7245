/*
 * Offers a protobuf extension-registration hook that registers nothing; its private constructor
 * blocks instantiation.
 */
package com.prirolin.peats.v2.core.datastore;

import com.google.protobuf.ExtensionRegistryLite;

public final class DarkThemeConfig {
    private DarkThemeConfig() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

}
