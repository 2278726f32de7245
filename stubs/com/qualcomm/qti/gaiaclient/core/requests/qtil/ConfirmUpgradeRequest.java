/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.publications.qtil.subscribers.UpgradeSubscriber;
import com.qualcomm.qti.gaiaclient.core.requests.core.Request;
import com.qualcomm.qti.gaiaclient.core.requests.core.RequestListener;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeConfirmation;
import com.qualcomm.qti.gaiaclient.core.upgrade.data.UpgradeProgress;
import com.qualcomm.qti.libraries.upgrade.data.ConfirmationOptions;
import com.qualcomm.qti.libraries.upgrade.data.EndType;

/** Answers a confirmation: confirming the transfer completes the upgrade, ABORT aborts it. */
public class ConfirmUpgradeRequest extends Request<Void, Void, Void> {
    private final UpgradeConfirmation confirmation;
    private final ConfirmationOptions option;

    public ConfirmUpgradeRequest(UpgradeConfirmation confirmation, ConfirmationOptions option,
            RequestListener<Void, Void, Void> listener) {
        super(listener);
        this.confirmation = confirmation;
        this.option = option;
    }

    @Override
    public void run(Context context) {
        onComplete(null);
        EndType end = option == ConfirmationOptions.ABORT ? EndType.ABORTED
                : confirmation == UpgradeConfirmation.TRANSFER_COMPLETE ? EndType.COMPLETE : null;
        if (end != null) {
            GaiaClientService.getPublicationManager().publish(UpgradeSubscriber.class,
                    s -> s.onProgress(UpgradeProgress.end(end)));
        }
    }

    @Override
    protected void onEnd() {
    }
}
