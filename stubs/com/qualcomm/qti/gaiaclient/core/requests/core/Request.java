/* Stand-in for the Qualcomm GAIA client library (com.qualcomm.qti.gaiaclient), which the tree holds only in part: called members only. */
package com.qualcomm.qti.gaiaclient.core.requests.core;

import android.content.Context;

public abstract class Request<R, P, E> {
    private final RequestListener<R, P, E> listener;

    public Request(RequestListener<R, P, E> listener) { this.listener = listener; }

    public abstract void run(Context context);

    protected abstract void onEnd();

    protected void onProgress(P progress) {
        if (listener != null) listener.onProgress(progress);
    }

    protected void onComplete(R result) {
        if (listener != null) listener.onComplete(result);
        onEnd();
    }

    protected void onError(E error) {
        if (listener != null) listener.onError(error);
        onEnd();
    }
}
