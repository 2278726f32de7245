/*
 * Static-only holder; registerAllExtensions adds nothing to the registry it is given.
 */
package com.prirolin.peats.v2.core.datastore;

public final class DevicePreferencesOuterClass {
  private DevicePreferencesOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
