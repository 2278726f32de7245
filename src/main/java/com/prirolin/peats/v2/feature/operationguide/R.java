package com.prirolin.peats.v2.feature.operationguide;

public final class R {
  private R() {
    // No instances.
  }

  public static final class drawable {

    public static int ic_operation_checked = 2131231064;

    public static int ic_operation_unchecked = 2131231065;

    private drawable() {
      // No instances.
    }
  }

  public static final class string {

    public static int v2_feature_operationguide_action_back = 2131952407;

    public static int v2_feature_operationguide_button_next = 2131952408;

    public static int v2_feature_operationguide_checkbox_complete_operation = 2131952409;

    public static int v2_feature_operationguide_guide_title = 2131952410;

    public static int v2_feature_operationguide_operation_steps_title = 2131952411;

    public static int v2_feature_operationguide_step_1_description = 2131952412;

    public static int v2_feature_operationguide_step_2_description = 2131952413;

    public static int v2_feature_operationguide_step_3_description = 2131952414;

    private string() {
      // No instances.
    }
  }
}
