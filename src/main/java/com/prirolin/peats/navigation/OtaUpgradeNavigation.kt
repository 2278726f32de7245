package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * OTA 升级导航
 */
@Serializable
data object OtaUpgradeNavigation : NavKey
