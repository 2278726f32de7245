/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.upgrade.data;

import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;
import com.qualcomm.qti.libraries.upgrade.data.EndType;

import java.util.Collections;
import java.util.List;

public class UpgradeProgress {
    private final UpgradeInfoType type;
    private final UpgradeState state;
    private final double uploadProgress;
    private final UpgradeConfirmation confirmation;
    private final List<ConfirmationOptions> options;
    private final EndType endType;

    private UpgradeProgress(UpgradeInfoType type, UpgradeState state, double uploadProgress,
            UpgradeConfirmation confirmation, List<ConfirmationOptions> options, EndType endType) {
        this.type = type;
        this.state = state;
        this.uploadProgress = uploadProgress;
        this.confirmation = confirmation;
        this.options = options;
        this.endType = endType;
    }

    public static UpgradeProgress state(UpgradeState state) {
        return new UpgradeProgress(UpgradeInfoType.STATE, state, 0, null, Collections.emptyList(), null);
    }

    /** percent: 0.0 to 100.0 */
    public static UpgradeProgress upload(double percent) {
        return new UpgradeProgress(UpgradeInfoType.UPLOAD_PROGRESS, UpgradeState.UPLOAD, percent, null, Collections.emptyList(), null);
    }

    public static UpgradeProgress confirmation(UpgradeConfirmation confirmation, List<ConfirmationOptions> options) {
        return new UpgradeProgress(UpgradeInfoType.CONFIRMATION, null, 0, confirmation, options, null);
    }

    public static UpgradeProgress end(EndType endType) {
        return new UpgradeProgress(UpgradeInfoType.END, UpgradeState.END, 0, null, Collections.emptyList(), endType);
    }

    public UpgradeInfoType getType() { return type; }

    public UpgradeState getState() { return state; }

    public double getUploadProgress() { return uploadProgress; }

    public UpgradeConfirmation getConfirmation() { return confirmation; }

    public List<ConfirmationOptions> getOptions() { return options; }

    public EndType getEndType() { return endType; }
}
