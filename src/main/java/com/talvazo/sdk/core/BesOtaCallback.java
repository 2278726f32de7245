/*
 * Receives upgrade lifecycle events: start, progress, state codes, success, and failure with an
 * error code.
 */
package com.talvazo.sdk.core;

public interface BesOtaCallback {

    void initialize();

    void onFailure(int errorCode, Throwable error);

    void onProgress(float progress);

    void onSuccess();
    void onStateChange(int stateCode);
}
