/*
 * Room row holding one battery snapshot for a device address; each level is nullable so an
 * unreported part can stay empty.
 */
package com.prirolin.peats.v2.core.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * @param leftBattery 0-100
 * @param rightBattery 0-100
 * @param caseBattery 0-100
 */
@Entity(
    tableName = "battery",
)
/**
 * Passing id 0 lets Room assign the key, so nothing here stops several rows for one address.
 */
data class BatteryEntity(

    @PrimaryKey(
        autoGenerate = true,
    )
    val id: Long = 0,
    // device address
    val deviceAddress: String,

    val leftBattery: Int?,

    val rightBattery: Int?,

    val caseBattery: Int?,

    val updateAt: Long,
)
