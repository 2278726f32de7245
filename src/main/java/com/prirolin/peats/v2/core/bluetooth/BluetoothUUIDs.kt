/*
 * Groups fixed UUIDs by transport: one service UUID for SPP, and for GATT a service plus separate
 * write and read characteristics that differ only in their first group.
 */
package com.prirolin.peats.v2.core.bluetooth

import java.util.UUID

/**
 * 蓝牙 UUID
 */
object BluetoothUUIDs {
    object SPP {
        val SERVICE: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    object GATT {
        val SERVICE: UUID = UUID.fromString("00001100-D102-11E1-9B23-00025B00A5A5")
        val WRITE_CHARACTERISTIC: UUID = UUID.fromString("00001101-D102-11E1-9B23-00025B00A5A5")
        val READ_CHARACTERISTIC: UUID = UUID.fromString("00001102-D102-11E1-9B23-00025B00A5A5")
    }

    object Common
}
