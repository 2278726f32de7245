package com.prirolin.peats.v2.feature.me;

public final class R {
  private R() {}

  public static final class drawable {
    public static int app_icon_about_us = 2131230845;

    public static int app_icon_anc = 2131230847;

    public static int app_icon_arrow_right = 2131230848;

    public static int app_icon_avatar = 2131230849;

    public static int app_icon_camera = 2131230852;

    public static int app_icon_center = 2131230853;

    public static int app_icon_delete = 2131230859;

    public static int app_icon_guide = 2131230868;

    public static int app_icon_img = 2131230869;

    public static int app_icon_mebag = 2131230877;

    public static int app_icon_message = 2131230880;

    public static int app_icon_photo = 2131230888;

    public static int app_icon_regards = 2131230895;

    public static int app_icon_service = 2131230900;

    public static int app_icon_set = 2131230902;

    public static int app_icon_setting = 2131230903;

    public static int app_me_selected = 2131230912;

    public static int app_me_unselected = 2131230913;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131755008;

    public static int ic_launcher_foreground = 2131755009;

    public static int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class string {
    public static int v2_feature_me_account = 2131952332;

    public static int v2_feature_me_account_management = 2131952333;

    public static int v2_feature_me_all_rights_reserved = 2131952334;

    public static int v2_feature_me_app_version = 2131952335;

    public static int v2_feature_me_battery_life_issues = 2131952336;

    public static int v2_feature_me_call_issues = 2131952337;

    public static int v2_feature_me_cancel = 2131952338;

    public static int v2_feature_me_cancel_your_account = 2131952339;

    public static int v2_feature_me_chinese_simplified = 2131952340;

    public static int v2_feature_me_chinese_traditional = 2131952341;

    public static int v2_feature_me_clean_cache = 2131952342;

    public static int v2_feature_me_clear_cache_content = 2131952343;

    public static int v2_feature_me_click_sign_in = 2131952344;

    public static int v2_feature_me_concerning = 2131952345;

    public static int v2_feature_me_confirm = 2131952346;

    public static int v2_feature_me_dark = 2131952347;

    public static int v2_feature_me_device_list = 2131952348;

    public static int v2_feature_me_display_mode = 2131952349;

    public static int v2_feature_me_doesn_it_turn_on_or_doesn_it_work_issues = 2131952350;

    public static int v2_feature_me_edit_the_nickname = 2131952351;

    public static int v2_feature_me_edit_your_profile = 2131952352;

    public static int v2_feature_me_email = 2131952353;

    public static int v2_feature_me_email_notification = 2131952354;

    public static int v2_feature_me_english = 2131952355;

    public static int v2_feature_me_enter_your_password = 2131952356;

    public static int v2_feature_me_follow_the_system = 2131952357;

    public static int v2_feature_me_french = 2131952358;

    public static int v2_feature_me_gender = 2131952359;

    public static int v2_feature_me_german = 2131952360;

    public static int v2_feature_me_help = 2131952361;

    public static int v2_feature_me_how_to_videos = 2131952362;

    public static int v2_feature_me_icp_filing_number = 2131952363;

    public static int v2_feature_me_id = 2131952364;

    public static int v2_feature_me_instructions = 2131952365;

    public static int v2_feature_me_italian = 2131952366;

    public static int v2_feature_me_japanese = 2131952367;

    public static int v2_feature_me_light = 2131952368;

    public static int v2_feature_me_loginout_content = 2131952369;

    public static int v2_feature_me_logout = 2131952370;

    public static int v2_feature_me_man = 2131952371;

    public static int v2_feature_me_message_notification = 2131952372;

    public static int v2_feature_me_mobile_phone_number = 2131952373;

    public static int v2_feature_me_modify_the_mobile_phone_number = 2131952374;

    public static int v2_feature_me_new_product_subscription = 2131952375;

    public static int v2_feature_me_nickname = 2131952376;

    public static int v2_feature_me_permission_camera_message = 2131952377;

    public static int v2_feature_me_permission_camera_title = 2131952378;

    public static int v2_feature_me_permission_denied = 2131952379;

    public static int v2_feature_me_permission_storage_message = 2131952380;

    public static int v2_feature_me_permission_storage_title = 2131952381;

    public static int v2_feature_me_personal_information = 2131952382;

    public static int v2_feature_me_photo_album = 2131952383;

    public static int v2_feature_me_photograph = 2131952384;

    public static int v2_feature_me_privacy_policy = 2131952385;

    public static int v2_feature_me_questions_about_charging = 2131952386;

    public static int v2_feature_me_reset_password = 2131952387;

    public static int v2_feature_me_rf = 2131952388;

    public static int v2_feature_me_secrecy = 2131952389;

    public static int v2_feature_me_set_up = 2131952390;

    public static int v2_feature_me_setting = 2131952391;

    public static int v2_feature_me_silent_in_one_ear = 2131952392;

    public static int v2_feature_me_sound_quality_issues = 2131952393;

    public static int v2_feature_me_spanish = 2131952394;

    public static int v2_feature_me_switch_language = 2131952395;

    public static int v2_feature_me_title = 2131952396;

    public static int v2_feature_me_toggle_modes = 2131952397;

    public static int v2_feature_me_update_failed = 2131952398;

    public static int v2_feature_me_update_success = 2131952399;

    public static int v2_feature_me_user_agreement = 2131952400;

    public static int v2_feature_me_user_guide = 2131952401;

    public static int v2_feature_me_version_updates = 2131952402;

    public static int v2_feature_me_wearing_problems = 2131952403;

    public static int v2_feature_me_whether_to_log_out = 2131952404;

    public static int v2_feature_me_woman = 2131952405;

    private string() {}
  }
}
