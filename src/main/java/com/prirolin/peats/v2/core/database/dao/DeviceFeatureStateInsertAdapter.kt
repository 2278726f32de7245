/*
 * Writes one device-feature state row per entity with INSERT OR REPLACE, so a state that conflicts
 * with a stored row on a unique or primary key replaces that row instead of failing; bind
 * positions 1 to 5 follow the column list in the query.
 */
package com.prirolin.peats.v2.core.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.prirolin.peats.v2.core.database.model.DeviceFeatureStateEntity

@Suppress("NAME_SHADOWING", "LocalVariableName")
internal class DeviceFeatureStateInsertAdapter : EntityInsertAdapter<DeviceFeatureStateEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `device_feature_states` (`deviceAddress`,`featureId`,`value`,`meaning`,`lastUpdateAt`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: DeviceFeatureStateEntity) {
    statement.bindText(1, entity.deviceAddress)
    statement.bindLong(2, entity.featureId)
    statement.bindLong(3, entity.value.toLong())
    statement.bindText(4, entity.meaning)
    statement.bindLong(5, entity.lastUpdateAt)
  }
}
