/*
 * Turns a DeviceFeatureGroupCrossRef into an INSERT OR REPLACE row in device_feature_group, so
 * inserting the same pair again overwrites the existing row instead of failing.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.prirolin.peats.v2.core.database.model.DeviceFeatureGroupCrossRef

class DeviceFeatureGroupCrossRefInsertAdapter : EntityInsertAdapter<DeviceFeatureGroupCrossRef>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `device_feature_group` (`deviceAddress`,`featureGroupId`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DeviceFeatureGroupCrossRef) {
        // Placeholders are 1-based and follow the column order in createQuery.
        statement.bindText(1, entity.deviceAddress)
        statement.bindText(2, entity.featureGroupId)
    }
}
