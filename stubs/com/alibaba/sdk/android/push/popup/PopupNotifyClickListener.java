// Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), not served by Maven Central: a push service.
package com.alibaba.sdk.android.push.popup;

import java.util.Map;

public interface PopupNotifyClickListener {
    void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
