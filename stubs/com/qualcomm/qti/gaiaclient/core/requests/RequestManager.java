/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.requests;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.requests.core.Request;

public class RequestManager {
    public void execute(Context context, Request<?, ?, ?> request) {
        request.run(context);
    }
}
