package com.jalnefen.tool_base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * Watches the visible part of the window: when the soft keyboard opens or closes it posts
 * SCROLL_TO_MATCH (true while the keyboard covers part of the window) so the screen can scroll.
 */
public class SoftHideKeyBoardUtil {
    private final View content;
    private int lastVisibleHeight;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity);
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        // The listener keeps this instance alive, so the caller needs no reference.
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    private void onLayout() {
        Rect rect = new Rect();
        content.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        // The first layout only records the height; nothing is posted until it changes.
        if (lastVisibleHeight != 0 && visibleHeight != lastVisibleHeight) {
            int fullHeight = content.getRootView().getHeight();
            // Example: root 2000 with 1400 visible leaves 600 covered, more than 500, so true.
            EventBus.getDefault().post(fullHeight - visibleHeight > fullHeight / 4, "SCROLL_TO_MATCH");
        }
        lastVisibleHeight = visibleHeight;
    }
}
