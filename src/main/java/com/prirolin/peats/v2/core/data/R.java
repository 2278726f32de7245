package com.prirolin.peats.v2.core.data;

public final class R {
  private R() {
  }

  public static final class string {
    public static int v2_core_data_click_left_ear = 2131952065;

    public static int v2_core_data_string_anc = 2131952066;

    public static int v2_core_data_string_click_right_ear = 2131952067;

    public static int v2_core_data_string_double_click_left_ear = 2131952068;

    public static int v2_core_data_string_double_click_tight_ear = 2131952069;

    public static int v2_core_data_string_game_model = 2131952070;

    public static int v2_core_data_string_long_press_the_left_ear_for_1_5s = 2131952071;

    public static int v2_core_data_string_long_press_the_right_ear_for_1_5s = 2131952072;

    public static int v2_core_data_string_next_track = 2131952073;

    public static int v2_core_data_string_play_and_pause = 2131952074;

    public static int v2_core_data_string_previous_piece = 2131952075;

    public static int v2_core_data_string_reset_to_default = 2131952076;

    public static int v2_core_data_string_triple_click_left_ear = 2131952077;

    public static int v2_core_data_string_triple_click_right_ear = 2131952078;

    public static int v2_core_data_string_undefined = 2131952079;

    public static int v2_core_data_string_voice_assistant = 2131952080;

    public static int v2_core_data_string_volume_down = 2131952081;

    public static int v2_core_data_string_volume_up = 2131952082;

    private string() {
    }
  }
}
