package com.prirolin.peats.v2.core.ui;

/** Resource IDs of this module. */
public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int img_ear_placeholder = 0x7f080163;
  }

  public static final class raw {
    private raw() {
    }

    public static int anim_loading = 0x7f120000;

    public static int anim_loading_primary_color = 0x7f120001;

    public static int anim_scanning = 0x7f120002;
  }

  public static final class string {
    private string() {
    }

    public static int app_error_message = 0x7f130023;

    public static int app_state_error_message = 0x7f130025;

    public static int authentication_error_message = 0x7f13002a;

    public static int copy_to_clipboard = 0x7f130052;

    public static int dismiss = 0x7f13005b;

    public static int error_occurred_title = 0x7f130064;

    public static int general_error_message = 0x7f1300a8;

    public static int hide_technical_details = 0x7f1300aa;

    public static int invalid_input_message = 0x7f1300af;

    public static int network_error_message = 0x7f130159;

    public static int permission_error_message = 0x7f13016b;

    public static int resource_not_found_message = 0x7f130173;

    public static int retry = 0x7f130175;

    public static int server_error_message = 0x7f130181;

    public static int show_technical_details = 0x7f130183;

    public static int string_ldac_dialog_close_intro = 0x7f130198;

    public static int string_ldac_dialog_close_point1 = 0x7f130199;

    public static int string_ldac_dialog_close_point2 = 0x7f13019a;

    public static int string_ldac_dialog_close_point3 = 0x7f13019b;

    public static int string_ldac_dialog_close_title = 0x7f13019c;

    public static int string_ldac_dialog_disabled = 0x7f13019d;

    public static int string_ldac_dialog_enabled = 0x7f13019e;

    public static int string_ldac_dialog_open_intro = 0x7f13019f;

    public static int string_ldac_dialog_open_point1 = 0x7f1301a0;

    public static int string_ldac_dialog_open_point2 = 0x7f1301a1;

    public static int string_ldac_dialog_open_point3 = 0x7f1301a2;

    public static int string_ldac_dialog_open_title = 0x7f1301a3;

    public static int string_ldac_dialog_waiting_for_device = 0x7f1301a4;

    public static int v2_core_ui_agree_and_continue = 0x7f1301e1;

    public static int v2_core_ui_anc_env_adaptive = 0x7f1301e2;

    public static int v2_core_ui_and = 0x7f1301e3;

    public static int v2_core_ui_app_update_button = 0x7f1301e4;

    public static int v2_core_ui_app_update_new_version = 0x7f1301e5;

    public static int v2_core_ui_app_update_title = 0x7f1301e6;

    public static int v2_core_ui_app_update_title_force = 0x7f1301e7;

    public static int v2_core_ui_bluetooth = 0x7f1301e8;

    public static int v2_core_ui_cancel = 0x7f1301e9;

    public static int v2_core_ui_confirm = 0x7f1301ea;

    public static int v2_core_ui_connected = 0x7f1301eb;

    public static int v2_core_ui_disconnected = 0x7f1301ec;

    public static int v2_core_ui_exit_and_close = 0x7f1301ed;

    public static int v2_core_ui_my_devices = 0x7f1301ee;

    public static int v2_core_ui_navigate_home = 0x7f1301ef;

    public static int v2_core_ui_noise_reduction_method = 0x7f1301f0;

    public static int v2_core_ui_privacy_policy = 0x7f1301f1;

    public static int v2_core_ui_privacy_policy_and_user_agreement = 0x7f1301f2;

    public static int v2_core_ui_respect_your_privacy = 0x7f1301f3;

    public static int v2_core_ui_retry = 0x7f1301f4;

    public static int v2_core_ui_send_verification_code = 0x7f1301f5;

    public static int v2_core_ui_setting = 0x7f1301f6;

    public static int v2_core_ui_terms_explain_info = 0x7f1301f7;

    public static int v2_core_ui_thank_you_for_use = 0x7f1301f8;

    public static int v2_core_ui_user_agreement = 0x7f1301f9;
  }
}
