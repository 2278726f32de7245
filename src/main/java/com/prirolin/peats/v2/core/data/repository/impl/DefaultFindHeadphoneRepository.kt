/*
 * Gathers what the find-headphone feature needs behind one repository. Location comes straight
 * from the map location source, and reverse geocoding goes to the network source. Ring states,
 * battery, ring commands and ring-status reads are passed to the Bluetooth repository. Only
 * reverseGeocodeStr builds its own flow, through BaseRepository's request helper.
 */
package com.prirolin.peats.v2.core.data.repository.impl

import com.prirolin.peats.v2.core.data.repository.BluetoothRepository
import com.prirolin.peats.v2.core.data.repository.FindHeadphoneRepository
import com.prirolin.peats.v2.core.maplocation.MapLocationDataSource
import com.prirolin.peats.v2.core.model.data.Battery
import com.prirolin.peats.v2.core.model.data.MapLocation
import com.prirolin.peats.v2.core.network.NetworkDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import timber.log.Timber

@Singleton
class DefaultFindHeadphoneRepository @Inject constructor(
    private val locationDataSource: MapLocationDataSource,
    private val btRepo: BluetoothRepository,
    private val networkDataSource: NetworkDataSource,
    private val ioDispatcher: CoroutineDispatcher,
) : BaseRepository(), FindHeadphoneRepository {
    override fun getHeadphoneLocation(): Flow<MapLocation> {
        return locationDataSource.getCurrentLocation()
    }

    override fun reverseGeocodeStr(mapLocation: MapLocation): Flow<String> {
        // When the location has no coordinate type, bd09ll is sent. The position goes out as
        // latitude then longitude, so 39.9 and 116.4 become "39.9,116.4".
        return request {
            emit(
                networkDataSource.getReverseGeocodeStr(
                    coordtype = mapLocation.coorType ?: "bd09ll",
                    locationStr = "${mapLocation.latitude},${mapLocation.longitude}"
                )
            )
        }
    }

    override fun getLeftRingState(): Flow<Boolean> {
        return btRepo.leftEarRing
    }

    override fun getRightRingState(): Flow<Boolean> {
        return btRepo.rightEarRing
    }

    override fun getBattery(): Flow<Battery?> {
        return btRepo.getBatteryInfo()
    }

    override suspend fun ringLeft(open: Boolean) {
        btRepo.setLeftEarRing(open)
    }

    override suspend fun ringRight(open: Boolean) {
        btRepo.setRightEarRing(open)
    }

    override suspend fun readRingStatus() {
        // Returns nothing. It issues the left query and then the right one, both on the injected
        // IO dispatcher.
        withContext(ioDispatcher) {
            Timber.d("readRingStatus: 读取左右耳响铃状态")
            btRepo.getLeftEarRing()
            // short pause between the two device queries
            delay(30)
            btRepo.getRightEarRing()
        }
    }
}
