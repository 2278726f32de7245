package com.prirolin.peats.v2.core.notifications;

/**
 * Hilt wrapper module that includes NotificationsModule.
 */
@dagger.Module(includes = NotificationsModule.class)
public final class HiltWrapper_NotificationsModule {
}
