package com.prirolin.peats.v2.core.notifications;

/** Resource IDs of this module. */
public final class R {
  private R() {
  }
}
