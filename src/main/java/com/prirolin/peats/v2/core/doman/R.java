package com.prirolin.peats.v2.core.doman;

public final class R {
  private R() {
  }

  public static final class string {
    public static int v2_core_doman_equalizer = 2131952083;

    private string() {
    }
  }
}
