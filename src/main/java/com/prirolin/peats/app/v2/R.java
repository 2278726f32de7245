package com.prirolin.peats.app.v2;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black = 2131099681;

    public static int ic_launcher_background = 2131099773;

    public static int purple_200 = 2131100446;

    public static int purple_500 = 2131100447;

    public static int purple_700 = 2131100448;

    public static int teal_200 = 2131100461;

    public static int teal_700 = 2131100462;

    public static int white = 2131100467;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131231054;

    public static int ic_launcher_foreground = 2131231055;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int third_party_license_metadata = 2131886085;

    public static int third_party_licenses = 2131886086;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name = 2131951652;

    public static int not_connected_network = 2131951963;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_PeatsAudio = 2132017832;

    private style() {
    }
  }
}
