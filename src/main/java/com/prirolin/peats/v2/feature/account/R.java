package com.prirolin.peats.v2.feature.account;

/** Resource IDs of this module. */
public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int app_icon_message = 0x7f0800a0;

    public static int app_icon_service = 0x7f0800b4;
  }

  public static final class string {
    private string() {
    }

    public static int v2_feature_account_account = 0x7f1301fa;

    public static int v2_feature_account_amazon = 0x7f1301fb;

    public static int v2_feature_account_and = 0x7f1301fc;

    public static int v2_feature_account_app_account_independent = 0x7f1301fd;

    public static int v2_feature_account_app_name = 0x7f1301fe;

    public static int v2_feature_account_create_password = 0x7f1301ff;

    public static int v2_feature_account_email = 0x7f130200;

    public static int v2_feature_account_email_or_phone = 0x7f130201;

    public static int v2_feature_account_enter_correct_account = 0x7f130202;

    public static int v2_feature_account_enter_email = 0x7f130203;

    public static int v2_feature_account_enter_email_or_phone = 0x7f130204;

    public static int v2_feature_account_enter_password = 0x7f130205;

    public static int v2_feature_account_enter_phone_number = 0x7f130206;

    public static int v2_feature_account_enter_verification_code = 0x7f130207;

    public static int v2_feature_account_forgot_password = 0x7f130208;

    public static int v2_feature_account_i_have_read_and_agree = 0x7f130209;

    public static int v2_feature_account_immediate_experience_button = 0x7f13020a;

    public static int v2_feature_account_invalid_email = 0x7f13020b;

    public static int v2_feature_account_invalid_email_or_phone = 0x7f13020c;

    public static int v2_feature_account_invalid_password = 0x7f13020d;

    public static int v2_feature_account_invalid_password_format = 0x7f13020e;

    public static int v2_feature_account_invalid_phone = 0x7f13020f;

    public static int v2_feature_account_invalid_verification_code = 0x7f130210;

    public static int v2_feature_account_loading = 0x7f130211;

    public static int v2_feature_account_login = 0x7f130212;

    public static int v2_feature_account_login_get_more = 0x7f130213;

    public static int v2_feature_account_other = 0x7f130214;

    public static int v2_feature_account_password = 0x7f130215;

    public static int v2_feature_account_phone_number = 0x7f130216;

    public static int v2_feature_account_privacy_policy = 0x7f130217;

    public static int v2_feature_account_purchase_channel = 0x7f130218;

    public static int v2_feature_account_register = 0x7f130219;

    public static int v2_feature_account_register_account = 0x7f13021a;

    public static int v2_feature_account_register_product = 0x7f13021b;

    public static int v2_feature_account_registration_success = 0x7f13021c;

    public static int v2_feature_account_reset_password = 0x7f13021d;

    public static int v2_feature_account_reset_success = 0x7f13021e;

    public static int v2_feature_account_send_success = 0x7f13021f;

    public static int v2_feature_account_submit = 0x7f130220;

    public static int v2_feature_account_switch_to_password_login = 0x7f130221;

    public static int v2_feature_account_switch_to_verification_code_login = 0x7f130222;

    public static int v2_feature_account_use_terms = 0x7f130223;

    public static int v2_feature_account_verification_code = 0x7f130224;

    public static int v2_feature_account_verification_code_sent_success = 0x7f130225;
  }
}
