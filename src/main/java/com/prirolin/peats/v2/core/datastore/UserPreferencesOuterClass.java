/*
 * Holder for the preferences proto schema that cannot be instantiated; registerAllExtensions
 * leaves the given registry unchanged.
 */
package com.prirolin.peats.v2.core.datastore;

import com.google.protobuf.ExtensionRegistryLite;

public final class UserPreferencesOuterClass {
  private UserPreferencesOuterClass() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
