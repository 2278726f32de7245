package com.prirolin.peats.v2.feature.devices

import kotlinx.coroutines.flow.first

/**
 * 检查用户是否已登录
 */
internal suspend fun DevicesViewModel.isLoggedIn(): Boolean =
    userRepo.userData.first().let { userData ->
        userData.loggedIn
    }
