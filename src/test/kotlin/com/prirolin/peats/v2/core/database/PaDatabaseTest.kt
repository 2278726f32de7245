/*
 * Exercises the DAOs of the database that DatabaseModule provides: a device row written and read
 * back by address, an update to its connected flag, and the complete-device view joining battery,
 * product and feature groups. Each test instance gets its own database, and close() shuts it after
 * each test.
 */
package com.prirolin.peats.v2.core.database

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.prirolin.peats.v2.core.database.di.DatabaseModule
import com.prirolin.peats.v2.core.database.model.BatteryEntity
import com.prirolin.peats.v2.core.database.model.DeviceEntity
import com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PaDatabaseTest {
    private val db = DatabaseModule.providePaDatabase(ApplicationProvider.getApplicationContext())

    private val device = DeviceEntity("AA:BB:CC:DD:EE:FF", "Buds", null, null, connected = false, lastConnectedAt = 1, basicInfoUpdateAt = 1)

    @After
    fun close() = db.close()

    @Test
    fun deviceIsSavedReadByAddressAndItsConnectionStateChanges() = runBlocking {
        val dao = db.deviceDao()
        dao.insertDevice(device)
        // The read-back row must equal the inserted one in every field.
        assertEquals(device, dao.getDeviceByAddress(device.address))

        dao.updateConnectionStatus(device.address, true)
        assertTrue(dao.getDeviceByAddress(device.address)!!.connected)
        // An unknown address gives null rather than throwing.
        assertNull(dao.getDeviceByAddress("00:00:00:00:00:00"))
    }

    @Test
    fun completeDeviceCarriesItsBatteryAndNoLinkIsMadeToAMissingProduct() = runBlocking {
        db.deviceDao().insertDevice(device)
        db.batteryDao().insertBattery(BatteryEntity(deviceAddress = device.address, leftBattery = 80, rightBattery = 70, caseBattery = 50, updateAt = 2))
        val spDeviceDao = db.spDeviceDao()

        // No product with id 42 was inserted, so the link is refused with false and no
        // cross-reference is written.
        assertFalse(spDeviceDao.safelyLinkDeviceToProduct(DeviceProductCrossRef(device.address, 42)))
        val complete = spDeviceDao.getCompleteDevice(device.address)!!
        assertEquals(80, complete.battery!!.leftBattery)
        // product is null because the link above was refused. featureGroups is empty rather than
        // null when the device has none.
        assertNull(complete.product)
        assertTrue(complete.featureGroups.isEmpty())
    }
}
