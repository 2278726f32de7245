/*
 * Keeps a static list of activities that callers add when created and delete when gone, so the
 * last one added is treated as the top.
 */
package com.jalnefen.tool_base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in the order they were created.
 */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void deleteActivity(Activity activity) {
        activities.remove(activity);
    }

    public static Activity topActivity() {
        // Returns null when the list is empty, for example before any activity has been added.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
