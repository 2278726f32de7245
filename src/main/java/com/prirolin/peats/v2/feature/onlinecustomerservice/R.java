package com.prirolin.peats.v2.feature.onlinecustomerservice;

public final class R {
  private R() {
    // No instances.
  }

  public static final class mipmap {

    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private mipmap() {
      // No instances.
    }
  }

  public static final class string {

    public static int v2_feature_onlinecustomerservice_title = 2131952406;

    private string() {
      // No instances.
    }
  }
}
