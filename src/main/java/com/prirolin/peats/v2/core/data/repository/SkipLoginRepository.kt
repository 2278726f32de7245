/*
 * Two suspend calls wrapped in Result: one produces a guest id string, the other a Boolean
 * availability flag.
 */
package com.prirolin.peats.v2.core.data.repository

interface SkipLoginRepository {

    suspend fun generateGuestUniqueId(): Result<String>

    suspend fun checkSkipLoginAvailability(): Result<Boolean>
}
