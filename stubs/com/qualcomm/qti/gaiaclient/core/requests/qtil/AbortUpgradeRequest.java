/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.requests.qtil;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

/** Stops an upgrade in progress: the stand-in's earbuds keep their firmware. */
public class AbortUpgradeRequest extends Request<Void, Void, Void> {
    public AbortUpgradeRequest() {
        super(null);
    }

    @Override
    public void run(Context context) {
        onComplete(null);
    }

    @Override
    protected void onEnd() {
    }
}
