package com.prirolin.peats.v2.feature.findheadphones;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_ear = 0x7f080146;

    public static int ic_headphone_marker = 0x7f08014c;

    private drawable() {
    }
  }

  public static final class string {
    public static int unable_get_location_description = 0x7f1301bf;

    public static int v2_feature_findheadphones_action_reload = 0x7f1302a6;

    public static int v2_feature_findheadphones_action_retry = 0x7f1302a7;

    public static int v2_feature_findheadphones_charging_case = 0x7f1302a8;

    public static int v2_feature_findheadphones_ear_ringing = 0x7f1302a9;

    public static int v2_feature_findheadphones_getlocation_info_tips = 0x7f1302aa;

    public static int v2_feature_findheadphones_gps_network_permission_required = 0x7f1302ab;

    public static int v2_feature_findheadphones_last_update_time = 0x7f1302ac;

    public static int v2_feature_findheadphones_left_ear = 0x7f1302ad;

    public static int v2_feature_findheadphones_left_ear_ringing = 0x7f1302ae;

    public static int v2_feature_findheadphones_map_load_failed = 0x7f1302af;

    public static int v2_feature_findheadphones_map_loading = 0x7f1302b0;

    public static int v2_feature_findheadphones_navigation = 0x7f1302b1;

    public static int v2_feature_findheadphones_play_sound = 0x7f1302b2;

    public static int v2_feature_findheadphones_right_ear = 0x7f1302b3;

    public static int v2_feature_findheadphones_right_ear_ringing = 0x7f1302b4;

    public static int v2_feature_findheadphones_sound_playback_help = 0x7f1302b5;

    public static int v2_feature_findheadphones_stop_ear_ringing = 0x7f1302b6;

    public static int v2_feature_findheadphones_stop_left_ear_ringing = 0x7f1302b7;

    public static int v2_feature_findheadphones_stop_right_ear_ringing = 0x7f1302b8;

    public static int v2_feature_findheadphones_title = 0x7f1303b7;

    private string() {
    }
  }
}
