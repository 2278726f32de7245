package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity

/**
 * Writes feature states with INSERT OR REPLACE, so a row with the same key is overwritten.
 */
class DeviceFeatureStateInsertAdapter : EntityInsertAdapter<DeviceFeatureStateEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `device_feature_states` (`deviceAddress`,`featureId`,`value`,`meaning`,`lastUpdateAt`) VALUES (?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: DeviceFeatureStateEntity) {
        statement.bindText(1, entity.deviceAddress)
        statement.bindLong(2, entity.featureId)
        // The value is widened to Long, because SQLite stores integers as 64-bit.
        statement.bindLong(3, entity.value.toLong())
        statement.bindText(4, entity.meaning)
        // The columns bound here must stay in the same order as the column list in createQuery.
        statement.bindLong(5, entity.lastUpdateAt)
    }
}
