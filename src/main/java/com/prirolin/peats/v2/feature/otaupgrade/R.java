package com.prirolin.peats.v2.feature.otaupgrade;

public final class R {
  private R() {
    // No instances.
  }

  public static final class string {

    public static int v2_feature_otaupgrade_action_cancel = 2131952415;

    public static int v2_feature_otaupgrade_action_confirm = 2131952416;

    public static int v2_feature_otaupgrade_back = 2131952417;

    public static int v2_feature_otaupgrade_cancel_download = 2131952418;

    public static int v2_feature_otaupgrade_cancel_download_dialog_msg = 2131952419;

    public static int v2_feature_otaupgrade_cancel_download_dialog_title = 2131952420;

    public static int v2_feature_otaupgrade_cancel_transfer = 2131952421;

    public static int v2_feature_otaupgrade_cancel_transfer_dialog_msg = 2131952422;

    public static int v2_feature_otaupgrade_cancel_transfer_dialog_title = 2131952423;

    public static int v2_feature_otaupgrade_check_device_connection = 2131952424;

    public static int v2_feature_otaupgrade_check_network = 2131952425;

    public static int v2_feature_otaupgrade_check_network_server = 2131952426;

    public static int v2_feature_otaupgrade_checking_server_message = 2131952427;

    public static int v2_feature_otaupgrade_checkout_new_version = 2131952428;

    public static int v2_feature_otaupgrade_collapse = 2131952429;

    public static int v2_feature_otaupgrade_confin = 2131952430;

    public static int v2_feature_otaupgrade_connecting_server = 2131952431;

    public static int v2_feature_otaupgrade_current_version = 2131952432;

    public static int v2_feature_otaupgrade_current_version_title = 2131952433;

    public static int v2_feature_otaupgrade_device_applying_update = 2131952434;

    public static int v2_feature_otaupgrade_device_connection_failed = 2131952435;

    public static int v2_feature_otaupgrade_device_info = 2131952436;

    public static int v2_feature_otaupgrade_device_latest_version = 2131952437;

    public static int v2_feature_otaupgrade_device_proximity = 2131952438;

    public static int v2_feature_otaupgrade_device_restarting = 2131952439;

    public static int v2_feature_otaupgrade_device_updated = 2131952440;

    public static int v2_feature_otaupgrade_dont_close_app = 2131952441;

    public static int v2_feature_otaupgrade_dont_leave_page = 2131952442;

    public static int v2_feature_otaupgrade_download_error = 2131952443;

    public static int v2_feature_otaupgrade_downloading = 2131952444;

    public static int v2_feature_otaupgrade_enjoy_new_experience = 2131952445;

    public static int v2_feature_otaupgrade_ensure_battery = 2131952446;

    public static int v2_feature_otaupgrade_ensure_device_on = 2131952447;

    public static int v2_feature_otaupgrade_estimated_time = 2131952448;

    public static int v2_feature_otaupgrade_expand = 2131952449;

    public static int v2_feature_otaupgrade_file_integrity_checking = 2131952450;

    public static int v2_feature_otaupgrade_file_size = 2131952451;

    public static int v2_feature_otaupgrade_firmware_code = 2131952452;

    public static int v2_feature_otaupgrade_firmware_code_title = 2131952453;

    public static int v2_feature_otaupgrade_firmware_download_failed = 2131952454;

    public static int v2_feature_otaupgrade_firmware_integrity_failed = 2131952455;

    public static int v2_feature_otaupgrade_firmware_validated = 2131952456;

    public static int v2_feature_otaupgrade_firmware_validation_failed = 2131952457;

    public static int v2_feature_otaupgrade_found_new_version = 2131952458;

    public static int v2_feature_otaupgrade_is_new_version = 2131952459;

    public static int v2_feature_otaupgrade_is_validation_successful = 2131952460;

    public static int v2_feature_otaupgrade_keep_device_connected = 2131952461;

    public static int v2_feature_otaupgrade_later = 2131952462;

    public static int v2_feature_otaupgrade_later_upgrade = 2131952463;

    public static int v2_feature_otaupgrade_latest_device_message = 2131952464;

    public static int v2_feature_otaupgrade_loading = 2131952465;

    public static int v2_feature_otaupgrade_loading_message = 2131952466;

    public static int v2_feature_otaupgrade_new_features = 2131952467;

    public static int v2_feature_otaupgrade_new_version = 2131952468;

    public static int v2_feature_otaupgrade_new_version_found = 2131952469;

    public static int v2_feature_otaupgrade_ota_upgrade = 2131952470;

    public static int v2_feature_otaupgrade_preparing = 2131952471;

    public static int v2_feature_otaupgrade_reading_device_info = 2131952472;

    public static int v2_feature_otaupgrade_reading_device_message = 2131952473;

    public static int v2_feature_otaupgrade_recommend_upgrade = 2131952474;

    public static int v2_feature_otaupgrade_reconnect_device = 2131952475;

    public static int v2_feature_otaupgrade_reconnect_manually = 2131952476;

    public static int v2_feature_otaupgrade_reconnection_failed = 2131952477;

    public static int v2_feature_otaupgrade_redownload_firmware = 2131952478;

    public static int v2_feature_otaupgrade_restart_transfer = 2131952479;

    public static int v2_feature_otaupgrade_server_request_failed = 2131952480;

    public static int v2_feature_otaupgrade_stage_check = 2131952481;

    public static int v2_feature_otaupgrade_stage_complete = 2131952482;

    public static int v2_feature_otaupgrade_stage_download = 2131952483;

    public static int v2_feature_otaupgrade_stage_reboot = 2131952484;

    public static int v2_feature_otaupgrade_stage_transfer = 2131952485;

    public static int v2_feature_otaupgrade_stage_verify = 2131952486;

    public static int v2_feature_otaupgrade_start_upgrade = 2131952487;

    public static int v2_feature_otaupgrade_traning = 2131952488;

    public static int v2_feature_otaupgrade_transfer_error = 2131952489;

    public static int v2_feature_otaupgrade_transfer_failed = 2131952490;

    public static int v2_feature_otaupgrade_transfer_speed = 2131952491;

    public static int v2_feature_otaupgrade_try_agin = 2131952492;

    public static int v2_feature_otaupgrade_update_content = 2131952493;

    public static int v2_feature_otaupgrade_update_recommend = 2131952494;

    public static int v2_feature_otaupgrade_upgrade = 2131952495;

    public static int v2_feature_otaupgrade_upgrade_completed = 2131952496;

    public static int v2_feature_otaupgrade_upgrade_environment_initializing = 2131952497;

    public static int v2_feature_otaupgrade_upgrade_info = 2131952498;

    public static int v2_feature_otaupgrade_upgrade_success = 2131952499;

    public static int v2_feature_otaupgrade_upgrade_to = 2131952500;

    public static int v2_feature_otaupgrade_validation_failed = 2131952501;

    public static int v2_feature_otaupgrade_verification_time = 2131952502;

    public static int v2_feature_otaupgrade_verify_firmware_integrity = 2131952503;

    public static int v2_feature_otaupgrade_verifying_firmware = 2131952504;

    public static int v2_feature_otaupgrade_version_info = 2131952505;

    private string() {
      // No instances.
    }
  }
}
