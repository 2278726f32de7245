/*
 * Exposes the app guide images as a flow of string lists.
 */
package com.prirolin.peats.v2.core.data.repository

import kotlinx.coroutines.flow.Flow

interface AppGuideRepository {
    val appGuideImages: Flow<List<String>>
}
