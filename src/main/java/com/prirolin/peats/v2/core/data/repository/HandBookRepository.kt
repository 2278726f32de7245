/*
 * A read-only source of handbook groups and banners, plus a purchase check by string id that emits
 * a Boolean.
 */
package com.prirolin.peats.v2.core.data.repository

import com.prirolin.peats.v2.core.model.data.BannerList
import com.prirolin.peats.v2.core.model.data.HandBookGroup

import kotlinx.coroutines.flow.Flow

interface HandBookRepository {
    fun getHandBookGroup(): Flow<List<HandBookGroup>>
    fun getBanner(): Flow<BannerList>

    fun getPurchase(id: String): Flow<Boolean>
}
