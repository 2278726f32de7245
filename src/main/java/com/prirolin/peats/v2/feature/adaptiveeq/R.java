package com.prirolin.peats.v2.feature.adaptiveeq;

public final class R {
  private R() {
  }

  public static final class string {
    public static int adaptive_eq_instructions = 2131951644;

    public static int adaptive_eq_result = 2131951645;

    public static int adaptive_eq_test = 2131951646;

    public static int adaptive_equalizer = 2131951647;

    public static int apply_and_save_eq = 2131951655;

    public static int apply_eq = 2131951656;

    public static int apply_equalizer = 2131951657;

    public static int currently_applied = 2131951700;

    public static int custom_equalizers = 2131951702;

    public static int eq_currently_active = 2131951711;

    public static int frequency_hz = 2131951781;

    public static int frequency_parameters = 2131951782;

    public static int gain_db = 2131951783;

    public static int i_hear_it = 2131951787;

    public static int loading_failed = 2131951796;

    public static int retake_adaptive_test = 2131951988;

    public static int retry = 2131951989;

    public static int retry_test = 2131951990;

    public static int save_to_cloud = 2131951992;

    public static int saving_and_applying = 2131951993;

    public static int saving_to_cloud = 2131951994;

    public static int start_test = 2131952009;

    public static int update_and_save_eq = 2131952064;

    public static int v2_feature_adaptiveeq_apply_fail = 2131952166;

    public static int v2_feature_adaptiveeq_error_no_data_found = 2131952167;

    public static int v2_feature_adaptiveeq_load_fail = 2131952168;

    public static int v2_feature_adaptiveeq_save_fail = 2131952169;

    private string() {
    }
  }
}
