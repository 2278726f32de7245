package com.prirolin.peats.v2.feature.home;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int app_home_selected = 0x7f08007b;

    public static int app_home_unselected = 0x7f08007c;

    public static int app_icon_service = 0x7f0800b4;

    public static int ic_about_device = 0x7f08013b;

    public static int ic_dolby = 0x7f080145;

    public static int ic_firmware_upgrade = 0x7f08014b;

    public static int ic_reset_device = 0x7f08015a;

    public static int ic_use_guide = 0x7f08015c;

    public static int ico_sapce = 0x7f08015d;

    private drawable() {
    }
  }

  public static final class string {
    public static int v2_feature_home_action_cancel = 0x7f1302b9;

    public static int v2_feature_home_confirm_reset = 0x7f1302ba;

    public static int v2_feature_home_device_info = 0x7f1302bb;

    public static int v2_feature_home_drainage_warning_confirm = 0x7f1302bc;

    public static int v2_feature_home_drainage_warning_message = 0x7f1302bd;

    public static int v2_feature_home_drainage_warning_title = 0x7f1302be;

    public static int v2_feature_home_firmware_upgrade = 0x7f1302bf;

    public static int v2_feature_home_irreversible_action_warning = 0x7f1302c0;

    public static int v2_feature_home_loading_features = 0x7f1302c1;

    public static int v2_feature_home_ota_available_description = 0x7f1302c2;

    public static int v2_feature_home_ota_available_title = 0x7f1302c3;

    public static int v2_feature_home_ota_upgrade_later = 0x7f1302c4;

    public static int v2_feature_home_ota_upgrade_note = 0x7f1302c5;

    public static int v2_feature_home_ota_upgrade_now = 0x7f1302c6;

    public static int v2_feature_home_reset_device = 0x7f1302c7;

    public static int v2_feature_home_reset_device_confirmation = 0x7f1302c8;

    public static int v2_feature_home_space_audio = 0x7f1302c9;

    public static int v2_feature_home_title = 0x7f1302ca;

    public static int v2_feature_home_user_guide = 0x7f1302cb;

    public static int v2_feature_home_anc_env_adaptive = 0x7f1303d0;

    public static int v2_feature_home_dolby_music = 0x7f1303d1;

    public static int v2_feature_home_dolby_movie = 0x7f1303d2;

    public static int v2_feature_home_battery_case = 0x7f1303d3;

    private string() {
    }
  }
}
