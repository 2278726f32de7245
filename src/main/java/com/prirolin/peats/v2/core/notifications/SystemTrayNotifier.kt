package com.prirolin.peats.v2.core.notifications

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Posts notifications to the system tray. Only its construction is called (SystemTrayNotifier_Factory).
 */
internal class SystemTrayNotifier @Inject constructor(
    @ApplicationContext private val context: Context,
)
