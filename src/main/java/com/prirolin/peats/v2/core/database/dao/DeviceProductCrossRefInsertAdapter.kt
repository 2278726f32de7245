/*
 * Writes a DeviceProductCrossRef into device_product with INSERT OR REPLACE. createQuery supplies
 * the SQL, and bind fills its two placeholders from the entity.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.prirolin.peats.v2.core.database.model.DeviceProductCrossRef

class DeviceProductCrossRefInsertAdapter : EntityInsertAdapter<DeviceProductCrossRef>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `device_product` (`deviceAddress`,`productId`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DeviceProductCrossRef) {
        statement.bindText(1, entity.deviceAddress)
        // productId is a Long, so it is bound as an integer, while the address is bound as text.
        statement.bindLong(2, entity.productId)
    }
}
