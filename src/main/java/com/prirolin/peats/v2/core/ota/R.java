package com.prirolin.peats.v2.core.ota;

/** Resource IDs of this module. */
public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static int v2_core_ota_status_downloading = 0x7f1301dc;

    public static int v2_core_ota_status_idle = 0x7f1301dd;

    public static int v2_core_ota_status_upgradeing = 0x7f1301de;

    public static int v2_core_ota_upgrade_fail = 0x7f1301df;

    public static int v2_core_ota_upgrade_finish = 0x7f1301e0;
  }
}
