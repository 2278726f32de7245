package com.prirolin.peats.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 找耳机路由
 */
@Serializable
data object FindHeadphoneRoute : NavKey
