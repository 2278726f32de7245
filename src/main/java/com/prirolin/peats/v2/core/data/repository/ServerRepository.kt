/*
 * Exposes the aboutUsUrl and officialUrl addresses as string flows.
 */
package com.prirolin.peats.v2.core.data.repository

import kotlinx.coroutines.flow.Flow

interface ServerRepository {
    val aboutUsUrl: Flow<String>
    val officialUrl: Flow<String>
}
