package com.prirolin.peats.v2.core.designsystem;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int placeholder_error = 0x7f0801b8;

    public static int placeholder_image = 0x7f0801b9;

    private drawable() {
    }

  }
}
