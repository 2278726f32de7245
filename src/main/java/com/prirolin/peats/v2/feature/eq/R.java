package com.prirolin.peats.v2.feature.eq;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_eq_adaptive = 2131231048;

    public static int ic_eq_customize = 2131231049;

    public static int ic_eq_preset = 2131231050;

    public static int image_preset_eq_selected = 2131231074;

    private drawable() {
    }
  }

  public static final class string {
    public static int add = 2131951648;

    public static int add_custom_eq = 2131951649;

    public static int apply_equalizer = 2131951657;

    public static int back = 2131952656;

    public static int currently_applied = 2131951700;

    public static int custom_equalizers = 2131951702;

    public static int delete = 2131951706;

    public static int edit = 2131951709;

    public static int edit_mode = 2131951710;

    public static int eq_name = 2131951712;

    public static int loading_failed = 2131951796;

    public static int reset = 2131951986;

    public static int save = 2131951991;

    public static int select_eq_or_create_new = 2131951999;

    public static int share = 2131952002;

    public static int tap_add_to_create_eq = 2131952059;

    public static int v2_feature_eq_adaptive_equalizer = 2131952255;

    public static int v2_feature_eq_adjust_frequency = 2131952256;

    public static int v2_feature_eq_adjust_q_value = 2131952257;

    public static int v2_feature_eq_band_parameter_adjustment = 2131952258;

    public static int v2_feature_eq_cancel_action = 2131952259;

    public static int v2_feature_eq_confirm_action = 2131952260;

    public static int v2_feature_eq_current_frequency = 2131952261;

    public static int v2_feature_eq_current_q_value = 2131952262;

    public static int v2_feature_eq_custom_sound_effect = 2131952263;

    public static int v2_feature_eq_delete = 2131952264;

    public static int v2_feature_eq_delete_confirmation_message = 2131952265;

    public static int v2_feature_eq_delete_confirmation_title = 2131952266;

    public static int v2_feature_eq_delete_failed = 2131952267;

    public static int v2_feature_eq_delete_failed1 = 2131952268;

    public static int v2_feature_eq_delete_successful = 2131952269;

    public static int v2_feature_eq_deleting_equalizer = 2131952270;

    public static int v2_feature_eq_equalizer = 2131952271;

    public static int v2_feature_eq_failure = 2131952272;

    public static int v2_feature_eq_load_equalizer_preset_failed = 2131952273;

    public static int v2_feature_eq_loading_equalizer = 2131952274;

    public static int v2_feature_eq_new_custom_equalizer = 2131952275;

    public static int v2_feature_eq_preset = 2131952276;

    public static int v2_feature_eq_preset_eq = 2131952277;

    public static int v2_feature_eq_quick_select = 2131952278;

    public static int v2_feature_eq_reset_confirmation_message = 2131952279;

    public static int v2_feature_eq_reset_confirmation_title = 2131952280;

    public static int v2_feature_eq_save_failed = 2131952281;

    public static int v2_feature_eq_save_successful = 2131952282;

    public static int v2_feature_eq_select_equalizer_failed = 2131952283;

    public static int v2_feature_eq_share_confirmation_message = 2131952284;

    public static int v2_feature_eq_share_confirmation_title = 2131952285;

    public static int v2_feature_eq_share_description = 2131952286;

    public static int v2_feature_eq_share_description_hint = 2131952287;

    public static int v2_feature_eq_share_description_prompt = 2131952288;

    public static int v2_feature_eq_share_failed = 2131952289;

    public static int v2_feature_eq_share_successful = 2131952290;

    public static int v2_feature_eq_success = 2131952291;

    public static int v2_feature_eq_unknown_error = 2131952292;

    private string() {
    }
  }
}
