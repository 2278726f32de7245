/*
 * Static-only holder; registering its extensions leaves the given registry unchanged.
 */
package com.prirolin.peats.v2.core.datastore;

/**
 * 主题品牌 proto 描述
 */
public final class ThemeBrand {
  private ThemeBrand() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
}
