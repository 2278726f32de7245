/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

public class UpgradeFail {
    private final UpgradeErrorStatus status;

    public UpgradeFail(UpgradeErrorStatus status) { this.status = status; }

    public UpgradeErrorStatus getStatus() { return status; }

    public UpgradeErrorStatus getError() { return status; }

    @Override
    public String toString() { return "UpgradeFail{" + status + "}"; }
}
