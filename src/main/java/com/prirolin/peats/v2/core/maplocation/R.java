package com.prirolin.peats.v2.core.maplocation;

public final class R {
  private R() {
  }
}
