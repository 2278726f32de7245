// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by Maven Central: a push service.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

/** Reports a tap on a system push notification that opened the activity; no push service runs here, so none is reported. */
public class PopupNotifyClick {
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {
    }
}
