package com.prirolin.peats.v2.feature.dualdevice;

public final class R {
  private R() {
  }

  public static final class string {
    public static int custom_dual_device = 2131951701;

    public static int v2_feature_dual_device_confirmation_confirm_close = 2131952245;

    public static int v2_feature_dual_device_confirmation_confirm_open = 2131952246;

    public static int v2_feature_dual_device_confirmation_reboot_close = 2131952247;

    public static int v2_feature_dual_device_confirmation_reboot_open = 2131952248;

    public static int v2_feature_dual_device_confirmation_title = 2131952249;

    public static int v2_feature_dualdevice_current_device = 2131952250;

    public static int v2_feature_dualdevice_dual_device = 2131952251;

    public static int v2_feature_dualdevice_historty_device = 2131952252;

    public static int v2_feature_dualdevice_loading = 2131952253;

    public static int v2_feature_dualdevice_tips = 2131952254;

    private string() {
    }
  }
}
