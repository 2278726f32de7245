package com.prirolin.peats.v2.core.datastore.proto;

public final class R {
  private R() {
  }
}
