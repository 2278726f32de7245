package com.prirolin.peats.v2.core.network;

public final class R {
  private R() {
  }

  public static final class string {
    public static int v2_core_network_string_account_has_been_registered = 0x7f1301d4;

    public static int v2_core_network_string_account_not_registered = 0x7f1301d5;

    public static int v2_core_network_string_duplicate_submission = 0x7f1301d6;

    public static int v2_core_network_string_request_failed = 0x7f1301d7;

    public static int v2_core_network_string_response_msg_success = 0x7f1301d8;

    public static int v2_core_network_string_response_password_fail = 0x7f1301d9;

    public static int v2_core_network_string_response_verification_code_expired = 0x7f1301da;

    public static int v2_core_network_string_verification_code_error = 0x7f1301db;

    private string() {
    }
  }

  public static final class xml {
    public static int locale_config = 0x7f160001;

    public static int network_security_config = 0x7f160002;

    private xml() {
    }
  }
}
