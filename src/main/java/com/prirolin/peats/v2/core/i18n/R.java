package com.prirolin.peats.v2.core.i18n;

public final class R {
  private R() {
  }
}
