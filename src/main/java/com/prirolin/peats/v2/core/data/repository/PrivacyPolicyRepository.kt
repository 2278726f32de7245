/*
 * Provides the privacy policy and terms locations, each as a Flow of String.
 */
package com.prirolin.peats.v2.core.data.repository

import kotlinx.coroutines.flow.Flow

interface PrivacyPolicyRepository {

    fun getPrivacyPolicyUri(): Flow<String>

    fun getTermsUri(): Flow<String>
}
