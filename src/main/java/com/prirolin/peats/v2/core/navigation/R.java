package com.prirolin.peats.v2.core.navigation;

public final class R {
  private R() {
  }
}
