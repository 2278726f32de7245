/*
 * Never reaches the device, because error throws before any Result is built.
 */
package com.prirolin.peats.v2.core.data.repository.impl

/**
 * 设置入耳检测开关（协议未定义，始终抛出 IllegalStateException）
 */
internal suspend fun setWearDetectionEnabled(): Result<Unit> {
    return Result.failure(error("协议未定义"))
}
