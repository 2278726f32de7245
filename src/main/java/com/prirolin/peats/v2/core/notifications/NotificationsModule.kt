package com.prirolin.peats.v2.core.notifications

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Included by HiltWrapper_NotificationsModule; nothing in the component takes a binding from it.
 */
@Module
@InstallIn(SingletonComponent::class)
internal interface NotificationsModule
