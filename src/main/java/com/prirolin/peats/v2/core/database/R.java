package com.prirolin.peats.v2.core.database;

public final class R {
  private R() {
  }
}
